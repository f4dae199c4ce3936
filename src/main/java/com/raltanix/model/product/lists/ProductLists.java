package com.raltanix.model.product.lists;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart rows as parallel lists, one entry per product, plus two strings for the whole cart. The cart
 * parser adds under the server's field names and the cart screen reads under its own:
 * cart id = getImages, product id = getPrices, display name = getNames, image URL = getBrands,
 * price text = getTitles, product name = getProductNames and getDescriptions (shown as the vendor),
 * quantity = getColors, stock flag = getTags, options text = getSizes. The top-level price is read
 * back by getCategory and the public cart id by getCartId. Each list is null until its first add.
 */
public class ProductLists {

    List<String> cartIds;
    List<String> productIds;
    List<String> displayNames;
    List<String> imageUrls;
    List<String> priceTexts;
    List<String> productNames;
    List<String> quantities;
    List<String> stockFlags;
    List<String> stockTexts;
    List<String> attributes;
    String price;
    String cartPublicId;

    List<String> add(List<String> list, String value) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(value);
        return list;
    }

    public void addCartId(String value) {
        cartIds = add(cartIds, value);
    }

    public void addProductCode(String value) {
        productIds = add(productIds, value);
    }

    public void addDisplayName(String value) {
        displayNames = add(displayNames, value);
    }

    public void addImage(String value) {
        imageUrls = add(imageUrls, value);
    }

    public void addYourPrice(String value) {
        priceTexts = add(priceTexts, value);
    }

    public void addProductName(String value) {
        productNames = add(productNames, value);
    }

    public void addQuantity(String value) {
        quantities = add(quantities, value);
    }

    public void addStock(String value) {
        stockFlags = add(stockFlags, value);
    }

    public void addStockText(String value) {
        stockTexts = add(stockTexts, value);
    }

    public void addAttributes(String value) {
        attributes = add(attributes, value);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCartPublicId(String cartPublicId) {
        this.cartPublicId = cartPublicId;
    }

    public List<String> getImages() {
        return cartIds;
    }

    public List<String> getPrices() {
        return productIds;
    }

    public List<String> getNames() {
        return displayNames;
    }

    public List<String> getBrands() {
        return imageUrls;
    }

    public List<String> getTitles() {
        return priceTexts;
    }

    public List<String> getProductNames() {
        return productNames;
    }

    public List<String> getDescriptions() {
        return productNames;
    }

    public List<String> getColors() {
        return quantities;
    }

    public List<String> getTags() {
        return stockFlags;
    }

    public List<String> getSizes() {
        return attributes;
    }

    public String getCategory() {
        return price;
    }

    public String getCartId() {
        return cartPublicId;
    }

    public void setColorAt(int index, String quantity) {
        quantities.set(index, quantity);
    }

    /**
     * Removes row index from every list and returns 1, or returns 0 when a list is missing or too
     * short; lists already shortened then stay shortened.
     */
    public int removeItem(int index) {
        try {
            cartIds.remove(index);
            productIds.remove(index);
            displayNames.remove(index);
            imageUrls.remove(index);
            priceTexts.remove(index);
            productNames.remove(index);
            quantities.remove(index);
            stockFlags.remove(index);
            stockTexts.remove(index);
            attributes.remove(index);
            return 1;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Empties every list in place; lists never added to stay null.
     */
    public void clearAll() {
        for (List<String> list : new List[]{cartIds, productIds, displayNames, imageUrls, priceTexts,
                productNames, quantities, stockFlags, stockTexts, attributes}) {
            if (list != null) {
                list.clear();
            }
        }
    }
}
