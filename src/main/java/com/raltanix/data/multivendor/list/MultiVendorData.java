/*
 * Keeps the vendor list as nine parallel string lists, and each add method appends to just one of
 * them. Index i is therefore the same vendor in all lists only while a page adds to every list
 * once per vendor. addLoadingItem and removeLoadingItem walk all nine lists through allLists,
 * which keeps them the same length. The getters return the live lists, so readers see the loading
 * row's nulls until the row is removed.
 */
package com.raltanix.data.multivendor.list;

import java.util.ArrayList;
import java.util.List;

/**
 * The vendors of the vendor list, one entry per vendor in every list; VendorListParser appends
 * each page. A loading row is a null entry at the end of every list.
 */
public class MultiVendorData {
    List<String> mainBanner = new ArrayList<>();
    List<String> storeLogo = new ArrayList<>();
    List<String> storeName = new ArrayList<>();
    List<String> vendorName = new ArrayList<>();
    List<String> productCount = new ArrayList<>();
    List<String> email = new ArrayList<>();
    List<String> phone = new ArrayList<>();
    List<String> vendorId = new ArrayList<>();
    List<String> city = new ArrayList<>();

    public void addThumb(String thumb) {
        mainBanner.add(thumb);
    }

    public void addSmallThumb(String smallThumb) {
        storeLogo.add(smallThumb);
    }

    public void addStoreName(String name) {
        storeName.add(name);
    }

    public void addFirstName(String firstName) {
        vendorName.add(firstName);
    }

    public void addTotalProduct(String totalProduct) {
        productCount.add(totalProduct);
    }

    public void addEmail(String address) {
        email.add(address);
    }

    public void addTelephone(String telephone) {
        phone.add(telephone);
    }

    public void addVendorId(String id) {
        vendorId.add(id);
    }

    public void addCity(String name) {
        city.add(name);
    }

    public List<String> getMainBanner() {
        return mainBanner;
    }

    public List<String> getStoreLogo() {
        return storeLogo;
    }

    public List<String> getStoreName() {
        return storeName;
    }

    public List<String> getVendorName() {
        return vendorName;
    }

    public List<String> getProductCount() {
        return productCount;
    }

    public List<String> getEmail() {
        return email;
    }

    public List<String> getPhone() {
        return phone;
    }

    public List<String> getVendorId() {
        return vendorId;
    }

    public List<String> getCity() {
        return city;
    }

    /** Adds the loading row: a null at the end of every list. */
    public void addLoadingItem() {
        // Appends to all nine lists so that their sizes stay equal; calling it twice adds two null
        // rows.
        for (List<String> list : allLists())
            list.add(null);
    }

    /** Removes the loading row, if the last entry is one. */
    public void removeLoadingItem() {
        // Checks each list on its own, so a list whose last entry is a null vendor value is
        // trimmed as well. At most one entry comes off each list per call: after two
        // addLoadingItem calls, one null row remains.
        for (List<String> list : allLists())
            if (!list.isEmpty() && list.get(list.size() - 1) == null)
                list.remove(list.size() - 1);
    }

    /**
     * Builds a new list that holds the nine field lists themselves, not copies, so adding or
     * removing through it changes the fields; the order of the lists here does not affect any
     * result.
     */
    private List<List<String>> allLists() {
        List<List<String>> lists = new ArrayList<>();
        lists.add(mainBanner);
        lists.add(storeLogo);
        lists.add(storeName);
        lists.add(vendorName);
        lists.add(productCount);
        lists.add(email);
        lists.add(phone);
        lists.add(vendorId);
        lists.add(city);
        return lists;
    }
}
