package com.raltanix.book.tags;

import java.util.ArrayList;
import java.util.List;

/**
 * Four independent lists, each null until set or first added to. Every add method appends in place
 * to whatever list is stored.
 */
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

    public void addName(String a){
        if(names == null){
            names = new ArrayList<>();
        }
        names.add(a);
        this.setNames(names);
    }

    public void addLabel(String a){
        if(labels == null){
            labels = new ArrayList<>();
        }
        labels.add(a);
        this.setLabels(labels);
    }

    public void addCode(String a){
        if(codes == null){
            codes = new ArrayList<>();
        }
        codes.add(a);
        this.setCodes(codes);
    }

    /**
     * The int is boxed to Integer when stored, and duplicates are kept.
     */
    public void addId(int a){
        if(ids == null){
            ids = new ArrayList<>();
        }
        ids.add(a);
        this.setIds(ids);
    }

    /**
     * The vendor profile parser adds each sub-category's id here and its name through addName.
     */
    public void addCategoryId(String s) {
        addCode(s);
    }

}
