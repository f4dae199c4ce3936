/*
 * Keeps the values of an order list as parallel string lists, each appended one value at a time by
 * an add method that creates the list on first use. clearAll logs the call and then swaps all
 * eight list fields for new empty ArrayLists. References obtained earlier from the getters keep
 * their old contents while the object starts over.
 */
package com.raltanix.model.orders;

import com.raltanix.library.helper.CommonMethods;
import java.util.ArrayList;
import java.util.List;

public class OrderData {

    /**
     * Passed as the log tag in clearAll.
     */
    String tag  ="MyOrderPojo";
    List<String> titles;
    List<Object> objects;
    List<String> dates;
    List<String> prices;
    List<String> quantities;
    List<String> customers;
    List<String> addresses;
    List<String> statuses;

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public List<String> getTitles() {
        return titles;
    }

    public void setDates(List<String> dates) {
        this.dates = dates;
    }

    public void setPrices(List<String> prices) {
        this.prices = prices;
    }

    public void setQuantities(List<String> quantities) {
        this.quantities = quantities;
    }

    /**
     * Creates titles on first use and then appends. The if has no braces, so only the allocation
     * is conditional.
     */
    public void addTitle(String title) {
        if (this.titles == null)
            this.titles = new ArrayList<>();

        this.titles.add(title);
        setTitles(this.titles);
    }

    public void setCustomers(List<String> customers) {
        this.customers = customers;
    }

    public List<String> getDates() {
            return dates;
    }

    public List<String> getPrices() {
        return prices;
    }
    public List<String> getQuantities() {
        return quantities;
    }


    public void addCustomer(String customer) {
        if (this.customers == null)
            this.customers = new ArrayList<>();

        this.customers.add(customer);
        setCustomers(this.customers);
    }

    /**
     * Dates, prices and quantities grow independently, so index i lines up across them only if
     * callers add one of each per order.
     */
    public void addDate(String date) {
        if (this.dates == null)
            this.dates = new ArrayList<>();

        this.dates.add(date);
        setDates(this.dates);
    }

    public void addPrice(String price) {
        if (this.prices == null)
            this.prices = new ArrayList<>();

        this.prices.add(price);
        setPrices(this.prices);
    }

    public void addQuantity(String quantity) {
        if (this.quantities == null)
            this.quantities = new ArrayList<>();

        this.quantities.add(quantity);
        setQuantities(this.quantities);
    }

    /**
     * Returns 1 in every case, since no path returns anything else.
     */
    public int clearAll(){
        new CommonMethods().logDebug(tag, "clearAllData");

        // Each list, null or not, becomes a new empty ArrayList rather than being cleared in
        // place. A list a caller already holds, or passed in through a setter, keeps its items.
        if (titles == null) {
            titles = new ArrayList<>();}
        else titles = new ArrayList<>();

        if (dates == null) {
            dates = new ArrayList<>();}
        else dates = new ArrayList<>();

        if (prices == null) {
            prices = new ArrayList<>();}
        else prices = new ArrayList<>();

        if (quantities == null) {
            quantities = new ArrayList<>();}
        else quantities = new ArrayList<>();

        if (customers == null) {
            customers = new ArrayList<>();}
        else customers = new ArrayList<>();

        if (addresses == null) {
            addresses = new ArrayList<>();}
        else addresses = new ArrayList<>();

        if (statuses == null) {
            statuses = new ArrayList<>();}
        else statuses = new ArrayList<>();

        if (objects == null) {
            objects = new ArrayList<>();}
        else objects = new ArrayList<>();

        return 1;
    }


}
