/*
 * Exposes two package-visible string lists through getters; both stay null until they are
 * assigned.
 */
package com.raltanix.book.tags.pairs;

import java.util.List;

public class ListPair {
	List<String> first;
	List<String> second;

	public List<String> getFirst() {
		return first;
	}

	public List<String> getSecond() {
		return second;
	}
}
