/*
 * Holds one vendor's profile as plain fields with setters and getters and no logic of its own; the
 * four store texts come from StorePolicy, which it extends. The header strings (banner, logo,
 * names, city, contacts, product count) are stored as text. The product, review, style and
 * category parts are held as references to objects built elsewhere, so a change made through a
 * getter's result shows in this object too.
 */
package com.raltanix.data.model.vendor;

import com.raltanix.b.c.stringlists.StringListStore;
import com.raltanix.book.content.style.StyleSheet;
import com.raltanix.book.tags.multilists.MultiListStore;
import com.raltanix.model.data.vendor.StorePolicy;

/**
 * One vendor's profile: the header values MultivendorProfile takes from its intent, and the store
 * texts, products, reviews and categories ProfileResponseParser reads from the profile response.
 */
public class VendorDetails extends StorePolicy {
    /**
     * mainBanner and storeLogo have setters here but no getters, so outside code can read them
     * only from within this package.
     */
    String mainBanner;
    String storeLogo;
    String storeName;
    String vendorName;
    String city;
    String email;
    String phoneNo;
    String productCount;
    /**
     * products, sellerReviews, reviews and categories stay null until their setters run, because
     * no getter creates a default.
     */
    MultiListStore products;
    ReviewData sellerReviews;
    /**
     * This is kept apart from sellerReviews: the parsed seller reviews sit in that ReviewData,
     * while this field is of type StyleSheet.
     */
    StyleSheet reviews;
    StringListStore categories;

    public void setMainBanner(String mainBanner) {
        this.mainBanner = mainBanner;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * The count is kept as the text it arrived in and is never parsed, so any string, including an
     * empty one, is stored and returned as given.
     */
    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public MultiListStore getProducts() {
        return products;
    }

    public void setProducts(MultiListStore products) {
        this.products = products;
    }

    public void setSellerReviews(ReviewData sellerReviews) {
        this.sellerReviews = sellerReviews;
    }

    public ReviewData getSellerReviews() {
        return sellerReviews;
    }

    public StyleSheet getReviews() {
        return reviews;
    }

    public void setReviews(StyleSheet reviews) {
        this.reviews = reviews;
    }

    public void setCategories(StringListStore categories) {
        this.categories = categories;
    }

    public StringListStore getCategories() {
        return categories;
    }
}
