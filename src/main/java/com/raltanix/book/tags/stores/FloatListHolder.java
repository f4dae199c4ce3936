/*
 * Keeps six parallel lists, five of strings and one of Float. Index i in each refers to one item
 * only when every add is made once per item. Every list starts as an ArrayList on its first add;
 * setters swap in a caller's list, and getters return the live list, or null before any add or
 * set.
 */
package com.raltanix.book.tags.stores;

import java.util.ArrayList;
import java.util.List;

public class FloatListHolder {
	List<String> first;
	List<String> second;
	List<String> third;
	List<String> fourth;
	List<String> fifth;
	List<Float> floats;

	public List<String> getThird() {
		return this.third;
	}

	public void setThird(List<String> third) {
		this.third = third;
	}

	public List<String> getFourth() {
		return this.fourth;
	}

	public List<String> getFirst() {
		return this.first;
	}

	public void setFirst(List<String> first) {
		this.first = first;
	}

	public void setSecond(List<String> second) {
		this.second = second;
	}

	public void setFloats(List<Float> floats) {
		this.floats = floats;
	}

	public List<String> getFifth() {
		return this.fifth;
	}

	public void setFifth(List<String> fifth) {
		this.fifth = fifth;
	}

	public void setFourth(List<String> fourth) {
		this.fourth = fourth;
	}

	public List<String> getSecond() {
		return this.second;
	}

	/**
	 * Storing the same reference back through the setter leaves state unchanged; only the add
	 * matters.
	 */
	public void addFifth(String s) {
		if (this.fifth == null) {
			this.fifth = new ArrayList<String>();
		}
		this.fifth.add(s);
		setFifth(this.fifth);
	}

	public void addThird(String s) {
		if (this.third == null) {
			this.third = new ArrayList<String>();
		}
		this.third.add(s);
		setThird(this.third);
	}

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

	public void addSecond(String s) {
		if (this.second == null) {
			this.second = new ArrayList<String>();
		}
		this.second.add(s);
		setSecond(this.second);
	}

	/**
	 * Takes a boxed Float, so a null is kept as an entry and needs a check before unboxing.
	 */
	public void addFloat(Float f) {
		if (this.floats == null) {
			this.floats = new ArrayList<Float>();
		}
		this.floats.add(f);
		setFloats(this.floats);
	}

	/**
	 * The names the home page parser and BottomProductAdapter use, in the parser's add order: name, price,
	 * special, thumb, product id and rating land in first..fifth and floats.
	 */
	public void addName(String s) {
		addFirst(s);
	}

	public void addPrice(String s) {
		addSecond(s);
	}

	public void addSpecial(String s) {
		addThird(s);
	}

	public void addThumb(String s) {
		addFourth(s);
	}

	public void addProductId(String s) {
		addFifth(s);
	}

	public void addRating(Float f) {
		addFloat(f);
	}

	/**
	 * Same object as getFirst; getPrices, getDiscountPrices, getImages and getIds likewise read
	 * second through fifth. For example, after addName("A"), addSpecial("4") and addThumb("t"),
	 * index 0 of the names, discount prices and images lists holds "A", "4" and "t".
	 */
	public List<String> getNames() {
		return this.first;
	}

	public List<String> getPrices() {
		return this.second;
	}

	public List<String> getDiscountPrices() {
		return this.third;
	}

	public List<String> getImages() {
		return this.fourth;
	}

	public List<String> getIds() {
		return this.fifth;
	}

}
