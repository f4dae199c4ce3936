/*
 * Holds two parallel string lists, items and labels, each created on first add and appended in
 * call order. getTitles and getValues return the same lists as getItems and getLabels.
 */
package com.raltanix.model.records;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PairRecord implements Serializable {

    List<String> items;
    List<String> labels;


    public List<String> getItems() {
        return items;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    /**
     * Each item pairs with the label at the same index, so callers must add one of each per row to
     * keep them aligned.
     */
    public void addItem(String item){
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.add(item);
        setItems(items);
    }

    public void addLabel(String label){
        if (labels == null) {
            labels = new ArrayList<>();
        }
        labels.add(label);
        setLabels(labels);
    }

    /**
     * The names of the order detail parser and PrimarySubtitleAdapter: titles in items, texts in labels.
     */
    public void addTitle(String s) {
        addItem(s);
    }

    public void addText(String s) {
        addLabel(s);
    }

    /**
     * Returns items itself, not a copy.
     */
    public List<String> getTitles() {
        return this.items;
    }

    public List<String> getValues() {
        return this.labels;
    }

}
