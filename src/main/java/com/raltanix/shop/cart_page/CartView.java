/*
 * Callbacks through which the cart code drives the cart screen: showing products and subtotals,
 * updating quantities, removing or moving items, applying coupons, and reporting errors or an
 * empty cart.
 */
package com.raltanix.shop.cart_page;

import com.raltanix.model.product.lists.ProductLists;
import com.raltanix.book.tags.pairs.DualListBuffer;

public interface CartView {
    void showMessage(String textMessage);

    void showCart(ProductLists products, DualListBuffer subtotal);

    void updateTitle();

    void hideProgressDialog();

    void showMainLayout();

    void showToast(String message);

    void showSubTotal(DualListBuffer subtotal);

    void updateQuantity(DualListBuffer subtotal, String price, int position, String cartId);

    void removeFromCart(String url, int key, String textMessage);

    void applyCoupon(String url, DualListBuffer subtotal, String title);


    void requestQuantityUpdate(String prodId, String quantity, int position);

    /**
     * CartAdapter calls this for both remove and wishlist. textMessage carries the action key and
     * cartId carries the cart line's id.
     */
    void updateCartItem(String url, String textMessage, String prodId, int position, String cartId, int listPosition);

    void onQtyUpdateFailed(String message, String position);

    void setCartCount(int count);

    void showEmptyCart();

    void showError(String message);
}
