/*
 * Exposes eight lists of search filter values, seven of strings and one of PairListHolder items,
 * through getters only. Nothing in the class fills the fields, so each getter returns null until
 * the field is assigned. Each getter returns the stored list itself rather than a copy.
 */
package com.raltanix.data.filter;

import com.raltanix.model.stores.PairListHolder;

import java.util.List;

public class SearchFilters {
    List<String> keywords;
    List<String> brands;
    List<String> colors;
    List<String> sizes;
    List<String> materials;
    List<String> styles;
    List<String> categories;
    List<PairListHolder> products;

    public List<String> getStyles() {
        return styles;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public List<String> getMaterials() {
        return materials;
    }

    public List<String> getBrands() {
        return brands;
    }

    public List<PairListHolder> getProducts() {
        return products;
    }

    public List<String> getColors() {
        return colors;
    }

    public List<String> getSizes() {
        return sizes;
    }

    public List<String> getCategories() {
        return categories;
    }
}
