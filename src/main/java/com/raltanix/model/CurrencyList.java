package com.raltanix.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The currencies offered by the shop, one entry per index across the lists, and the code of the
 * selected one. Stored as JSON by SharedPrefManager, so the fields stay plain (not final, static or
 * transient).
 */
public class CurrencyList {

    List<String> codes = new ArrayList<>();

    List<String> symbols = new ArrayList<>();

    List<String> flags = new ArrayList<>();

    List<String> names = new ArrayList<>();

    List<Integer> ids = new ArrayList<>();

    String selectedCode;

    public CurrencyList() {
    }

    public void addCode(String code) {
        codes.add(code);
    }

    public void addSymbol(String symbol) {
        symbols.add(symbol);
    }

    public void addFlag(String flag) {
        flags.add(flag);
    }

    public void addName(String name) {
        names.add(name);
    }

    public void addId(int id) {
        ids.add(id);
    }

    public void selectCurrency(String code) {
        selectedCode = code;
    }
}
