/*
 * Callbacks through which parsing reports either a category list or an error message.
 */
package com.raltanix.shop.categorylist;

import com.raltanix.b.c.stringlists.StringListStore;

public interface CategoryView {
    void showError(String message);
    void showCategories(StringListStore categoryData);
}
