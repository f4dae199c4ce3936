package com.raltanix.model.orders;

import java.util.List;

/**
 * Has no setter, so values stays null unless assigned from within this package.
 */
public class ReadOnlyListHolder {
    List<String> values;

    public List<String> getValues() {
        return values;
    }
}
