/*
 * Serializable container of four lists (titles, authors, tags and snapshots), readable only
 * through getters; nothing in the class assigns them, so each stays null until filled from
 * outside.
 */
package com.raltanix.book.catalog;

import java.io.Serializable;
import java.util.List;

public class Catalog implements Serializable {

    List<String> titles;

    List<String> authors;

    List<String> tags;

    List<Snapshot> snapshots;

    public Catalog(){
    }

    public List<String> getTitles(){
        return titles;
    }

    public List<String> getAuthors(){
        return authors;
    }

    public List<String> getTags(){
        return tags;
    }

    public List<Snapshot> getSnapshots(){
        return snapshots;
    }
}
