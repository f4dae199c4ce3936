/*
 * Keeps twelve parallel column lists: eight of strings, an extra string list, two of integers and
 * one of floats. Index i across them forms one row. Callers fill rows through the add methods or
 * the named aliases, and each add creates its list on first use. addNull pads the existing lists
 * so rows stay aligned, reorder permutes all rows together, removeAt drops a trailing row and
 * clearAll empties everything in place. Getters hand out the live lists, so any later add, reorder
 * or clear is visible to whoever holds them.
 */
package com.raltanix.book.tags.multilists;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are package-visible, so code in the same package can replace or read a list without going
 * through the setters.
 */
public class MultiListStore {
	List<String> first;
	List<String> second;
	List<String> third;
	List<String> fourth;
	List<String> fifth;
	List<String> sixth;
	List<String> seventh;
	List<String> eighth;
	List<String> extra;
	/**
	 * May hold null entries appended by addNull, so reading an element straight into an int throws
	 * NullPointerException.
	 */
	List<Integer> firstCounts;
	List<Integer> secondCounts;
	List<Float> floats;

	public void setExtra(List<String> extra) {
		this.extra = extra;
	}

	public void setSecondCounts(List<Integer> secondCounts) {
		this.secondCounts = secondCounts;
	}

	public List<Integer> getSecondCounts() {
		return secondCounts;
	}

	public void setFloats(List<Float> floats) {
		this.floats = floats;
	}

	public void setFourth(List<String> fourth) {
		this.fourth = fourth;
	}

	public List<String> getSecond() {
		return this.second;
	}

	public void setSecond(List<String> second) {
		this.second = second;
	}

	public List<String> getFirst() {
		return first;
	}

	public void setFirst(List<String> first) {
		this.first = first;
	}

	public List<String> getThird() {
		return third;
	}

	public void setThird(List<String> third) {
		this.third = third;
	}

	public void setFifth(List<String> fifth) {
		this.fifth = fifth;
	}

	public List<String> getSeventh() {
		return seventh;
	}

	public void setSeventh(List<String> seventh) {
		this.seventh = seventh;
	}

	public List<String> getSixth() {
		return sixth;
	}

	public void setSixth(List<String> sixth) {
		this.sixth = sixth;
	}

	public void setEighth(List<String> eighth) {
		this.eighth = eighth;
	}

	/**
	 * Lazily creates the list, so the field stays null until the first add or set; the setter call
	 * then stores the same reference back and leaves state unchanged.
	 */
	public void addFifth(String s) {
		if (this.fifth == null) {
			this.fifth = new ArrayList<String>();
		}
		this.fifth.add(s);
		setFifth(this.fifth);
	}

	public List<String> getExtra() {
		return extra;
	}

	public void setFirstCounts(List<Integer> firstCounts) {
		this.firstCounts = firstCounts;
	}

	public List<Float> getFloats() {
		return floats;
	}

	public List<String> getFourth() {
		return fourth;
	}

	/**
	 * Same lazy pattern as addFifth; the new entry's index equals the number of entries already
	 * present, including nulls from addNull.
	 */
	public void addSecond(String s) {
		if (this.second == null) {
			this.second = new ArrayList<String>();

		}
		this.second.add(s);
		this.setSecond(this.second);
	}

	public void addThird(String s) {
		if (this.third == null) {
			this.third = new ArrayList<String>();

		}
		this.third.add(s);
		this.setThird(this.third);
	}

	public void addFourth(String s) {
		if (this.fourth == null) {
			this.fourth = new ArrayList<String>();

		}
		this.fourth.add(s);
		this.setFourth(this.fourth);
	}

	public void addFirst(String s) {
		if (this.first == null) {
			this.first = new ArrayList<String>();

		}
		this.first.add(s);
		this.setFirst(this.first);
	}

	public void addSixth(String s) {
		if (this.sixth == null) {
			this.sixth = new ArrayList<String>();

		}
		this.sixth.add(s);
		this.setSixth(this.sixth);
	}

	public void addSeventh(String s) {
		if (this.seventh == null) {
			this.seventh = new ArrayList<String>();

		}
		this.seventh.add(s);
		this.setSeventh(this.seventh);
	}

	public void addEighth(String s) {
		if (this.eighth == null) {
			this.eighth = new ArrayList<String>();

		}
		this.eighth.add(s);
		this.setEighth(this.eighth);
	}

