/*
 * Mutable section holding three string lists: titles, notes and tags. Each add method creates an
 * ArrayList on first use and then appends to the list object a setter may have stored. A list
 * handed to setTitles, setNotes or setTags therefore grows with later adds.
 */
package com.raltanix.book.content;

import java.util.ArrayList;
import java.util.List;

public class Section {

    List<String> titles;

    List<String> notes;

    List<String> tags;

    public Section() {}

    public void setTitles(List<String> titles){
        this.titles = titles;
    }

    public void setNotes(List<String> notes){
        this.notes = notes;
    }

    public void setTags(List<String> tags){
        this.tags = tags;
    }

    public List<String> getTitles(){
        return titles;
    }

    public List<String> getNotes(){
        return notes;
    }

    /**
     * Values are appended as given, including nulls and repeats.
     */
    public void addTag(String arg){
        if(tags == null){
            tags = new ArrayList<>();
        }
        tags.add(arg);
        this.setTags(tags);
    }

    public void addTitle(String arg){
        if(titles == null){
            titles = new ArrayList<>();
        }
        titles.add(arg);
        this.setTitles(titles);
    }

    public void addNote(String arg){
        if(notes == null){
            notes = new ArrayList<>();
        }
        notes.add(arg);
        this.setNotes(notes);
    }

}
