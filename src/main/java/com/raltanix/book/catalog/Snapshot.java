/*
 * Serializable pair of string lists, names and ids, exposed only through getters; the class
 * assigns neither.
 */
package com.raltanix.book.catalog;

import java.io.Serializable;
import java.util.List;

public class Snapshot implements Serializable {

    List<String> names;

    List<String> ids;

    public Snapshot(){
    }

    public List<String> getNames(){
        return names;
    }

    public List<String> getIds(){
        return ids;
    }
}
