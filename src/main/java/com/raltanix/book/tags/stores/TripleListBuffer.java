/*
 * Collects four parallel string lists, each created as an ArrayList on its first add, so index i
 * across them describes one entry when every add runs once per entry. Setters replace a list
 * outright with the caller's list.
 */
package com.raltanix.book.tags.stores;

import java.util.ArrayList;
import java.util.List;

public class TripleListBuffer {

	List<String> first;
	List<String> second;
	List<String> third;
	List<String> fourth;

	public void setFourth(List<String> fourth) {
		this.fourth = fourth;
	}

	public void setFirst(List<String> first) {
		this.first = first;
	}

	public void setThird(List<String> third) {
		this.third = third;
	}

	public void setSecond(List<String> second) {
		this.second = second;
	}

	/**
	 * The setter call stores the same reference back, so only the add changes state; before the
	 * first add or set, the field is null.
	 */
	public void addFourth(String s) {
		if (this.fourth == null) {
			this.fourth = new ArrayList<String>();
		}
		this.fourth.add(s);
		setFourth(this.fourth);
	}

	public void addFirst(String s) {
		if (this.first == null) {
			this.first = new ArrayList<String>();
		}
		this.first.add(s);
		setFirst(this.first);
	}

	public void addThird(String s) {
		if (this.third == null) {
			this.third = new ArrayList<String>();
		}
		this.third.add(s);
		setThird(this.third);
	}

	public void addSecond(String s) {
		if (this.second == null) {
			this.second = new ArrayList<String>();
		}
		this.second.add(s);
		setSecond(this.second);
	}

	/**
	 * The names the home page parser uses, in its add order: image URL, value (the link type), id and
	 * name land in first..fourth.
	 */
	public void addImageUrl(String s) {
		addFirst(s);
	}

	public void addValue(String s) {
		addSecond(s);
	}

	public void addId(String s) {
		addThird(s);
	}

	public void addName(String s) {
		addFourth(s);
	}

}
