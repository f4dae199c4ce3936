/*
 * Collects seven lists: five flat string lists and two lists of string lists. Each is grown by an
 * add method that creates the list on first use and appends in call order. The setters have
 * package access, so code outside this package fills the store only through the add methods. The
 * public getters return the live lists, or null for any list never added to.
 */
package com.raltanix.model.lists;

import java.util.ArrayList;
import java.util.List;

public class NestedListStore {

    /**
     * Each element of matrix and grid is the caller's own row list, stored by reference, so later
     * changes to that list show through here.
     */
    List<List<String>> matrix;
    List<List<String>> grid;
    List<String> first;
    List<String> second;
    List<String>third;

    List<String> tags;
    List<String> rows;


    public List<String> getFirst() {
        return first;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Package-private. It replaces the whole list, and a null argument makes the next addFirst
     * start a fresh list.
     */
    void setFirst(List<String> first) {
        this.first = first;
    }

    public List<String> getSecond() {
        return second;
    }

    public List<String> getThird() {
        return third;
    }

    void setSecond(List<String> second) {
        this.second = second;
    }

    void setThird(List<String> third) {
        this.third = third;
    }

    void setGrid(List<List<String>> grid) {
        this.grid = grid;
    }

    void setMatrix(List<List<String>> matrix) {
        this.matrix = matrix;
    }

    /**
     * For example, two calls with [a, b] and [c] leave grid as [[a, b], [c]]. A null row is stored
     * as a null element.
     */
    public void addRow(List<String> row) {
        if (this.grid == null) {
            this.grid = new ArrayList<>();
        }
        this.grid.add(row);
        // Assigns the field to itself, because the list was already updated in place.
        setGrid(this.grid);
    }

    public void addTag(String tag) {
        if (this.tags == null) {
            this.tags = new ArrayList<>();
        }
        this.tags.add(tag);
        setTags(this.tags);
    }

    public List<String> getRows() {
        return rows;
    }

    void setTags(List<String> tags) {
        this.tags = tags;
    }

    void setRows(List<String> rows) {
        this.rows = rows;
    }

    public List<List<String>> getGrid() {
        return grid;
    }

    public List<List<String>> getMatrix() {
        return matrix;
    }

    public void addRowEntry(String rowEntry) {
        if (this.rows == null) {
            this.rows = new ArrayList<>();
        }
        this.rows.add(rowEntry);
        setRows(this.rows);
    }

    public void addThird(String third) {
        if (this.third == null) {
            this.third = new ArrayList<>();
        }
        this.third.add(third);
        setThird(this.third);
    }

    public void addSecond(String second) {
        if (this.second == null) {
            this.second = new ArrayList<>();
        }
        this.second.add(second);
        setSecond(this.second);
    }

    public void addFirst(String first) {
        if (this.first == null) {
            this.first = new ArrayList<>();
        }
        this.first.add(first);
        setFirst(this.first);
    }

    public void addMatrixRow(List<String> matrixRow) {
        if (this.matrix == null) {
            this.matrix = new ArrayList<>();
        }
        this.matrix.add(matrixRow);
        setMatrix(this.matrix);
    }

    /**
     * The names the address-fields parser uses, on the lists it reads back: value names in grid, value
     * ids in matrix, type in rows, name in tags, required in third, sort order in second and custom
     * field id in first.
     */
    public void addValueNames(List<String> v) {
        // Value names and value ids go into separate outer lists, which stay aligned only if both
        // are added once per custom field.
        addRow(v);
    }

    public void addValueIds(List<String> v) {
        addMatrixRow(v);
    }

    public void addType(String s) {
        addRowEntry(s);
    }

    public void addName(String s) {
        addTag(s);
    }

    public void addRequired(String s) {
        addThird(s);
    }

    public void addSortOrder(String s) {
        addSecond(s);
    }

    public void addCustomFieldId(String s) {
        addFirst(s);
    }

}
