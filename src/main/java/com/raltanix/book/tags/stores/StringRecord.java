package com.raltanix.book.tags.stores;

/**
 * Eleven independent string slots, all null until set. Each setter keeps whatever it is given,
 * including null or an empty string, with no check. No slot depends on another, so they can be set
 * in any order.
 */
public class StringRecord {
	String first;
	String second;
	String third;
	String fourth;
	String fifth;
	String sixth;
	String seventh;
	String eighth;
	String ninth;
	String tenth;
	String eleventh;

	public String getThird() {
		return this.third;
	}

	public String getFirst() {
		return this.first;
	}

	public String getEighth() {
		return this.eighth;
	}

	public String getFifth() {
		return this.fifth;
	}

	public String getFourth() {
		return this.fourth;
	}

	public String getSecond() {
		return this.second;
	}

	public String getNinth() {
		return this.ninth;
	}

	public String getSixth() {
		return this.sixth;
	}

	public String getEleventh() {
		return this.eleventh;
	}

	public String getTenth() {
		return this.tenth;
	}

	public String getSeventh() {
		return this.seventh;
	}

	public void setThird(String third) {
		this.third = third;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public void setEighth(String eighth) {
		this.eighth = eighth;
	}

	public void setFifth(String fifth) {
		this.fifth = fifth;
	}

	public void setFourth(String fourth) {
		this.fourth = fourth;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public void setNinth(String ninth) {
		this.ninth = ninth;
	}

	public void setSixth(String sixth) {
		this.sixth = sixth;
	}

	public void setEleventh(String eleventh) {
		this.eleventh = eleventh;
	}

	public void setTenth(String tenth) {
		this.tenth = tenth;
	}

	public void setSeventh(String seventh) {
		this.seventh = seventh;
	}
}
