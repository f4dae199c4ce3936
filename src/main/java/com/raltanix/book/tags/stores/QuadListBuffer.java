/*
 * Holds four parallel string lists, each begun as an ArrayList on its first add, so index i across
 * them belongs to one entry when every add runs once per entry. Setters swap in a caller's list,
 * and getters return the live list, or null if it was never touched.
 */
package com.raltanix.book.tags.stores;

import java.util.ArrayList;
import java.util.List;

public class QuadListBuffer {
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

	public List<String> getFourth() {
		return this.fourth;
	}

	public List<String> getFirst() {
		return this.first;
	}

	public List<String> getThird() {
		return this.third;
	}

	public List<String> getSecond() {
		return this.second;
	}

	/**
	 * Storing the same reference back through the setter leaves state unchanged; only the add
	 * matters.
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
	 * The names the slider parser and HpSliderAdapter use, in the parser's add order: image URL, value
	 * (the link type), id and name land in first..fourth.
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

	public List<String> getImageUrls() {
		return this.first;
	}

	/**
	 * Returns second, the list addValue fills; getImageUrls, getIds and getNames likewise read
	 * first, third and fourth. For example, after addImageUrl("u") and addValue("v"), index 0 of
	 * getImageUrls and getTypes holds "u" and "v".
	 */
	public List<String> getTypes() {
		return this.second;
	}

	public List<String> getIds() {
		return this.third;
	}

	public List<String> getNames() {
		return this.fourth;
	}

}
