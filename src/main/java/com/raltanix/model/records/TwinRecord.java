/*
 * Holds two parallel string lists, entries and keys, each created on first add and appended in
 * call order. getTitles and getValues return the same lists as getEntries and getKeys.
 */
package com.raltanix.model.records;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TwinRecord implements Serializable {
    List<String> entries;
    List<String> keys;


    public List<String> getEntries() {
        return entries;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setEntries(List<String> entries) {
        this.entries = entries;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    /**
     * Each entry pairs with the key at the same index, so callers must add one of each per row to
     * keep them aligned.
     */
    public void addEntry(String entry){
        if (this.entries == null) {
            this.entries = new ArrayList<>();
        }
        this.entries.add(entry);
        setEntries(entries);
    }

    public void addKey(String key){
        if (this.keys == null) {
            this.keys = new ArrayList<>();
        }
        this.keys.add(key);
        setKeys(keys);
    }

    /**
     * The names of the order detail parser and SecondarySubtitleAdapter: titles in entries, texts in
     * keys.
     */
    public void addTitle(String s) {
        addEntry(s);
    }

    public void addText(String s) {
        addKey(s);
    }

    /**
     * Returns entries itself, not a copy.
     */
    public List<String> getTitles() {
        return this.entries;
    }

    public List<String> getValues() {
        return this.keys;
    }

}
