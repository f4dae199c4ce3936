/*
 * Holds nine string slots and two string lists that the descriptive setters below fill by
 * forwarding to the generic sourceX setters and the listI and listJ adders. The add methods create
 * their list on first use and append in call order, so the lists only grow and are never reset
 * here. Getters hand back the stored references, so a caller that changes a returned list changes
 * this object's state.
 */
package com.raltanix.model.lists;

import java.util.ArrayList;
import java.util.List;

public class FieldStore {

    /**
     * Each string slot starts null and stays null until its setter, or a descriptive setter that
     * forwards to it, runs.
     */
    String sourceA;
    String sourceB;
    String sourceC;
    String sourceD;
    String sourceE;
    String sourceF;
    String sourceG;
    String sourceH;
    /**
     * Nothing here keeps listI and listJ the same length, so the key at index i pairs with the
     * value at index i only if callers add exactly one value per key.
     */
    List<String> listI;
    List<String> listJ;
    String sourceK;

    public void setListI(List<String> listI) {
        this.listI = listI;
    }

    public void setListJ(List<String> listJ) {
        this.listJ = listJ;
    }

    public void setSourceD(String sourceD) {
        this.sourceD = sourceD;
    }

    public void setSourceE(String sourceE) {
        this.sourceE = sourceE;
    }

    public void setSourceF(String sourceF) {
        this.sourceF = sourceF;
    }

    public List<String> getListI() {
        return listI;
    }

    public List<String> getListJ() {
        return listJ;
    }

    public void setSourceK(String sourceK) {
        this.sourceK = sourceK;
    }

    public void setSourceG(String sourceG) {
        this.sourceG = sourceG;
    }

    public void setSourceH(String sourceH) {
        this.sourceH = sourceH;
    }

    public void setSourceA(String sourceA) {
        this.sourceA = sourceA;
    }

    public void setSourceB(String sourceB) {
        this.sourceB = sourceB;
    }

    public String getSourceD() {
        return sourceD;
    }

    public String getSourceE() {
        return sourceE;
    }

    public String getSourceF() {
        return sourceF;
    }

    public String getSourceC() {
        return sourceC;
    }

    public String getSourceK() {
        return sourceK;
    }

    public void setSourceC(String sourceC) {
        this.sourceC = sourceC;
    }

    public String getSourceG() {
        return sourceG;
    }

    public String getSourceH() {
        return sourceH;
    }


    public String getSourceA() {
        return sourceA;
    }

    public String getSourceB() {
        return sourceB;
    }

    /**
     * Creates listI on the first call and then appends, so a null list becomes a one-element list.
     * A list passed earlier to setListI is appended to in place.
     */
    public void addListI(String item){
        if (this.listI == null) {
            listI = new ArrayList<String>();
        }
        this.listI.add(item);
        // Stores the same reference back, so this call leaves the field unchanged.
        setListI(this.listI);
    }

    public void addListJ(String item){
        if (this.listJ == null) {
            listJ = new ArrayList<String>();
        }
        this.listJ.add(item);
        setListJ(this.listJ);
    }


    /**
     * Ignores its argument and changes no state.
     */
    public void addNoOp(String item){
    }

    /**
     * The names the edit-address parser sets: first name, last name, company, address 1 and 2, city,
     * postcode and zone id in sourceA..sourceH, country id in sourceK (read by CreateEditAddress), and
     * the custom field keys and values in listI and listJ. The company id has no slot and is dropped.
     */
    public void setFirstname(String s) {
        setSourceA(s);
    }

    public void setLastname(String s) {
        setSourceB(s);
    }

    public void setCompany(String s) {
        setSourceC(s);
    }

    public void setCompanyId(String s) {
        addNoOp(s);
    }

    public void setAddress1(String s) {
        setSourceD(s);
    }

    public void setAddress2(String s) {
        setSourceE(s);
    }

    public void setCity(String s) {
        setSourceF(s);
    }

    public void setPostcode(String s) {
        setSourceG(s);
    }

    public void setZoneId(String s) {
        setSourceH(s);
    }

    public void setCountryId(String s) {
        setSourceK(s);
    }

    public void addCustomFieldKey(String s) {
        addListI(s);
    }

    public void addCustomFieldValue(String s) {
        addListJ(s);
    }

}
