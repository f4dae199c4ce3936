package com.raltanix.data.model.product;

/**
 * The offer products shown so far, in the same lists as one ProductResponse page. Each setX call
 * appends one value to its list (LoadMoreHandler copies one page of ProductResponse into it), so
 * the getters return every value added.
 */
public class ProductData extends ProductResponse {

    public void setProductIds(String productId) {
        addProductId(productId);
    }

    public void setNames(String name) {
        addName(name);
    }

    public void setImages(String image) {
        addImageUrl(image);
    }

    public void setMrps(String mrp) {
        addPrice(mrp);
    }

    public void setOurPrices(String ourPrice) {
        addDiscount(ourPrice);
    }

    public void setOptions(String option) {
        addOption(option);
    }

    public void setShippingValues(String shippingValue) {
        addShipping(shippingValue);
    }

    public void setSizeValues(String sizeValue) {
        addPercentage(sizeValue);
    }
}
