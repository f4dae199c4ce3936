/*
 * Interface of three string callbacks: a key-value pair, a product id, or a key.
 */
package com.raltanix.shop.searchpage;

public interface SearchParamSink {

    public  void putValue(String key, String value);
    public   void openProductPage(String productId);
    public   void selectValue(String key);
}
