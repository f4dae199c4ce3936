/*
 * Holds the category and discount filter labels that the offer page's spinner adapters read. Each
 * getter creates an empty list on first access when nothing was set, so callers never receive
 * null.
 */
package com.raltanix.shop.offer_zone;

import java.util.ArrayList;
import java.util.List;

public class FilterLists {

    List<String> discounts;
    List<String> categories;

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setDiscounts(List<String> discounts) {
        this.discounts = discounts;
    }

    public List<String> getCategories() {
        if (categories == null) {
            categories = new ArrayList<>();
        }
        return categories;
    }

    public List<String> getDiscounts() {
        if (discounts == null) {
            discounts = new ArrayList<>();
        }
        return discounts;
    }
}
