/*
 * Holds two strings; setFirst writes the field named second and getFirst reads it back, so values
 * round-trip.
 */
package com.raltanix.book.tags.pairs;

public class StringPair {
	String second;
	String first;

	public String getFirst() {
		return second;
	}

	public void setFirst(String first) {
		this.second = first;
	}

	public void setSecond(String second) {
		this.first = second;
	}

	public String getSecond() {
		return first;
	}

}
