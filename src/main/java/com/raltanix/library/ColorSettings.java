/*
 * Builds the app's colour palette once: the constructor reads each colour string from the
 * AppDatabaseHelper singleton and stores it in a public field, and the constructor is the only
 * code here that sets them. Almost every loader applies one rule: a stored value is used only when
 * it is non-null and longer than two characters, otherwise a hard-coded hex default is returned.
 * Most loaders also catch any exception and return that default, so a failing lookup still yields
 * a colour. Values stay as strings; callers such as CartBadgeDrawable parse them with
 * Color.parseColor.
 */
package com.raltanix.library;

import android.content.Context;

import com.raltanix.splashscreen.database.AppDatabaseHelper;

public class ColorSettings {
    public String accentColor;
    public String blackColor;
    public String capDefaultAddressColor;
    public String capEditHintColor;
    public String capSubmitBgColor;
    public String cartNumberBadgeColor;
    public String cartNumberBgColor;
    public String cartNumberTextColor;
    public String checkoutAddressColor;
    public String checkoutPaymentBgColor;
    public String checkoutPriceColor;
    /**
     * Shared store that every loader reads; it must be assigned before any of them runs.
     */
    AppDatabaseHelper prefs;
    public String homepageBgColor;
    public String homepageDividerColor;
    public String homepageMrpColor;
    public String messageHintColor;
    public String offerAllProductColor;
    public String offerDiscountBgColor;
    public String offerFiltersColor;
    public String orderCancelTrackColor;
    public String orderDividersColor;
    public String orderPlacedColor;
    public String orderPriceValueColor;
    public String orderStatusColor;
    public String primaryColor;
    public String primaryDarkColor;
    public String productOptionColor;
    public String productSizeBgColor;
    public String ratingErrorColor;
    public String returnHighlightedColor;
    public String returnLinkColor;
    public String returnProductCountBgColor;
    public String whiteColor;
    public String backgroundColor;
    public String borderColor;
    public String buttonColor;
    public String buttonTextColor;
    public String filterLabelColor;
    public String filterValueBackgroundColor;
    public String headerTextColor;
    public String headingColor;
    public String labelColor;
    public String oldPriceColor;
    public String priceColor;
    public String reloadColor;
    public String secondaryColor;
    public String textColor;
    public String themeColor;
    public String titleColor;
    public String valueTextColor;

    public ColorSettings(Context context) {
        // Assigned first because every load call below dereferences this.prefs and would throw
        // NullPointerException if it were still null.
        this.prefs = AppDatabaseHelper.getInstance(context);
        this.primaryColor = loadPrimaryColor();
        this.primaryDarkColor = loadPrimaryDarkColor();
        this.accentColor = loadAccentColor();
        this.blackColor = loadBlackColor();
        this.whiteColor = loadWhiteColor();
        this.homepageBgColor = loadHomepageBgColor();
        this.homepageDividerColor = loadHomepageDividerColor();
        this.homepageMrpColor = loadHomepageMrpColor();
        this.capEditHintColor = loadCapEditHintColor();
        this.capDefaultAddressColor = loadCapDefaultAddressColor();
        this.capSubmitBgColor = loadCapSubmitBgColor();
        this.checkoutAddressColor = loadCheckoutAddressColor();
        this.checkoutPriceColor = loadCheckoutPriceColor();
        this.checkoutPaymentBgColor = loadCheckoutPaymentBgColor();
        loadProductMrpColor();
        this.productSizeBgColor = loadProductSizeBgColor();
        this.orderPlacedColor = loadOrderPlacedColor();
        this.orderCancelTrackColor = loadOrderCancelTrackColor();
        this.orderDividersColor = loadOrderDividersColor();
        this.orderPriceValueColor = loadOrderPriceValueColor();
        this.offerFiltersColor = loadOfferFiltersColor();
        this.offerDiscountBgColor = loadOfferDiscountBgColor();
        this.offerAllProductColor = loadOfferAllProductColor();
        this.returnHighlightedColor = loadReturnHighlightedColor();
        this.returnLinkColor = loadReturnLinkColor();
        this.returnProductCountBgColor = loadReturnProductCountBgColor();
        this.orderStatusColor = loadOrderStatusColor();
        this.ratingErrorColor = loadRatingErrorColor();
        this.messageHintColor = loadMessageHintColor();
        this.cartNumberBgColor = loadCartNumberBgColor();
        this.cartNumberBadgeColor = loadCartNumberBadgeColor();
        this.cartNumberTextColor = loadCartNumberTextColor();
        this.productOptionColor = loadProductOptionColor();
        // From here the fields go through loadColor with keys shared by the dedicated loaders
        // above, so for example backgroundColor and buttonTextColor get the same value as
        // whiteColor, and oldPriceColor the same as homepageMrpColor.
        this.backgroundColor = loadColor("colorWhite", "#FFFFFF");
        this.borderColor = loadColor("colorPrimaryDark", "#303F9F");
        this.buttonColor = loadColor("submit_button", "#fd5253");
        this.buttonTextColor = loadColor("colorWhite", "#FFFFFF");
        this.filterLabelColor = loadColor("colorPrimary", "#fd5253");
        // Fixed value with no stored key, so it cannot be changed through prefs.
        this.filterValueBackgroundColor = "#e8e8e8";
        this.headerTextColor = loadColor("colorBlack", "#000000");
        this.headingColor = loadColor("colorBlack", "#000000");
        this.labelColor = loadColor("colorPrimary", "#fd5253");
        this.oldPriceColor = loadColor("homepage_rcview_mrp_txtcolor", "#BBBCCA");
        this.priceColor = loadColor("colorPrimary", "#fd5253");
        this.reloadColor = loadColor("colorPrimary", "#fd5253");
        this.secondaryColor = loadColor("colorPrimaryDark", "#303F9F");
        this.textColor = loadColor("colorBlack", "#000000");
        this.themeColor = loadColor("colorPrimary", "#fd5253");
        this.titleColor = loadColor("colorBlack", "#000000");
        // Also fixed, independent of the store.
        this.valueTextColor = "#595959";
    }

