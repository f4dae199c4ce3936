package com.raltanix.library.network;

/**
 * Addresses of the shop's web API, one field per endpoint the app calls. Every address is built
 * from one base URL: the system property "shop.base.url" if set, else http://127.0.0.1:8089/, where
 * the stand-in server in stubs/ (com.raltanix.stub.ShopServer) listens by default. The base is
 * read each time an ApiUrls is created, so a test may set the property before it starts a screen.
 * Fixed outside addresses that the code names itself are not held here.
 */
public class ApiUrls {

    private final String base = base();

    private static String base() {
        String b = System.getProperty("shop.base.url", "http://127.0.0.1:8089/");
        return b.endsWith("/") ? b + "api/" : b + "/api/";
    }

    // start chain
    public String splashImagesUrl = base + "splashImages";
    public String currencyListUrl = base + "currencyList";
    public String appStringsUrl = base + "appStrings";
    public String fcmTokenUrl = base + "fcmToken";
    /** Answers plain text "version:<store version>", not JSON. */
    public String versionCheckUrl = base + "versionCheck";
    public String loginStatusUrl = base + "loginStatus";
    public String checkLoginUrl = base + "checkLogin";
    public String checkLoginStatusUrl = base + "checkLoginStatus";

    // home page
    public String homeUrl = base + "home";
    public String categoryUrl = base + "category";
    public String trendingUrl = base + "trending";
    public String recommendedUrl = base + "recommended";
    public String categoryImageUrl = base + "categoryImage";
    public String otherPartsUrl = base + "otherParts";
    public String recentlyViewedUrl = base + "recentlyViewed";

    // catalogue
    public String categoryListUrl = base + "categoryList";
    public String subCategoryListUrl = base + "subCategoryList";
    public String categoryProductsUrl = base + "categoryProducts";
    /** Product list of a category, and the cart contents when no category_id/page is sent. */
    public String productListUrl = base + "productList";
    /** Search results, and add-to-cart when no search term is sent. */
    public String searchUrl = base + "search";
    public String offerZoneUrl = base + "offerZone";
    public String productInfoUrl = base + "productInfo";
    public String productReviewUrl = base + "productReview";
    public String customerReviewUrl = base + "customerReview";
    public String uploadFileUrl = base + "uploadFile";

    // cart
    public String addToCartUrl = base + "addToCart";
    public String cartUrl = base + "cart";
    public String defaultUrl = base + "default";
    public String productUrl = base + "product";
    public String updateQtyUrl = base + "updateQty";
    public String removeItemUrl = base + "removeItem";
    public String removeUrl = base + "remove";
    public String couponUrl = base + "coupon";
    public String voucherUrl = base + "voucher";
    public String wishlistAddUrl = base + "wishlistAdd";

    // checkout and payment
    public String checkoutOrderUrl = base + "checkoutOrder";
    public String shippingPaymentMethodsUrl = base + "shippingPaymentMethods";
    public String checkoutMethodUrl = base + "checkoutMethod";
    public String confirmOrderUrl = base + "confirmOrder";
    public String updateCartAddressUrl = base + "updateCartAddress";
    public String addressUpdateUrl = base + "addressUpdate";
    /** Answers an HTML payment page, not JSON. */
    public String paymentApiUrl = base + "paymentApi";
    public String sendPayHereRequestUrl = base + "sendPayHereRequest";
    public String codPaymentInfoRequestUrl = base + "codPaymentInfoRequest";
    public String hashUrl = base + "hash";

    // account
    public String loginUrl = base + "login";
    public String registerUrl = base + "register";
    public String forgotPasswordUrl = base + "forgotPassword";
    public String profileUrl = base + "profile";
    public String updateProfileUrl = base + "updateProfile";
    public String addressListUrl = base + "addressList";
    public String deleteAddressUrl = base + "deleteAddress";
    public String countryListUrl = base + "countryList";
    public String stateListUrl = base + "stateList";
    public String addressInfoUrl = base + "addressInfo";
    public String createAddressUrl = base + "createAddress";
    public String updateAddressUrl = base + "updateAddress";
    public String addressFieldsUrl = base + "addressFields";
    public String imageUploadUrl = base + "imageUpload";

    // orders, returns, wishlist, transactions
    public String ordersUrl = base + "orders";
    public String filteredOrdersUrl = base + "filteredOrders";
    /** Order detail when order_id is sent, else the login-status check. */
    public String url = base + "orderDetail";
    public String returnRequestUrl = base + "returnRequest";
    public String returnProductListUrl = base + "returnProductList";
    public String returnProductUrl = base + "returnProduct";
    /** Wishlist contents, or adding to it when product_id is sent. */
    public String wishlistUrl = base + "wishlist";
    public String removeFromWishlistUrl = base + "removeFromWishlist";
    public String transactionListUrl = base + "transactionList";
    public String transactionFilterUrl = base + "transactionFilter";

    // multivendor
    public String multiVendorListUrl = base + "multiVendorList";
    public String vendorProfileUrl = base + "vendorProfile";
}