	public void addExtra(String s) {
		if (this.extra == null) {
			this.extra = new ArrayList<String>();

		}
		this.extra.add(s);
		this.setExtra(this.extra);
	}

	/**
	 * The int is autoboxed to Integer on add; entries added here are never null, unlike the
	 * padding from addNull.
	 */
	public void addSecondCount(int i) {
		if (this.secondCounts == null) {
			this.secondCounts = new ArrayList<Integer>();
		}
		this.secondCounts.add(i);
		setSecondCounts(this.secondCounts);
	}

	public void addFirstCount(int i) {
		if (this.firstCounts == null) {
			this.firstCounts = new ArrayList<Integer>();
		}
		this.firstCounts.add(i);
		setFirstCounts(this.firstCounts);
	}

	// Removes the entry only from lists whose last position is the given index
	public void removeAt(int index) {
		// For example, if first holds 3 entries and floats holds 2, removeAt(2) shrinks first to 2
		// and leaves floats alone. For the Integer lists the int argument selects remove(int
		// index), not remove(Object). Passing -1 when some non-null list is empty satisfies the
		// size check and makes remove throw IndexOutOfBoundsException.
		if (this.first != null && this.first.size() - 1 == index)
			this.first.remove(index);
		if (this.second != null && this.second.size() - 1 == index)
			this.second.remove(index);
		if (this.third != null && this.third.size() - 1 == index)
			this.third.remove(index);
		if (this.fourth != null && this.fourth.size() - 1 == index)
			this.fourth.remove(index);
		if (this.fifth != null && this.fifth.size() - 1 == index)
			this.fifth.remove(index);
		if (this.sixth != null && this.sixth.size() - 1 == index)
			this.sixth.remove(index);
		if (this.seventh != null && this.seventh.size() - 1 == index)
			this.seventh.remove(index);
		if (this.eighth != null && this.eighth.size() - 1 == index)
			this.eighth.remove(index);
		if (this.secondCounts != null && this.secondCounts.size() - 1 == index)
			this.secondCounts.remove(index);
		if (this.firstCounts != null && this.firstCounts.size() - 1 == index)
			this.firstCounts.remove(index);
		if (this.floats != null && this.floats.size() - 1 == index)
			this.floats.remove(index);
		if (this.extra != null && this.extra.size() - 1 == index)
			this.extra.remove(index);

	}

	/**
	 * Takes a boxed Float, so a null rating is stored as-is and must be checked before unboxing.
	 */
	public void addFloat(Float f) {
		if (this.floats == null) {
			this.floats = new ArrayList<Float>();
		}
		this.floats.add(f);
		setFloats(this.floats);
	}

	/**
	 * Puts the rows in the given order: row i becomes the row that was at order.get(i). Rows past
	 * the order's size stay where they are; null lists are skipped.
	 */
	public void reorder(List<Integer> order) {
		// Applies the same permutation to every non-null list so that rows stay aligned. Each list
		// needs at least order.size() entries, and every order value must be a valid index into
		// it, or an IndexOutOfBoundsException is thrown partway through, leaving earlier lists
		// already reordered.
		for (List<?> list : new List<?>[] {first, second, third, fourth, fifth, sixth, seventh, eighth,
				extra, firstCounts, secondCounts, floats}) {
			if (list != null) {
				reorderList(list, order);
			}
		}
	}

	/**
	 * Copies the list first because set overwrites slots that later positions may still read. For
	 * example, [a, b, c] with order [2, 0, 1] becomes [c, a, b], whereas reading in place would
	 * give [c, c, c]. The type parameter lets one helper serve the String, Integer and Float
	 * lists.
	 */
	private static <T> void reorderList(List<T> list, List<Integer> order) {
		List<T> before = new ArrayList<T>(list);
		for (int i = 0; i < order.size(); i++) {
			list.set(i, before.get(order.get(i)));
		}
	}

	// Appends a null placeholder to every list that already exists
	public void addNull() {
		// Lists never created stay null rather than being started with a null entry, so their
		// sizes can differ from those of the padded lists.
		if (this.first != null)
			this.first.add(null);
		if (this.second != null)
			this.second.add(null);
		if (this.third != null)
			this.third.add(null);
		if (this.fourth != null)
			this.fourth.add(null);
		if (this.fifth != null)
			this.fifth.add(null);
		if (this.sixth != null)
			this.sixth.add(null);
		if (this.seventh != null)
			this.seventh.add(null);
		if (this.eighth != null)
			this.eighth.add(null);
		if (this.secondCounts != null)
			this.secondCounts.add(null);
		if (this.firstCounts != null)
			this.firstCounts.add(null);
		if (this.floats != null)
			this.floats.add(null);
		if (this.extra != null)
			this.extra.add(null);
	}

