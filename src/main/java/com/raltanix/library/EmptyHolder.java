/*
 * A class with no fields or behaviour; only a no-argument constructor.
 */
package com.raltanix.library;

public class EmptyHolder {
    public EmptyHolder() {
    }
}
