/*
 * Holds the details of one record as eleven string fields plus one PairRecord and one TwinRecord,
 * filled through plain setters or through the descriptive setters that forward to them. It
 * implements Serializable, as do both nested record types, so the nested records are serialized
 * with it. Every field is null until set.
 */
package com.raltanix.model.records;

import java.io.Serializable;

public class DetailRecord implements Serializable {
    /**
     * Holds a TwinRecord despite its name, and setTwinRecord and getTwinRecord write and read it.
     */
    TwinRecord listRecord;
    PairRecord pairRecord;
    /**
     * All string fields keep whatever the setters pass, including null or empty strings, because
     * nothing here trims or checks them.
     */
    String heading;
    String subtitle;
    String pageCount;
    String language;
    String isbn;
    String format;
    String description;
    String publisher;
    String editor;
    String summary;
    String edition;

    /**
     * Stores the reference, so later adds on the same TwinRecord show up here.
     */
    public void setTwinRecord(TwinRecord listRecord) {
        this.listRecord = listRecord;
    }

    public String getFormat() {
        return format;
    }

    public String getDescription() {
        return description;
    }

    public String getEdition() {
        return edition;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
    public String getHeading() {
        return heading;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }
    public String getLanguage() {
        return language;
    }

    public PairRecord getPairRecord() {
        return pairRecord;
    }
    /**
     * Returns the stored reference, not a copy, so adding to it changes this record.
     */
    public TwinRecord getTwinRecord() {
        return listRecord;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPairRecord(PairRecord pairRecord) {
        this.pairRecord = pairRecord;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getEditor() {
        return editor;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    public String getSummary() {
        return summary;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The names the order detail parser uses, on the fields ShipInfoTabFragment reads: order id in
     * heading, status in edition, date in summary, payment method in editor, shipping method in
     * publisher, shipping address in subtitle, payment address in language, comment in description,
     * tracking code in isbn, tracker link in format and invoice number in pageCount; totals and
     * vouchers are the PairRecord and the TwinRecord.
     */
    public void setOrderId(String s) {
        // Each descriptive setter overwrites its slot, so calling it twice keeps only the second
        // value.
        setHeading(s);
    }

    public void setStatus(String s) {
        setEdition(s);
    }

    public void setDateAdded(String s) {
        setSummary(s);
    }

    public void setPaymentMethod(String s) {
        setEditor(s);
    }

    public void setShippingMethod(String s) {
        setPublisher(s);
    }

    public void setShippingAddress(String s) {
        setSubtitle(s);
    }

    public void setPaymentAddress(String s) {
        setLanguage(s);
    }

    public void setComment(String s) {
        setDescription(s);
    }

    public void setTrackingCode(String s) {
        setIsbn(s);
    }

    public void setTrackerLink(String s) {
        setFormat(s);
    }

    public void setInvoiceNo(String s) {
        setPageCount(s);
    }

    /**
     * Totals fill the PairRecord slot and setVouchers fills the TwinRecord slot, so each is read
     * back through its own getter.
     */
    public void setTotals(PairRecord v) {
        setPairRecord(v);
    }

    public void setVouchers(TwinRecord v) {
        setTwinRecord(v);
    }

    /**
     * Returns heading, the same value as getHeading, so it is null until setOrderId or setHeading
     * runs.
     */
    public String getOrderInfo() {
        return this.heading;
    }

}
