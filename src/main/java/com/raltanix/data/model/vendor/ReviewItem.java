package com.raltanix.data.model.vendor;

import java.util.ArrayList;
import java.util.List;

/**
 * The ratings of one seller review: a rating field name and its value at the same index. Both
 * lists stay null until their first add.
 */
public class ReviewItem {
    List<String> typeNames;
    List<String> ratings;

    public void addFieldName(String fieldName) {
        if (typeNames == null)
            typeNames = new ArrayList<>();
        typeNames.add(fieldName);
    }

    public void addValue(String value) {
        if (ratings == null)
            ratings = new ArrayList<>();
        ratings.add(value);
    }

    public List<String> getTypeNames() {
        return typeNames;
    }

    public List<String> getRatings() {
        return ratings;
    }
}
