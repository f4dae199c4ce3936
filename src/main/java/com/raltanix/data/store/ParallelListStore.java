/*
 * Stores six string lists that removeAt treats as columns of one table, where index i across ids,
 * names, types, images, labels and prices is one entry. Each add method appends to one list and
 * creates it on first use, so callers must add one value to every list per entry to keep the
 * indexes aligned. Setters store the given list by reference, so later adds or removals change
 * that same list.
 */
package com.raltanix.data.store;

import java.util.ArrayList;
import java.util.List;

public class ParallelListStore {

    List<String> ids;
    List<String> names;
    List<String> types;
    List<String> images;
    List<String> labels;
    List<String> prices;

    public List<String> getTypes() {
        return types;
    }

    public void setPrices(List<String> prices){
        this.prices=prices;
    }

    public void setLabels(List<String> labels){
        this.labels=labels;
    }

    public void setImages(List<String> images){
        this.images=images;
    }

    public void setIds(List<String> ids){
        this.ids=ids;
    }

    public void setNames(List<String> names){
        this.names=names;
    }

    public List<String> getPrices(){
        return this.prices;
    }

    public List<String> getLabels(){
        return this.labels;
    }

    public List<String> getImages(){
        return this.images;
    }

    public List<String> getIds(){
        return this.ids;
    }

    public List<String> getNames(){
        return this.names;
    }

    public void setTypes(List<String> types){
        this.types=types;
    }

    public void addType(String data) {
        if (types==null)
            types = new ArrayList<>();

        types.add(data);
        setTypes(types);
    }

    public void addPrice(String data) {
        if (prices==null)
            prices = new ArrayList<>();

        prices.add(data);
        setPrices(prices);
    }

    public void addLabel(String data) {
        if (labels==null)
            labels = new ArrayList<>();

        labels.add(data);
        setLabels(labels);
    }

    public void addImage(String data) {
        if (images==null)
            images = new ArrayList<>();

        images.add(data);
        setImages(images);
    }

    public void addId(String data) {
        if (ids==null)
            ids = new ArrayList<>();

        ids.add(data);
        setIds(ids);
    }

    public void addName(String data) {
        if (names==null)
            names = new ArrayList<>();

        names.add(data);
        setNames(names);
    }

    /**
     * Removes entry i from each list and returns 1 on success. A null list or an out-of-range i
     * makes it return 0. Lists already shortened before the failing one stay shortened.
     */
    public int removeAt(int i) {
        try {
            // remove is called with an int, so Java picks remove(int index) rather than
            // remove(Object); for example, removeAt(0) on lists of three items leaves two items in
            // each.
            ids.remove(i);
            names.remove(i);
            types.remove(i);
            images.remove(i);
            labels.remove(i);
            prices.remove(i);
            return 1;
        } catch (Exception e) {
            // The exception is only recorded on itself, not rethrown or logged, so a caller learns
            // of the failure only from the 0 result.
            e.fillInStackTrace();
        }
        return 0;
    }
}
