/*
 * Collects six string lists, each created by its add method on first use and appended in call
 * order, with setters that replace a list outright. Values at one index across the lists describe
 * one row only if callers add to each list once per row. The named getters below return the same
 * live lists as the Greek-letter getters.
 */
package com.raltanix.model.stores;

import java.util.ArrayList;
import java.util.List;

public class SixListStore {

    /**
     * All six lists are null until added to or set, so a getter on an untouched list returns null.
     */
    List<String> alpha;
    List<String>beta;
    List<String> gamma;
    List<String> delta;
    List<String> epsilon;
    List<String> zeta;

    public List<String> getEpsilon() {
        return epsilon;
    }
    public List<String> getBeta() {
        return beta;
    }
    public List<String> getZeta() {
        return zeta;
    }

    /**
     * Replaces the list, and passing null makes the next addZeta start a fresh one.
     */
    public void setZeta(List<String> zeta) {
        this.zeta = zeta;
    }

    public void setAlpha(List<String> alpha) {
        this.alpha = alpha;
    }

    public void setDelta(List<String> delta) {
        this.delta = delta;
    }

    public void setEpsilon(List<String> epsilon) {
        this.epsilon = epsilon;
    }

    public void setGamma(List<String> gamma) {
        this.gamma = gamma;
    }

    public void setBeta(List<String> beta) {
        this.beta = beta;
    }

    public List<String> getAlpha() {
        return alpha;
    }

    public List<String> getDelta() {
        return delta;
    }

    /**
     * For example, calling addAlpha("4") twice gives [4, 4], since duplicates are kept.
     */
    public void addAlpha(String alpha) {
        if (this.alpha == null) {
            this.alpha = new ArrayList<>();
        }
        this.alpha.add(alpha);
        // Stores the same reference back, so the field is unchanged.
        setAlpha(this.alpha);
    }

    public void addEpsilon(String epsilon) {
        if (this.epsilon == null) {
            this.epsilon = new ArrayList<>();
        }
        this.epsilon.add(epsilon);
        setEpsilon(this.epsilon);
    }

    public void addGamma(String gamma) {
        if (this.gamma == null) {
            this.gamma = new ArrayList<>();
        }
        this.gamma.add(gamma);
        setGamma(this.gamma);
    }

    public void addBeta(String beta) {
        if (this.beta == null) {
            this.beta = new ArrayList<>();
        }
        this.beta.add(beta);
        setBeta(this.beta);
    }

    public void addZeta(String zeta) {
        if (this.zeta == null) {
            this.zeta = new ArrayList<>();
        }
        this.zeta.add(zeta);
        setZeta(this.zeta);
    }

    public void addDelta(String delta) {
        if (this.delta == null) {
            this.delta = new ArrayList<>();
        }
        this.delta.add(delta);
        setDelta(this.delta);
    }

    /**
     * The names ReturnProductAdapter reads, in the order of the lists that have getters: return id
     * (alpha), order id (beta), status (delta), date added (epsilon, whose size the parser checks as
     * the adapter counts rows by it) and name (zeta).
     */
    public List<String> getTransactionIds() {
        // Returns alpha itself, the same list as getAlpha, so changes through either getter show
        // in both.
        return this.alpha;
    }

    public List<String> getPayments() {
        return this.beta;
    }

    public List<String> getComments() {
        return this.delta;
    }

    public List<String> getPaymentMethods() {
        // Returns epsilon itself, which stays null until addEpsilon or setEpsilon runs, even if
        // other lists already have values.
        return this.epsilon;
    }

    public List<String> getTransactionNames() {
        return this.zeta;
    }

}
