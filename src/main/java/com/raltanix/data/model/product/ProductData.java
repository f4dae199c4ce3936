package com.raltanix.data.model.product;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer products shown so far. Each setX call appends one value to its list (LoadMoreHandler
 * copies one page of ProductResponse into it), so the getters return every value added.
 */
public class ProductData {
    List<String> productIds = new ArrayList<>();
    List<String> names = new ArrayList<>();
    List<String> images = new ArrayList<>();
    List<String> mrps = new ArrayList<>();
    List<String> ourPrices = new ArrayList<>();
    List<String> options = new ArrayList<>();
    List<String> shippingValues = new ArrayList<>();
    List<String> sizeValues = new ArrayList<>();

    public void setProductIds(String productId) {
        productIds.add(productId);
    }

    public void setNames(String name) {
        names.add(name);
    }

    public void setImages(String image) {
        images.add(image);
    }

    public void setMrps(String mrp) {
        mrps.add(mrp);
    }

    public void setOurPrices(String ourPrice) {
        ourPrices.add(ourPrice);
    }

    public void setOptions(String option) {
        options.add(option);
    }

    public void setShippingValues(String shippingValue) {
        shippingValues.add(shippingValue);
    }

    public void setSizeValues(String sizeValue) {
        sizeValues.add(sizeValue);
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

    public List<String> getShippingValues() {
        return shippingValues;
    }

    public List<String> getSizeValues() {
        return sizeValues;
    }
}
