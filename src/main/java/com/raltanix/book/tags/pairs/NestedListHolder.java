/*
 * Groups a list of ListBuffer items with a list of names, both created lazily on the first add and
 * returned as live references.
 */
package com.raltanix.book.tags.pairs;

import java.util.ArrayList;
import java.util.List;

public class NestedListHolder {
	List<ListBuffer> items;
	List<String> names;

	public List<ListBuffer> getItems() {
		return items;
	}

	public List<String> getNames() {
		return names;
	}

	public void setItems(List<ListBuffer> items) {
		this.items = items;
	}

	public void setNames(List<String> names) {
		this.names = names;
	}

	public void addName(String s) {
		if (this.names == null) {
			this.names = new ArrayList<String>();
		}
		this.names.add(s);
		setNames(this.names);
	}

	/**
	 * Stores the buffer by reference, so later adds to that buffer show through getItems.
	 */
	public void addItem(ListBuffer l) {
		if (this.items == null) {
			this.items = new ArrayList<ListBuffer>();
		}
		this.items.add(l);
		setItems(this.items);
	}
}
