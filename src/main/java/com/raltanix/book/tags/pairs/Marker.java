/*
 * Empty type with no fields or methods; it holds no state.
 */
package com.raltanix.book.tags.pairs;

public class Marker {
}