    /**
     * Same fallback rule as the loaders below, for the colours that share a stored key.
     */
    private String loadColor(String key, String defaultColor) {
        try {
            String result = this.prefs.getString(key);
            // Values of two characters or fewer count as unset: "" and "#f" fall back to the
            // default, while "#fff" is kept.
            if (result != null && result.length() > 2) {
                return result;
            }
            return defaultColor;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultColor;
        }
    }

    /**
     * Reads product_pg_size_rdobtn_bgcolor under the length-over-two rule; a missing, short or
     * throwing lookup gives #DBDADF.
     */
    private String loadProductSizeBgColor() {
        try {
            String result = this.prefs.getString("product_pg_size_rdobtn_bgcolor");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#DBDADF";
        } catch (Exception e) {
            e.printStackTrace();
            return "#DBDADF";
        }
    }

    /**
     * Same rule for the rating dialog error key, falling back to #00008B.
     */
    private String loadRatingErrorColor() {
        try {
            String result = this.prefs.getString("ratingreview_page_add_rating_dilalog_error");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#00008B";
        } catch (Exception e) {
            e.printStackTrace();
            return "#00008B";
        }
    }

    /**
     * Returns the stored return-page highlight colour, or #393842 when it is missing, two
     * characters or shorter, or the lookup throws.
     */
    private String loadReturnHighlightedColor() {
        try {
            String result = this.prefs.getString("return_pg_highlighted_txtclr");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#393842";
        } catch (Exception e) {
            e.printStackTrace();
            return "#393842";
        }
    }

    /**
     * Same rule with the condition inverted; its catch returns #5AAEFF without printing the stack
     * trace.
     */
    private String loadReturnLinkColor() {
        try {
            String result = this.prefs.getString("return_pg_link_txtclr");
            if (result == null || result.length() <= 2) {
                result = "#5AAEFF";
                return result;
            }
            return result;
        } catch (Exception e) {
            return "#5AAEFF";
        }
    }

    /**
     * Like the loader above: the default #F1EFF0 is returned silently from the catch.
     */
    private String loadReturnProductCountBgColor() {
        try {
            String result = this.prefs.getString("return_pg_lnoofproducts_value_bgclr");
            if (result == null || result.length() <= 2) {
                result = "#F1EFF0";
                return result;
            }
            return result;
        } catch (Exception e) {
            return "#F1EFF0";
        }
    }

    /**
     * Reads the menuCartNumbeTextColor key as spelled; a lookup for a differently spelled key
     * would miss the stored value. Falls back to #ffffff.
     */
    private String loadCartNumberTextColor() {
        try {
            String result = this.prefs.getString("menuCartNumbeTextColor");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#ffffff";
        } catch (Exception e) {
            e.printStackTrace();
            return "#ffffff";
        }
    }

