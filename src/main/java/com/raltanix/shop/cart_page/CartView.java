package com.raltanix.shop.cart_page;

import com.raltanix.model.product.lists.ProductLists;
import com.raltanix.model.product.lists.StringListPair;

/**
 * Callbacks from the cart logic and adapter to the cart screen.
 */
public interface CartView {
    void showMessage(String textMessage);

    void showCart(ProductLists products, StringListPair subtotal);

    void hideProgress();

    void showEmptyCart();

    void showToast(String message);

    void showSubtotal(StringListPair subtotal);

    void updateQuantity(StringListPair subtotal, String price, int position, String cartId);

    void removeFromCart(String url, int key, String textMessage);

    void applyCoupon(String url, StringListPair subtotal, String title);


    void addToWishlist(String prodId, String quantity, int position);

    /**
     * position and listPosition are separate parameters. CartAdapter passes the same value for
     * both.
     */
    void updateCartItem(String url, String textMessage, String prodId, int position, String cartId, int listPosition);

    void showAlert(String url, String textMessage);

    void setCartCount(int count);

    void hideCartBadge();

    void showError(String message);
}
