/*
 * Holds string keys used to name values passed between screens and stored in preferences. They are
 * instance fields, so callers create a PrefKeys to read them, while the CookieManager is static
 * and shared by all instances.
 */
package com.raltanix.library;

import java.net.CookieManager;

public class  PrefKeys {
    /**
     * Created once when the class loads and shared by every instance.
     */
    public static CookieManager cookieManager = new CookieManager();
    /**
     * 100000 milliseconds, that is 100 seconds.
     */
    public int timeoutMillis = 100000 ;
    public String aboutUsKey = "about_us";
    public String buyNowKey = "buynow";
    public String checkboxKey = "checkbox";
    public String contactUsKey = "contact_us";
    /**
     * Has no initialiser, so it is null unless a caller assigns it.
     */
    public String defaultKey;
    public String deliveryKey = "delivery";
    public String editAddressKey = "edit_address";
    public String failedKey = "failed";
    public String filterKey = "filterPojo";
    public String filterPriceKey = "filterPricePojo";
    public String gridAdapterKey = "gridAdapter";
    public String orderFailedKey = "orderfailed";
    public String pageNameKey = "page_name";
    public String privacyKey = "privacy";

    public String radioKey = "radio";

    public String returnExchangeKey = "returnExchange";
    public String searchFilterOptionKey = "searchFlterOpionList";
    public String successKey = "success";
    public String termKey = "term";
    public String trackingKey = "tracking";
    public String trackingUrlKey = "trackingUrl";
    public String wishlistKey = "wishlist";
}
