/*
 * An empty class with no fields and no methods, only the implicit no-argument constructor.
 */
package com.raltanix.model.markers;

public class EmptyMarker {
}
