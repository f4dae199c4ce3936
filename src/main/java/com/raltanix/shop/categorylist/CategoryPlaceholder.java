/*
 * Declares an empty class with no fields or methods.
 */
package com.raltanix.shop.categorylist;

public class CategoryPlaceholder {
}
