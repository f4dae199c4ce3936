/*
 * Holds eleven independent string fields, each null until set and each overwritten by a later set.
 * The named setters delegate to the ordinal setters, and the named getters read the same fields
 * back under different names. A value written through one name is therefore read through another,
 * for example setAppIcon1 feeding getFirstImageUrl.
 */
package com.raltanix.book.tags.stores;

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

	/**
	 * The names the home page parser sets and HomePage reads, in the parser's order: heading titles 1
	 * and 2, heading descriptions 1 and 2, icon titles 1..3, app icons 1..3 and the slider image
	 * land in first..eleventh.
	 */
	public void setHeadingTitle1(String s) {
		setFirst(s);
	}

	public void setHeadingTitle2(String s) {
		setSecond(s);
	}

	public void setHeadingDescription1(String s) {
		setThird(s);
	}

	public void setHeadingDescription2(String s) {
		setFourth(s);
	}

	public void setIconTitle1(String s) {
		setFifth(s);
	}

	public void setIconTitle2(String s) {
		setSixth(s);
	}

	public void setIconTitle3(String s) {
		setSeventh(s);
	}

	public void setAppIcon1(String s) {
		setEighth(s);
	}

	public void setAppIcon2(String s) {
		setNinth(s);
	}

	public void setAppIcon3(String s) {
		setTenth(s);
	}

	public void setSliderImage(String s) {
		setEleventh(s);
	}

	/**
	 * getFirstHeading reads first, the field setHeadingTitle1 writes, and getSecondHeading reads
	 * second from setHeadingTitle2.
	 */
	public String getFirstHeading() {
		return this.first;
	}

	public String getSecondHeading() {
		return this.second;
	}

	/**
	 * The description getters read third and fourth, written by setHeadingDescription1 and
	 * setHeadingDescription2.
	 */
	public String getFirstDescription() {
		return this.third;
	}

	public String getSecondDescription() {
		return this.fourth;
	}

	/**
	 * The info-text getters read fifth through seventh, the fields setIconTitle1 through
	 * setIconTitle3 write. For example, after setIconTitle2("B"), getInfoSecondText returns "B".
	 */
	public String getInfoFirstText() {
		return this.fifth;
	}

	public String getInfoSecondText() {
		return this.sixth;
	}

	public String getInfoThirdText() {
		return this.seventh;
	}

	/**
	 * The numbered image URL getters read eighth through tenth, written by setAppIcon1 through
	 * setAppIcon3.
	 */
	public String getFirstImageUrl() {
		return this.eighth;
	}

	public String getSecondImageUrl() {
		return this.ninth;
	}

	public String getThirdImageUrl() {
		return this.tenth;
	}

	/**
	 * Reads eleventh, the field setSliderImage writes.
	 */
	public String getBigImageUrl() {
		return this.eleventh;
	}

}