    /**
     * Product option colour with fallback #202324.
     */
    private String loadProductOptionColor() {
        try {
            String result = this.prefs.getString("product_option_color");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#202324";
        } catch (Exception e) {
            e.printStackTrace();
            return "#202324";
        }
    }

    /**
     * Default-address text colour with fallback #7E7E7E.
     */
    private String loadCapDefaultAddressColor() {
        try {
            String result = this.prefs.getString("cap_deflt_addr_txtclr");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#7E7E7E";
        } catch (Exception e) {
            e.printStackTrace();
            return "#7E7E7E";
        }
    }

    /**
     * Edit-text hint colour with fallback #A6A5AC.
     */
    private String loadCapEditHintColor() {
        try {
            String result = this.prefs.getString("cap_edtxt_txtclr_hintclr");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#A6A5AC";
        } catch (Exception e) {
            e.printStackTrace();
            return "#A6A5AC";
        }
    }

    /**
     * Submit button background with fallback #AFAFAF.
     */
    private String loadCapSubmitBgColor() {
        try {
            String result = this.prefs.getString("cap_submit_btn_bgclr");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#AFAFAF";
        } catch (Exception e) {
            e.printStackTrace();
            return "#AFAFAF";
        }
    }

    /**
     * Checkout address value colour with fallback #868686.
     */
    private String loadCheckoutAddressColor() {
        try {
            String result = this.prefs.getString("chckout_pg_address_value_txtcolor");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#868686";
        } catch (Exception e) {
            e.printStackTrace();
            return "#868686";
        }
    }

    /**
     * Checkout price value colour with fallback #B4B3B8.
     */
    private String loadCheckoutPriceColor() {
        try {
            String result = this.prefs.getString("chckout_pg_price_value_txtcolor");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#B4B3B8";
        } catch (Exception e) {
            e.printStackTrace();
            return "#B4B3B8";
        }
    }

    /**
     * Payment-method background with fallback #38464F.
     */
    private String loadCheckoutPaymentBgColor() {
        try {
            String result = this.prefs.getString("chckout_pg_slct_pymnt_mthd_bgcolor");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#38464F";
        } catch (Exception e) {
            e.printStackTrace();
            return "#38464F";
        }
    }

    /**
     * Accent colour with fallback #FF4081.
     */
    private String loadAccentColor() {
        try {
            String result = this.prefs.getString("colorAccent");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#FF4081";
        } catch (Exception e) {
            e.printStackTrace();
            return "#FF4081";
        }
    }

    /**
     * Reads colorBlack, falling back to #000000; loadColor uses the same key and default for
     * several text fields.
     */
    private String loadBlackColor() {
        try {
            String result = this.prefs.getString("colorBlack");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#000000";
        } catch (Exception e) {
            e.printStackTrace();
            return "#000000";
        }
    }

    /**
     * Has no try/catch, so an exception from prefs.getString propagates out of the ColorSettings
     * constructor; only null or short values fall back to #fd5253.
     */
    private String loadPrimaryColor() {
        String result = this.prefs.getString("colorPrimary");
        if (result == null || result.length() <= 2) {
            result = "#fd5253";
        }
        return result;
    }

    /**
     * Same shape as loadPrimaryColor: no exception handling, fallback #303F9F for null or short
     * values.
     */
    private String loadPrimaryDarkColor() {
        String result = this.prefs.getString("colorPrimaryDark");
        if (result == null || result.length() <= 2) {
            result = "#303F9F";
        }
        return result;
    }

    /**
     * Reads colorWhite with fallback #FFFFFF.
     */
    private String loadWhiteColor() {
        try {
            String result = this.prefs.getString("colorWhite");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#FFFFFF";
        } catch (Exception e) {
            e.printStackTrace();
            return "#FFFFFF";
        }
    }

    /**
     * Homepage background with fallback #e8e8e8, the same hex as the fixed
     * filterValueBackgroundColor.
     */
    private String loadHomepageBgColor() {
        try {
            String result = this.prefs.getString("homepage_bgcolor");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#e8e8e8";
        } catch (Exception e) {
            e.printStackTrace();
            return "#e8e8e8";
        }
    }

    /**
     * Homepage heading divider colour with fallback #BEBFC1.
     */
    private String loadHomepageDividerColor() {
        try {
            String result = this.prefs.getString("homepage_heading_divider_color");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#BEBFC1";
        } catch (Exception e) {
            e.printStackTrace();
            return "#BEBFC1";
        }
    }

