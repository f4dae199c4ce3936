/*
 * Keeps a names list and a values list that grow independently; nothing ties their lengths
 * together.
 */
package com.raltanix.data.list;

import java.util.ArrayList;
import java.util.List;

public class NameValueLists {
    List<String> names;
    List<String> values;

    /**
     * Stores the caller's list itself, so later addName or clearAll calls change that same list.
     */
    public void setNames(List<String> names){
        this.names=names;
    }

    public void setValues(List<String> values){
        this.values=values;
    }

    /**
     * Creates any missing list before clearing, so afterwards both getters return empty, non-null
     * lists.
     */
    public void clearAll(){
        if (this.names==null)
            this.names = new ArrayList<>();

        if (this.values==null)
            this.values = new ArrayList<>();

        this.names.clear();
        this.values.clear();
    }

    public List<String> getNames(){
        return names;
    }

    public List<String> getValues(){
        return values;
    }

    public void addName(String data) {
        if (names==null)
            names = new ArrayList<>();

        names.add(data);
        setNames(names);
    }

    public void addValue(String data) {
        if (values==null)
            values = new ArrayList<>();

        values.add(data);
        setValues(values);
    }
}
