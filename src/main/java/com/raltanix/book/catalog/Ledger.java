/*
 * Holds six lists (names, labels, notes, tags, flags and weights), filled one item at a time by
 * add methods that create each list on first use. padWithNulls and removeTrailing act on every
 * list that exists. The first adds a null slot to each, and the second drops the last slot
 * wherever its index matches. clearAll empties the lists but keeps them allocated. Setters store
 * the caller's list by reference, so later adds, pads, removals and clears change that same list
 * object.
 */
package com.raltanix.book.catalog;

import java.util.ArrayList;
import java.util.List;

public class Ledger {

    List<String> names;

    List<String> labels;

    List<String> notes;

    List<String> tags;

    List<String> flags;

    List<Float> weights;

    public Ledger(){
    }

    public void setWeights(List<Float> weights){
        this.weights = weights;
    }

    public List<Float> getWeights(){
        return weights;
    }

    public List<String> getNotes(){
        return notes;
    }

    public void setTags(List<String> tags){
        this.tags = tags;
    }

    public void setNames(List<String> names){
        this.names = names;
    }

    public List<String> getNames(){
        return names;
    }

    public List<String> getLabels(){
        return labels;
    }

    /**
     * Lists are emptied in place rather than set to null, so later add calls reuse them; a list
     * that is still null stays null.
     */
    public void clearAll(){
        if(names != null){
            this.names.clear();
        }

        if(labels != null){
            this.labels.clear();
        }

        if(notes != null){
            this.notes.clear();
        }

        if(tags != null){
            this.tags.clear();
        }

        if(flags != null){
            this.flags.clear();
        }

        if (weights != null){
            this.weights.clear();
        }
    }

    /**
     * The list is created only when none exists; setFlags then reassigns the same reference, so
     * every call after the first appends to one list.
     */
    public void addFlag(String flag){
        if(flags == null){
            flags = new ArrayList<>();
        }
        flags.add(flag);
        this.setFlags(flags);
    }

    public void setNotes(List<String> notes){
        this.notes = notes;
    }

    public void setFlags(List<String> flags){
        this.flags = flags;
    }

    public List<String> getFlags(){
        return flags;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void addNote(String note){
        if(notes == null){
            notes = new ArrayList<>();
        }
        notes.add(note);
        this.setNotes(notes);
    }

    public void addTag(String tag){
        if(tags == null){
            tags = new ArrayList<>();
        }
        tags.add(tag);
        this.setTags(tags);
    }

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

    public void addWeight(Float weight){
        if(weights == null){
            weights = new ArrayList<>();
        }
        weights.add(weight);
        this.setWeights(weights);
    }

    /**
     * Lists that are still null are skipped, not created, so lengths can diverge; with names of
     * size 2 and labels null, one call leaves names at size 3 and labels still null.
     */
    public void padWithNulls(){
        if(names != null){
           this.names.add(null);
        }

        if(labels != null){
            this.labels.add(null);
        }

        if(notes != null){
            this.notes.add(null);
        }

        if(tags != null){
            this.tags.add(null);
        }

        if(flags != null){
            this.flags.add(null);
        }

        if (weights != null){
            this.weights.add(null);
        }
    }

    /**
     * Each list is checked on its own: with names of size 3 and labels of size 2,
     * removeTrailing(2) removes names[2] and leaves labels untouched. An index that is not the
     * last position of any list removes nothing, and null lists are skipped.
     */
    public void removeTrailing(int index){
        if(names != null && (names.size()-1) == index){
            this.names.remove(index);
        }

        if(labels != null && (labels.size()-1) == index){
            this.labels.remove(index);
        }

        if(notes != null && (notes.size()-1) == index){
            this.notes.remove(index);
        }

        if(tags != null && (tags.size()-1) == index){
            this.tags.remove(index);
        }

        if(flags != null && (flags.size()-1) == index){
            this.flags.remove(index);
        }

        // Because index is a primitive int, weights.remove picks the by-position overload, not a
        // search for an equal Float value.
        if (weights != null && (weights.size()-1) == index){
            this.weights.remove(index);
        }
    }

}
