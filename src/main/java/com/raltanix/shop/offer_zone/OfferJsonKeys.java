/*
 * Per-product JSON key names that OfferDataParser reads from each element of the response array.
 */
package com.raltanix.shop.offer_zone;

public class OfferJsonKeys {
    String nameKey = "name";
    String priceKey = "price";
    String discountKey = "discount";
    String percentageKey = "percentage";
    String imageUrlKey = "imageurl";
    String optionKey = "option";
    String shippingKey = "shipping";
}