    /**
     * Homepage MRP text colour with fallback #BBBCCA.
     */
    private String loadHomepageMrpColor() {
        try {
            String result = this.prefs.getString("homepage_rcview_mrp_txtcolor");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#BBBCCA";
        } catch (Exception e) {
            e.printStackTrace();
            return "#BBBCCA";
        }
    }

    /**
     * Reads menuCartNumberBackgroundColor with fallback #595959; CartBadgeDrawable uses this for
     * its inner circle.
     */
    private String loadCartNumberBgColor() {
        try {
            String result = this.prefs.getString("menuCartNumberBackgroundColor");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#595959";
        } catch (Exception e) {
            e.printStackTrace();
            return "#595959";
        }
    }

    /**
     * Reads the same key with the same default as loadCartNumberBgColor, so the badge's outer and
     * inner circles always receive the same colour string.
     */
    private String loadCartNumberBadgeColor() {
        try {
            String result = this.prefs.getString("menuCartNumberBackgroundColor");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#595959";
        } catch (Exception e) {
            e.printStackTrace();
            return "#595959";
        }
    }

    /**
     * Has no try/catch, so a throwing lookup propagates out of the constructor; null or short
     * values give #898989.
     */
    private String loadMessageHintColor() {
        String result = this.prefs.getString("message_page_editext_hintcolor");
        if (result == null || result.length() <= 2) {
            result = "#898989";
        }
        return result;
    }

    /**
     * Order cancel/track button text colour with fallback #ABAAAF.
     */
    private String loadOrderCancelTrackColor() {
        try {
            String result = this.prefs.getString("my_order_cancel_track_btn_txtclr");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#ABAAAF";
        } catch (Exception e) {
            e.printStackTrace();
            return "#ABAAAF";
        }
    }

    /**
     * Order divider colour with fallback #E5E5E5.
     */
    private String loadOrderDividersColor() {
        try {
            String result = this.prefs.getString("my_order_dividers_txtclr");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#E5E5E5";
        } catch (Exception e) {
            e.printStackTrace();
            return "#E5E5E5";
        }
    }

    /**
     * Order status colour; the catch returns #00AAE8 without printing the trace.
     */
    private String loadOrderStatusColor() {
        try {
            String result = this.prefs.getString("my_order_list_order_status_color");
            if (result == null || result.length() <= 2) {
                result = "#00AAE8";
                return result;
            }
            return result;
        } catch (Exception e) {
            return "#00AAE8";
        }
    }

    /**
     * Order placed/dispatched text colour with fallback #484E51.
     */
    private String loadOrderPlacedColor() {
        try {
            String result = this.prefs.getString("my_order_pg_placed_dsptchd_txtvclr");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#484E51";
        } catch (Exception e) {
            e.printStackTrace();
            return "#484E51";
        }
    }

    /**
     * Order price value colour with fallback #ADACB2.
     */
    private String loadOrderPriceValueColor() {
        try {
            String result = this.prefs.getString("my_order_price_value_txtclr");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#ADACB2";
        } catch (Exception e) {
            e.printStackTrace();
            return "#ADACB2";
        }
    }

    /**
     * Offer-zone all-products text colour with fallback #85858B.
     */
    private String loadOfferAllProductColor() {
        try {
            String result = this.prefs.getString("offer_zone_pg_all_product_txtcolor");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#85858B";
        } catch (Exception e) {
            e.printStackTrace();
            return "#85858B";
        }
    }

    /**
     * Offer-zone discount background with fallback #FE8989.
     */
    private String loadOfferDiscountBgColor() {
        try {
            String result = this.prefs.getString("offer_zone_pg_discount_bgclr");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#FE8989";
        } catch (Exception e) {
            e.printStackTrace();
            return "#FE8989";
        }
    }

    /**
     * Offer-zone filter text colour with fallback #8B8B8B.
     */
    private String loadOfferFiltersColor() {
        try {
            String result = this.prefs.getString("offer_zone_pg_filters_txtvclr");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#8B8B8B";
        } catch (Exception e) {
            e.printStackTrace();
            return "#8B8B8B";
        }
    }

    /**
     * Product page MRP text colour with fallback #AAACBB.
     */
    private String loadProductMrpColor() {
        try {
            String result = this.prefs.getString("product_pg_mrp_txtcolor");
            if (result != null && result.length() > 2) {
                return result;
            }
            return "#AAACBB";
        } catch (Exception e) {
            e.printStackTrace();
            return "#AAACBB";
        }
    }
}
