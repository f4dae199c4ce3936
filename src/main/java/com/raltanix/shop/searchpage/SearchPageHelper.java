/*
 * Holds no state or behavior; its constructor is package-private.
 */
package com.raltanix.shop.searchpage;

public class SearchPageHelper {
    SearchPageHelper(){

    }
}
