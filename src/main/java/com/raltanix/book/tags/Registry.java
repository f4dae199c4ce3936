/*
 * Keeps four independent lists (names, codes, labels and integer ids), each created by its add
 * method on first use. Adding to one list never touches another. Positions therefore line up
 * across lists only if callers add to each in step, as the category-id method and addName are used
 * together.
 */
package com.raltanix.book.tags;

import java.util.ArrayList;
import java.util.List;

public class Registry {

    List<String> names;

    List<String> codes;

    List<String> labels;

    List<Integer> ids;

    public Registry(){
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public List<String> getNames() {
        return names;
    }

    public List<String> getLabels() {
        return labels;
    }

    public List<String> getCodes() {
        return codes;
    }

    public List<Integer> getIds() {
        return ids;
    }

    /**
     * Nulls and duplicate names are appended as given; nothing is checked or deduplicated.
     */
    public void addName(String name){
        if(names == null){
            names = new ArrayList<>();
        }
        names.add(name);
        this.setNames(names);
    }

    public void addLabel(String label){
        if(labels == null){
            labels = new ArrayList<>();
        }
        labels.add(label);
        this.setLabels(labels);
    }

    public void addCode(String code){
        if(codes == null){
            codes = new ArrayList<>();
        }
        codes.add(code);
        this.setCodes(codes);
    }

    /**
     * The int is boxed to Integer when stored, so getIds returns a List of Integer objects in
     * insertion order.
     */
    public void addId(int id){
        if(ids == null){
            ids = new ArrayList<>();
        }
        ids.add(id);
        this.setIds(ids);
    }

    /**
     * The vendor profile parser adds each sub-category's id here and its name through addName.
     */
    public void addCategoryId(String s) {
        // Category ids are stored as strings in the codes list, not in the integer ids list.
        addCode(s);
    }

}
