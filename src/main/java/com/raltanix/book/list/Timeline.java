package com.raltanix.book.list;

import java.util.ArrayList;
import java.util.List;

public class Timeline {

    List<String> items;

    List<String> history;

    public Timeline(){
    }

    public void setHistory(List<String> history) {
        this.history = history;
    }

    public List<String> getHistory() {
        return history;
    }

    public List<String> getItems(){
        return items;
    }

    public void addItem(String item){
        if(items == null){
            items = new ArrayList<>();
        }
        items.add(item);
        this.setItems(items);
    }

    public void setItems(List<String> items){
        this.items = items;
    }

    public void addHistory(String item){
        if(history == null){
            history = new ArrayList<>();
        }
        history.add(item);
        this.setHistory(history);
    }

    /**
     * Removes by position from both lists, and only when both exist. The index must be valid for
     * each list. items is changed first, so an index past the end of history throws after items
     * has already shrunk.
     */
    public void removeAt(int index){
        if(items != null && history != null){
            items.remove(index);
            history.remove(index);
        }
    }

    /**
     * Clears only when both lists exist. If either is null, neither is cleared.
     */
    public void clearAll(){
        if(history != null && items != null){
            history.clear();
            items.clear();
        }
    }
}
