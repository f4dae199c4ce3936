/*
 * Declares a class with no fields or methods of its own.
 */
package com.raltanix.data.filter;

public class EmptyFilter {

}
