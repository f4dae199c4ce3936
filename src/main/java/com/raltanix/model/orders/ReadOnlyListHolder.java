package com.raltanix.model.orders;

import java.util.List;

/**
 * The values behind the entries of a choice list, in the entries' order; null until set.
 */
public class ReadOnlyListHolder {
    List<String> values;

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
