/*
 * Gathers seven parallel lists: six of strings and one of Float held in the floats field between
 * fifth and seventh. Entries at index i describe one item when every add runs once per item. Each
 * list starts as an ArrayList on its first add; setters replace a list outright, and getters
 * return the live list, or null before any add or set.
 */
package com.raltanix.book.tags.stores;

import java.util.ArrayList;
import java.util.List;

public class SeptupleListStore {
	List<String> first;
	List<String> second;
	List<String> third;
	List<String> fourth;
	List<String> fifth;
	List<Float> floats;
	List<String> seventh;

	public List<String> getThird() {
		return this.third;
	}

	public List<String> getFifth() {
		return this.fifth;
	}

	public void setThird(List<String> third) {
		this.third = third;
	}

	public List<String> getFirst() {
		return this.first;
	}

	public List<String> getSecond() {
		return this.second;
	}

	public void setFirst(List<String> first) {
		this.first = first;
	}

	public void setSecond(List<String> second) {
		this.second = second;
	}

	public void setSeventh(List<String> seventh) {
		this.seventh = seventh;
	}

	public void setFloats(List<Float> floats) {
		this.floats = floats;
	}

	public List<String> getFourth() {
		return this.fourth;
	}

	public void setFifth(List<String> fifth) {
		this.fifth = fifth;
	}

	public void setFourth(List<String> fourth) {
		this.fourth = fourth;
	}

	/**
	 * Storing the same reference back through the setter leaves state unchanged; only the add
	 * matters.
	 */
	public void addSecond(String s) {
		if (this.second == null) {
			this.second = new ArrayList<String>();
		}
		this.second.add(s);
		setSecond(this.second);
	}

	public void addFifth(String s) {
		if (this.fifth == null) {
			this.fifth = new ArrayList<String>();
		}
		this.fifth.add(s);
		setFifth(this.fifth);
	}

	public void addSeventh(String s) {
		if (this.seventh == null) {
			this.seventh = new ArrayList<String>();
		}
		this.seventh.add(s);
		setSeventh(this.seventh);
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

	/**
	 * Takes a boxed Float, so a null is stored as an entry and must be checked before unboxing.
	 */
	public void addFloat(Float f) {
		if (this.floats == null) {
			this.floats = new ArrayList<Float>();
		}
		this.floats.add(f);
		setFloats(this.floats);
	}

	/**
	 * The names the home page parser and VerticalProductAdapter use, in the parser's add order: name,
	 * price, special, image URL, product id, rating and reviews land in first..fifth, floats and
	 * seventh.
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

	public void addImageUrl(String s) {
		addFourth(s);
	}

	public void addProductId(String s) {
		addFifth(s);
	}

	public void addRating(Float f) {
		addFloat(f);
	}

	public void addReviews(String s) {
		addSeventh(s);
	}

	/**
	 * Returns first, the list addName fills, and is the same object as getFirst; getPrices,
	 * getDiscountPrices, getImageUrls and getProductIds likewise read second through fifth.
	 */
	public List<String> getTitles() {
		return this.first;
	}

	public List<String> getPrices() {
		return this.second;
	}

	public List<String> getDiscountPrices() {
		return this.third;
	}

	public List<String> getImageUrls() {
		return this.fourth;
	}

	/**
	 * For example, after addName("A"), addImageUrl("u") and addProductId("9"), index 0 of
	 * getTitles, getImageUrls and getProductIds holds "A", "u" and "9".
	 */
	public List<String> getProductIds() {
		return this.fifth;
	}

}
