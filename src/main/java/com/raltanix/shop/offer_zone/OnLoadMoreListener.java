/*
 * Callback the adapter invokes when the list nears its end.
 */
package com.raltanix.shop.offer_zone;

public interface OnLoadMoreListener {
    void onLoadMore();
}
