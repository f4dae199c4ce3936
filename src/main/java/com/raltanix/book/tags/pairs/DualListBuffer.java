package com.raltanix.book.tags.pairs;

import java.util.ArrayList;
import java.util.List;

/**
 * Two independent lists, each created on its first add; nothing keeps their lengths equal.
 */
public class DualListBuffer {

	List<String> first;
	List<String> second;

	public List<String> getFirst() {
		return first;
	}

	public List<String> getSecond() {
		return second;
	}

	/**
	 * Empties each list in place, so callers still holding them see them empty. A list that is
	 * still null stays null.
	 */
	public void clearAll() {
		if (second != null)
			second.clear();
		if (first != null)
			first.clear();
	}

	public void setFirst(List<String> first) {
		this.first = first;
	}

	public void setSecond(List<String> second) {
		this.second = second;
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

	/**
	 * The names the cart parsers use for the subtotal lines: the amount lands in first (shown as the
	 * value, its last entry the total) and the label in second.
	 */
	public void addPrice(String s) {
		addFirst(s);
	}

	public void addText(String s) {
		addSecond(s);
	}

	public List<String> getPrices() {
		return this.first;
	}

}