	/**
	 * Ignores its argument and changes no state.
	 */
	public void noop(String string) {

	}

	/**
	 * Clears in place instead of replacing fields, so lists already returned by getters become
	 * empty too, the fields stay non-null, and later adds reuse the same list objects.
	 */
	public void clearAll() {
		if (this.first != null)
			this.first.clear();
		if (this.second != null)
			this.second.clear();
		if (this.third != null)
			this.third.clear();
		if (this.fourth != null)
			this.fourth.clear();
		if (this.fifth != null)
			this.fifth.clear();
		if (this.sixth != null)
			this.sixth.clear();
		if (this.seventh != null)
			this.seventh.clear();
		if (this.eighth != null)
			this.eighth.clear();
		if (this.secondCounts != null)
			this.secondCounts.clear();
		if (this.firstCounts != null)
			this.firstCounts.clear();
		if (this.floats != null)
			this.floats.clear();
		if (this.extra != null)
			this.extra.clear();
	}

	/**
	 * The names the product list parsers (ProductListResponseParser, SubCategoryWebApi,
	 * ProfileResponseParser) and the product adapters use. Product id is first, name second, price
	 * third, special price fourth, percentage fifth, option sixth, thumb or image seventh, shipping
	 * eighth, rating floats, reviews (or the placeholder string, or the vendor minimum) extra, cart
	 * count (or hide-add-to-cart flag, or minimum quantity) firstCounts, and wishlist count (or the
	 * second flag, or quantity) secondCounts.
	 */
	public void addProductId(String s) {
		addFirst(s);
	}

	public void addId(String s) {
		addFirst(s);
	}

	public void addName(String s) {
		addSecond(s);
	}

	public void addPrice(String s) {
		addThird(s);
	}

	public void addSpecialOption(String s) {
		addFourth(s);
	}

	public void addPercentage(String s) {
		addFifth(s);
	}

	public void addOption(String s) {
		addSixth(s);
	}

	public void addThumb(String s) {
		addSeventh(s);
	}

	public void addImage(String s) {
		addSeventh(s);
	}

	public void addShipping(String s) {
		addEighth(s);
	}

	public void addRating(Float f) {
		addFloat(f);
	}

	public void addReviews(String s) {
		addExtra(s);
	}

	public void addString(String s) {
		addExtra(s);
	}

	public void addMinimum(String s) {
		addExtra(s);
	}

	public void addCartCount(int i) {
		addFirstCount(i);
	}

	public void addHideAddToCart(int i) {
		addFirstCount(i);
	}

	public void addMinimumQuantity(int i) {
		addFirstCount(i);
	}

	public void addWishlistCount(int i) {
		addSecondCount(i);
	}

	public void addInt(int i) {
		addSecondCount(i);
	}

	public void addQuantity(int i) {
		addSecondCount(i);
	}

	/**
	 * getProductIds, getProducts and getItems all return the first list itself, so they are
	 * interchangeable and share every change.
	 */
	public List<String> getProductIds() {
		return this.first;
	}

	public List<String> getProducts() {
		return this.first;
	}

	public List<String> getItems() {
		return this.first;
	}

	public List<String> getNames() {
		return this.second;
	}

	public List<String> getPrices() {
		return this.third;
	}

	public List<String> getSpecialPrices() {
		return this.fourth;
	}

	public List<String> getProductOptions() {
		return this.sixth;
	}

	public List<String> getImageUrls() {
		return this.seventh;
	}

	/**
	 * Entries may be null, coming from addNull or from addRating(null), so callers must check
	 * before unboxing.
	 */
	public List<Float> getRatings() {
		return this.floats;
	}

	public List<String> getRatingTexts() {
		return this.extra;
	}

	/**
	 * Shares firstCounts with addHideAddToCart and addMinimumQuantity, so which meaning a row
	 * holds depends on which alias filled it.
	 */
	public List<Integer> getCartCounts() {
		return this.firstCounts;
	}

}
