/*
 * Collects one vendor's seller reviews as parallel lists that are filled one review at a time.
 * Each add method appends to its own list, so index i in reviewIds, comments, datesAdded,
 * reviewerNames, abouts and reviewTypes is the same review only while every add runs once per
 * review. Only names, comments and rating groups have getters.
 */
package com.raltanix.data.model.vendor;

import java.util.ArrayList;
import java.util.List;

/**
 * A vendor's seller reviews, one entry per review in every list. Each list stays null until its
 * first add.
 */
public class ReviewData {
    List<String> reviewIds;
    List<String> comments;
    List<String> datesAdded;
    List<String> reviewerNames;
    List<String> abouts;
    List<ReviewItem> reviewTypes;

    /**
     * The list is created on the first add, so the size of each list counts the reviews added
     * through this method alone.
     */
    public void addReviewId(String reviewId) {
        if (reviewIds == null)
            reviewIds = new ArrayList<>();
        reviewIds.add(reviewId);
    }

    public void addReviewText(String reviewText) {
        if (comments == null)
            comments = new ArrayList<>();
        comments.add(reviewText);
    }

    public void addDateAdded(String dateAdded) {
        if (datesAdded == null)
            datesAdded = new ArrayList<>();
        datesAdded.add(dateAdded);
    }

    public void addCustomerName(String customerName) {
        if (reviewerNames == null)
            reviewerNames = new ArrayList<>();
        reviewerNames.add(customerName);
    }

    public void addAbout(String about) {
        if (abouts == null)
            abouts = new ArrayList<>();
        abouts.add(about);
    }

    /** One rating group per review. */
    public void addRating(ReviewItem rating) {
        if (reviewTypes == null)
            reviewTypes = new ArrayList<>();
        reviewTypes.add(rating);
    }

    /**
     * Returns null, not an empty list, when no review was added, so a caller must check for null
     * before reading the size.
     */
    public List<String> getReviewerNames() {
        return reviewerNames;
    }

    public List<String> getComments() {
        return comments;
    }

    public List<ReviewItem> getReviewTypes() {
        return reviewTypes;
    }
}
