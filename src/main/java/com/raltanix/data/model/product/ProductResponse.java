package com.raltanix.data.model.product;

import java.util.ArrayList;
import java.util.List;

/**
 * Products of the offer response, one entry per product in every list (OfferDataParser appends
 * one value to each list per product, so index i is the same product in all lists).
 */
public class ProductResponse {
    List<String> productIds = new ArrayList<>();
    List<String> names = new ArrayList<>();
    List<String> images = new ArrayList<>();
    List<String> mrps = new ArrayList<>();
    List<String> ourPrices = new ArrayList<>();
    List<String> options = new ArrayList<>();
    List<String> shippingValues = new ArrayList<>();
    List<String> sizeValues = new ArrayList<>();

    public void addProductId(String productId) {
        productIds.add(productId);
    }

    public void addName(String name) {
        names.add(name);
    }

    public void addImageUrl(String imageUrl) {
        images.add(imageUrl);
    }

    /** The offer's "price" is the list price shown as MRP. */
    public void addPrice(String price) {
        mrps.add(price);
    }

    /** The offer's "discount" is the reduced price. */
    public void addDiscount(String discount) {
        ourPrices.add(discount);
    }

    public void addPercentage(String percentage) {
        sizeValues.add(percentage);
    }

    public void addOption(String option) {
        options.add(option);
    }

    public void addShipping(String shipping) {
        shippingValues.add(shipping);
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public List<String> getNames() {
        return names;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getMrps() {
        return mrps;
    }

    public List<String> getOurPrices() {
        return ourPrices;
    }

    public List<String> getOptions() {
        return options;
    }

    public List<String> getShippingValues() {
        return shippingValues;
    }

    public List<String> getSizeValues() {
        return sizeValues;
    }
}
