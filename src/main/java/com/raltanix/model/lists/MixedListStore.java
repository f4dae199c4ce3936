package com.raltanix.model.lists;

import java.util.ArrayList;
import java.util.List;

public class MixedListStore {

    /**
     * counts and indexes hold Integer, so addCount and addIndex box their int argument.
     */
    List<Integer> counts;
    List<Integer>indexes;
    List<String> labels;
    /**
     * Starts non-null, but setPending(null) can clear it; getPending then recreates an empty list.
     */
    List<String> pending = new ArrayList<>();

    public void setPending(List<String> pending) {
        this.pending = pending;
    }

    public void setCounts(List<Integer> counts) {
        this.counts = counts;
    }

    public List<Integer> getCounts() {
        return counts;
    }

    public void setIndexes(List<Integer> indexes) {
        this.indexes = indexes;
    }

    public List<Integer> getIndexes() {
        return indexes;
    }

    /**
     * Clears labels and indexes in place, so lists shared through setters or getters are emptied
     * too. counts and pending are left unchanged.
     */
    public void clearLists(){
        if (labels != null) {
            labels.clear();
        }
        if (indexes !=null) {
            indexes.clear();
        }
    }

    public void addPending(String item) {
        if (this.pending == null) {
            this.pending = new ArrayList<>();
        }

        this.pending.add(item);
        setPending(this.pending);

    }

    /**
     * Never returns null.
     */
    public List<String> getPending() {
        if (pending == null) {
            this.pending = new ArrayList<>();
        }
        return pending;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public List<String> getLabels() {
        if (labels == null) {
            labels = new ArrayList<>();
        }
        return labels;
    }

    public void addLabel(String label) {
        if (this.labels == null) {
            this.labels = new ArrayList<>();
        }
        this.labels.add(label);
        setLabels(this.labels);
    }

    public void addCount(int count) {
        if (this.counts == null) {
            this.counts = new ArrayList<>();
        }

        this.counts.add(count);
        setCounts(this.counts);
    }

    public void addIndex(int index) {
        if (this.indexes == null) {
            this.indexes = new ArrayList<>();
        }
        this.indexes.add(index);
        setIndexes(this.indexes);
    }

    /**
     * Inserts at position 0 only when both lists exist, so they shift together. For example,
     * labels [a, b] and indexes [3, 5] become ["", a, b] and [0, 3, 5].
     */
    public void prependDefaults() {
        if (labels != null && indexes !=null) {
            labels.add(0, "");
            indexes.add(0,0);
        }
    }

}
