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

	String title;
	String description;

	/**
	 * The names the checkout parser uses for the information page. The id is discarded like the
	 * accept arguments; the title and description are kept for the checkout screen's terms box.
	 */
	public void setInformationId(String s) {
		acceptFirst(s);
	}

	public void setTitle(String s) {
		this.title = s;
	}

	public void setDescription(String s) {
		this.description = s;
	}

	public String getTitle() {
		return this.title;
	}

	public String getDescription() {
		return this.description;
	}

}
