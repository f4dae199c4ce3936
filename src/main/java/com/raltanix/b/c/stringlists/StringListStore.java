/*
 * Collects four parallel lists (tags, names and paths of strings, counts of integers), each
 * created as an ArrayList on its first add. Named aliases route category data into these lists,
 * and alias getters return the same live list objects, so a change made through one name shows
 * through the other. Getters return null until a list has been added to or set.
 */
package com.raltanix.b.c.stringlists;

import com.raltanix.book.tags.Registry;
import java.util.ArrayList;
import java.util.List;

public class StringListStore {
	List<String> tags;
	List<String> paths;
	List<Integer> counts;
	List<String> names;

	public List<String> getPaths() {
		return this.paths;
	}

	public void setNames(List<String> names) {
		this.names = names;
	}

	public List<String> getNames() {
		return this.names;
	}

	public List<String> getTags() {
		return this.tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	/**
	 * Creates the list lazily, so getTags returns null until the first addTag or setTags call; the
	 * setter afterwards stores the same reference back and changes nothing.
	 */
	public void addTag(String s) {
		if (this.tags == null) {
			this.tags = new ArrayList<String>();
		}
		this.tags.add(s);
		setTags(this.tags);
	}

	public void addName(String s) {
		if (this.names == null) {
			this.names = new ArrayList<String>();
		}
		this.names.add(s);
		setNames(this.names);
	}
	public void addCount(int c) {
		if (this.counts == null) {
			this.counts = new ArrayList<Integer>();
		}
		this.counts.add(c);
		setCounts(this.counts);
	}
	public List<Integer> getCounts() {
		return this.counts;
	}

	public void setCounts(List<Integer> counts) {
		this.counts = counts;
	}

	public void addPath(String p) {
		if (this.paths == null) {
			this.paths = new ArrayList<String>();
		}
		this.paths.add(p);
		setCounts(this.counts);
	}

	/**
	 * Has no body, so a call through addSubCategories leaves every list as it was.
	 */
	public void attach(Registry registry) {
	}

	/**
	 * The names the category parsers (HomepageDataParser, ProfileResponseParser) and CategoryAdapter use,
	 * on the lists CategoryJsonParser fills: icon in tags, sub-category flag in counts, category id
	 * in paths and category name in names.
	 */
	public void addIcon(String s) {
		addTag(s);
	}

	public void addSubCategory(int i) {
		addCount(i);
	}

	public void addCategoryId(String s) {
		addPath(s);
	}

	public void addCategoryName(String s) {
		addName(s);
	}

	public void addSubCategories(Registry v) {
		attach(v);
	}

	/**
	 * Returns the very object getTags returns; getTypes and getIds likewise share counts and
	 * paths.
	 */
	public List<String> getImages() {
		return this.tags;
	}

	public List<Integer> getTypes() {
		return this.counts;
	}

	public List<String> getIds() {
		return this.paths;
	}

}
