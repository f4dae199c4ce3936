package com.raltanix.book.tags.pairs;

/**
 * Every accept method discards its argument and has no side effect.
 */
public class StringSink {
	public void acceptFirst(String s) {
	}

	public void acceptSecond(String b) {

	}

	public void acceptThird(String b) {

	}
}
