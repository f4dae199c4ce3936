/*
 * Collects two independent string lists, each created as an ArrayList on its first add. Getters
 * return the live list, or null if nothing has been added or set, and setters replace a list
 * outright.
 */
package com.raltanix.book.tags.pairs;

import java.util.ArrayList;
import java.util.List;

public class ListBuffer {
	List<String> first;
	List<String> second;

	public void setFirst(List<String> first) {
		this.first = first;
	}

	public void setSecond(List<String> second) {
		this.second = second;
	}

	public List<String> getFirst() {
		return this.first;
	}

	public List<String> getSecond() {
		return this.second;
	}

	public void addFirst(String s) {
		if (this.first == null) {
			this.first = new ArrayList<String>();
		}
		this.first.add(s);
		setFirst(this.first);
	}

	public void addSecond(String s) {
		if (this.second == null) {
			this.second = new ArrayList<String>();
		}
		this.second.add(s);
		setSecond(this.second);
	}

}
