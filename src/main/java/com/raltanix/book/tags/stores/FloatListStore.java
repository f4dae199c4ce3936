/*
 * Holds seven parallel lists, six of strings and one of Float. The entries at index i describe one
 * item as long as every add runs once per item. Each list is created as an ArrayList on its first
 * add; setters replace a list outright, and getters hand back the live list, or null before any
 * add or set.
 */
package com.raltanix.book.tags.stores;

import java.util.ArrayList;
import java.util.List;

public class FloatListStore {

	List<String> first;
	List<String> second;
	List<String> third;
	List<String> fourth;
	List<String> fifth;
	List<String> seventh;
	List<Float> floats;

	public void setSeventh(List<String> seventh) {
		this.seventh = seventh;
	}

	public void setFloats(List<Float> floats) {
		this.floats = floats;
	}

	public void setThird(List<String> third) {
		this.third = third;
	}

	public void setFifth(List<String> fifth) {
		this.fifth = fifth;
	}

	public void setFourth(List<String> fourth) {
		this.fourth = fourth;
	}

	public void setFirst(List<String> first) {
		this.first = first;
	}

	public void setSecond(List<String> second) {
		this.second = second;
	}

	public List<String> getSeventh() {
		return this.seventh;
	}

	public List<Float> getFloats() {
		return this.floats;
	}

	public List<String> getThird() {
		return this.third;
	}

	public List<String> getFifth() {
		return this.fifth;
	}

	public List<String> getFourth() {
		return this.fourth;
	}

	public List<String> getFirst() {
		return this.first;
	}

	public List<String> getSecond() {
		return this.second;
	}

	/**
	 * The setter call stores the same reference back, so the add is the only change in state.
	 */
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

	public void addSecond(String s) {
		if (this.second == null) {
			this.second = new ArrayList<String>();
		}
		this.second.add(s);
		setSecond(this.second);
	}

	/**
	 * Takes a primitive float that is autoboxed on add, so entries added here are never null; a
	 * list passed to setFloats may still hold nulls.
	 */
	public void addFloat(float f) {
		if (this.floats == null) {
			this.floats = new ArrayList<Float>();
		}
		this.floats.add(f);
		setFloats(this.floats);
	}

	/**
	 * The names the trending parser and TrendingAdapter use, in the parser's add order: name, price,
	 * special, thumb, product id, rating and reviews land in first..fifth, floats and seventh.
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

	public void addRating(float f) {
		addFloat(f);
	}

	public void addReviews(String s) {
		addSeventh(s);
	}

	/**
	 * Returns the same object as getFirst; the other named getters likewise share second through
	 * fifth, floats and seventh.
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

	/**
	 * For example, after addName("A"), addPrice("5") and addRating(4.5f), index 0 of getNames,
	 * getPrices and getRatings holds "A", "5" and 4.5.
	 */
	public List<Float> getRatings() {
		return this.floats;
	}

	/**
	 * Reads seventh, the list addReviews fills, so its rows line up with the ratings only if both
	 * adds run for each item.
	 */
	public List<String> getRatingTexts() {
		return this.seventh;
	}

}
