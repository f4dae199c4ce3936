/*
 * Collects a title and five string lists of product details: images, ids, urls, names and
 * descriptions, each appended one item at a time through its add method. Every add method creates
 * its list on first use. The matching setter stores a caller's list by reference, so later adds
 * and clears act on that same list. The lists are filled separately, and nothing keeps their
 * lengths or positions in step.
 */
package com.raltanix.data.list;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailLists {
    String title;
    List<String> images;
    List<String> ids;
    List<String> urls;
    List<String> names;
    List<String> descriptions;

    public void setImages(List<String> images){
        this.images=images;
    }

    /**
     * Empties only lists that exist and leaves the title untouched; a list that was never filled
     * stays null, so its getter can still return null afterwards, unlike a list that was filled
     * and then cleared.
     */
    public void clearAll(){
        if (this.ids!=null)
            this.ids.clear();

        if (this.urls!=null)
            this.urls.clear();

        if (this.names!=null)
            this.names.clear();

        if (this.images!=null)
            this.images.clear();

        if (this.descriptions!=null)
            this.descriptions.clear();
    }

    public void addImage(String data) {
        if (images==null)
            images = new ArrayList<>();

        images.add(data);
        setImages(images);
    }

    public String getTitle(){
        return this.title;
    }

    public void setDescriptions(List<String> descriptions){
        this.descriptions=descriptions;
    }

    public void addDescription(String data) {
        if (descriptions==null)
            descriptions = new ArrayList<>();

        descriptions.add(data);
        setDescriptions(descriptions);
    }

    public List<String> getImages(){
        return this.images;
    }

    public void setUrls(List<String> urls){
        this.urls=urls;
    }

    public List<String> getDescriptions(){
        return descriptions;
    }

    public List<String> getNames(){
        return names;
    }

    public void setNames(List<String> names){
        this.names=names;
    }

    public void addId(String data) {
        if (ids==null)
            ids = new ArrayList<>();

        ids.add(data);
        setIds(ids);
    }

    public List<String> getIds(){
        return ids;
    }

    public List<String> getUrls(){
        return urls;
    }

    public void setIds(List<String> ids){
        this.ids=ids;
    }

    public void addUrl(String data) {
        if (urls==null)
            urls = new ArrayList<>();

        urls.add(data);
        setUrls(urls);
    }

    public void setTitle(String title){
        this.title=title;
    }

    public void addName(String data) {
        if (names==null)
            names = new ArrayList<>();

        names.add(data);
        setNames(names);
    }
}
