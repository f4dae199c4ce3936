/*
 * Exposes two string lists, names and values, through getters only.
 */
package com.raltanix.model.stores;

import java.util.List;

public class PairListHolder {
    List<String> names;
    List<String> values;

    public List<String> getNames() {
        return names;
    }

    public List<String> getValues() {
        return values;
    }
}
