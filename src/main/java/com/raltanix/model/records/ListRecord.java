/*
 * Holds nine string lists that describe a set of items column by column. Each add method appends
 * one value to one list, creating the list on first use, and the descriptive adders forward to
 * them. Values at the same index across lists belong together only if callers add to every list
 * once per item, since each list grows on its own. Getters return the live lists, or null for any
 * list never added to or set.
 */
package com.raltanix.model.records;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListRecord implements Serializable {
    /**
     * Each list is null until its first add or its setter runs.
     */
    List<String> titles;
    List<String> authors;
    List<String> genres;
    List<String> ratings;
    List<String> notes;
    List<String> links;
    List<String> tagsList;
    List<String> images;
    List<String> comments;

    public List<String> getComments() {
        return comments;
    }

    /**
     * Setters keep the caller's list, so a later add appends to that list, and a null argument
     * restarts it on the next add.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setLinks(List<String> links) {
        this.links = links;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setGenres(List<String> genres) {
        this.genres = genres;
    }

    public void setNotes(List<String> notes) {
        this.notes = notes;
    }

    public void setRatings(List<String> ratings) {
        this.ratings = ratings;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public void setAuthors(List<String> authors) {
        this.authors = authors;
    }

    public void setComments(List<String> comments) {
        this.comments = comments;
    }

    public List<String> getTitles() {
        return titles;
    }

    public List<String> getLinks() {
        return links;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getGenres() {
        return genres;
    }

    public List<String> getNotes() {
        return notes;
    }

    public List<String> getRatings() {
        return ratings;
    }

    public void setTagsList(List<String> tagsList) {
        this.tagsList = tagsList;
    }

    /**
     * For example, addTitle("7") then addTitle("9") on a new record leave titles as [7, 9]. Order
     * follows the calls, and duplicates are kept.
     */
    public void addTitle(String title) {
        if (this.titles == null) {
            this.titles = new ArrayList<>();
        }
        this.titles.add(title);
        // Assigns the same list back to the field, so it stays as it was after the add.
        setTitles(this.titles);
    }

    public void addImage(String image) {
        if (this.images == null) {
            this.images = new ArrayList<>();
        }
        this.images.add(image);
        setImages(this.images);
    }

    public void addLink(String link) {
        if (this.links == null) {
            this.links = new ArrayList<>();
        }
        this.links.add(link);
        setLinks(this.links);
    }

    public void addGenre(String genre) {
        if (this.genres == null) {
            this.genres = new ArrayList<>();
        }
        this.genres.add(genre);
        setGenres(this.genres);
    }

    public void addNote(String note) {
        if (this.notes == null) {
            this.notes = new ArrayList<>();
        }
        this.notes.add(note);
        setNotes(this.notes);
    }

    public void addRating(String rating) {
        if (this.ratings == null) {
            this.ratings = new ArrayList<>();
        }
        this.ratings.add(rating);
        setRatings(this.ratings);
    }

    /**
     * Like every list here, comments accepts null items, since ArrayList stores them.
     */
    public void addComment(String comment) {
        if (this.comments == null) {
            this.comments = new ArrayList<>();
        }
        this.comments.add(comment);
        setComments(this.comments);
    }

    public void addTag(String tag) {
        if (this.tagsList == null) {
            this.tagsList = new ArrayList<>();
        }
        this.tagsList.add(tag);
        setTagsList(this.tagsList);
    }

    /**
     * A list passed earlier to setAuthors is appended to in place, so the caller's own list grows
     * too.
     */
    public void addAuthor(String author) {
        if (this.authors == null) {
            this.authors = new ArrayList<>();
        }
        this.authors.add(author);
        setAuthors(authors);
    }

    /**
     * The names the order detail parser uses, on the lists ProductListAdapter and the return pages
     * read: product id in titles, name in genres, image URL in links, price in ratings, model in
     * images, total in authors, option in notes, return flag in tagsList and quantity in comments.
     */
    public void addProductId(String s) {
        addTitle(s);
    }

    public void addName(String s) {
        addGenre(s);
    }

    public void addPrice(String s) {
        addRating(s);
    }

    public void addModel(String s) {
        addImage(s);
    }

    public void addTotal(String s) {
        addAuthor(s);
    }

    public void addOption(String s) {
        addNote(s);
    }

    public void addReturn(String s) {
        addTag(s);
    }

    public void addQuantity(String s) {
        // Quantity values are kept as given, since no number is parsed here.
        addComment(s);
    }

    /**
     * Returns titles, the same list as getTitles, so product ids and titles are one list.
     */
    public List<String> getProductInfo() {
        return this.titles;
    }

}
