/*
 * Holds the string keys that the rest of the library uses to name values exchanged with the
 * server, plus two short lists of type tags. Every key is a public, non-final instance field with
 * no static access, so callers build an ApiKeys and read fields from it. Each instance carries its
 * own copies, and reassigning a field on one instance leaves other instances unchanged. Many
 * fields share one string, for example "category_id", "total", "cart_id" and "lastname", so they
 * are interchangeable wherever only the value matters. The constructor's only work is filling the
 * two lists.
 */
package com.raltanix.library.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Creating an instance allocates and fills two ArrayLists in addition to setting every String
 * field, so code that needs only one key still pays for the whole set.
 */
public class ApiKeys {

    public String name = "name";
    public String price = "price";
    public String percentage = "percentage";
    /**
     * The value has no separator between words, unlike "product_id"; lookups compare the value
     * exactly, so the field name's camel case has no bearing on what is matched.
     */
    public String imageUrl = "imageurl";
    public String option = "option";
    public String shipping = "shipping";
    public String total = "total";
    public String productId = "product_id";
    public String address = "address";
    public String description = "description";
    public String text = "text";
    public String value = "value";
    public String products = "products";
    public String status = "status";
    public String response = "response";
    /**
     * "categoryfilter" and "discountfilter" are joined words with no underscore, matching the
     * style of "imageurl" rather than "category_id".
     */
    public String categoryFilter = "categoryfilter";
    public String special = "special";
    public String discountFilter = "discountfilter";
    public String email = "email";
    public String addressId = "address_id";
    public String result = "result";
    public String countryId = "country_id";
    public String zoneId = "zone_id";
    public String firstname = "firstname";
    public String lastname = "lastname";
    public String company = "company";
    /**
     * "companyid" is a different string from "company" and from any "_id" form, so it cannot stand
     * in for a key such as "company_id".
     */
    public String companyId = "companyid";
    public String address1 = "address_1";
    public String address2 = "address_2";
    public String city = "city";
    public String postcode = "postcode";
    public String success = "success";
    public String shippingMethod = "shipping_method";
    public String title = "title";
    public String paymentId = "payment_id";
    public String transactionId = "transaction_id";
    public String totalPayment = "total_payment";
    public String paymentVia = "payment_via";
    public String comment = "comment";
    public String error = "error";
    public String shippingAddress = "shipping_address";
    public String orderId = "order_id";
    public String totalProduct = "totalproduct";
    public String other = "other";
    /**
     * These values keep capital letters, as in "return_Reason1"; Java string comparison is
     * case-sensitive, so "return_reason1" would not match.
     */
    public String returnedProduct ="returnedProduct";
    public String productToReturn ="productToReturn";
    public String returnReason1="return_Reason1";
    public String returnReason2="return_Reason2";
    public String returnReason3="return_Reason3";
    /**
     * Distinct from orderId, whose value is "order_id": the two fields give different strings even
     * though both name an order id.
     */
    public String orderIdKey = "orderId";
    public String productCount = "product_count";
    public String trackingCode = "tracking_code";
    public String ratingOneToFive = "rating_one_to_five";
    public String reviews = "reviews";
    public String rating = "rating";
    public String stars = "stars";
    public String overallRating = "overall_rating";
    public String totalReviews = "total_reviews";
    public String slider = "slider";
    public String category = "category";
    public String categoryId = "category_id";
    public String sliderView = "slider_view";
    public String categoryList = "categoryList";
    public String recentlyView = "recently_view";
    /**
     * The value is spelled differently from the field name; anything matched through this field
     * uses the value as written.
     */
    public String recommendedView = "recommneded_view";
    public String offerView = "offer_view";
    public String trendingView = "trending_view";
    public String subCategory = "sub_category";
    public String filterId = "filter_id";
    public String checkout = "checkout";
    public String productRating = "product_rating";
    public String token = "token";
    public String profileImage = "profile_image";
    public String images = "images";
    public String required = "required";
    public String type = "type";
    public String options = "options";
    public String voucher = "voucher";
    public String coupon = "coupon";
    /**
     * Has no initializer, so it is null on every new instance until a caller assigns it; using it
     * as a key before then passes null.
     */
    public String reservedKey;
    /**
     * "addtoCcart" differs in case and letters from addToCartKey's "addtocart", so the two never
     * match each other.
     */
    public String addToCcart = "addtoCcart";


    public String idKey = "id";
    /**
     * Same value as categoryId; either field yields "category_id".
     */
    public String categoryIdAlt = "category_id";
    public String thumb = "thumb";
    public String select = "select";
    public String radio = "radio";
    public String checkbox = "checkbox";
    public String currencyCode = "currency_code";
    public String icon = "icon";
    /**
     * Same value as special, so both fields produce "special".
     */
    public String specialOption = "special";
    public String minimum = "minimum";
    public String popup = "popup";
    public String productOptionId = "product_option_id";
    public String productOptionValue = "product_option_value";
    public String productOptionValueId ="product_option_value_id";
    public String optionValueId = "option_value_id";
    public String reviewStatus = "review_status";
    public String customerId = "customer_id";
    /**
     * The value is spelled exactly as the field name; any change to it changes the key that is
     * looked up.
     */
    public String warrning ="warrning";
    public String date = "date";
    public String amount = "amount";
    public String dateAdded = "date_added";
    public String transactions="transactions";
    public String orders = "orders";
    public String returnId ="return_id";
    public String returnKey = "return";
    public String image = "image";
    public String model = "model";
    public String data = "data";
    public String totals ="totals";
    public String vouchers ="vouchers";
    public String orderProductPojo ="orderProductPojo";
    public String orderPojo ="orderPojo";
    public String quantity ="quantity";
    public String position ="position";
    public String phoneNo="phoneno";
    /**
     * Same value as lastname and lastNameKey; all three give "lastname".
     */
    public String lastNameAlt ="lastname";
    public String paymentAddress= "payment_address";
    public String paymentMethods="payment_methods";
    public String wishlist="wishlist";

    /**
     * Same value as total and api_cart_count; all three give "total".
     */
    public String totalAlt= "total";
    public String hideAddToCart= "hideAddToCart";
    public String addToCartKey = "addtocart";
    public String filter = "filter";

    public String cartId ="cart_id";
    public String stock = "stock";
    public String remove = "remove";
    public String shippingMethods ="shipping_methods";
    public String quote = "quote";
    public String code = "code";



    public String information = "information";
    public String informationId = "information_id";

    /**
     * The four values start with "ccAveneu", not with the field names' spelling, and keep their
     * capital letters; matching is case-sensitive.
     */
    public String ccAvenueAccessCode = "ccAveneuAccessCode";
    public String ccAvenueMerchantId ="ccAveneuMerchantId";
    public String ccAvenueRsaKey = "ccAveneuRsaKey";
    public String ccAvenueRedirectUrl = "ccAveneuRedirectUrl";
    public String cancel = "cancel";

    public String paymentFirstname = "payment_firstname";
    public String paymentLastname = "payment_lastname";
    public String paymentAddress1 = "payment_address_1";
    public String paymentAddress2 = "payment_address_2";
    public String paymentPostcode = "payment_postcode";
    public String paymentCity = "payment_city";
    public String paymentZone = "payment_zone";
    public String paymentCountry = "payment_country";
    public String shippingFirstname = "shipping_firstname";
    public String shippingLastname = "shipping_lastname";
    public String shippingAddress1 = "shipping_address_1";
    public String shippingAddress2 = "shipping_address_2";
    public String shippingPostcode = "shipping_postcode";
    public String shippingCity = "shipping_city";
    public String shippingZone = "shipping_zone";
    public String shippingCountry = "shipping_country";
    /**
     * Same value as paymentCountry; both give "payment_country".
     */
    public String paymentCountryAlt = "payment_country";
    public String telephone = "telephone";
    public String keyword = "keyword";
    public String lastNameKey = "lastname";
    /**
     * Same value as firstname.
     */
    public String firstnameKey = "firstname";

    public String testMode ="testmode";
    public String categoryImageSliderView = "categoryImageSlider_view";
    public String paymentMethod = "payment_method";
    public String iframeAction = "iframeaction";

    public String textarea = "textarea";
    /**
     * Same value as text and api_text; all give "text".
     */
    public String textKey = "text";
    public String time = "time";
    /**
     * Capitalized, unlike "date" and "time", so it only matches "DateTime" exactly.
     */
    public String dateTime = "DateTime";
    public String file = "file";
    public String fieldsList = "fieldsList";
    public String customFieldValue = "custom_field_value";

    public String sortOrder ="sort_order";

    public String customFieldId = "custom_field_id";
    public String customFields = "custom_fields";
    public String customField = "custom_field";

    public String customFieldValueId = "custom_field_value_id";
    // address form: "1" makes the saved address the default one
    public String defaultAddress = "default";

    public String pricePrefix ="price_prefix";


    public String initialDataArray = "initialDataArray";
    public String vendorName = "vendorname";
    public String vendorId = "vendor_id";
    public String smallThumb = "smallthumb";
    public String storeName = "storename";
    public String mainBanner = "mainBanner";
    public String storeLogo = "storeLogo";
    public String pImage = "pimage";
    public String ratings = "ratings";
    public String reviewId = "review_id";
    public String reviewText = "reviewtext";

    public String cNames = "cnames";
    public String sellerReviews ="sellerreviews";
    public String names = "names";

    public String author = "author";
    public String categories = "categories";
    public String children = "children";

    public String fieldInfos = "field_infos";
    public String categoryName = "categoryname";
    public String storeAbout = "store_about";
    public String returnPolicy = "return_policy";

    public String shippingPolicy = "shipping_policy";

    public String storeDescription = "storedescription";
    public String fieldName = "field_name";
    public String about = "about";

    public String fragmentStarted = "fragmentStarted";
    public String billingAddress = "billingAddress";
    public String otherParts = "otherParts";

    public String sliderImage = "sliderimage";
    public String iconTitle2 = "icon_title2";
    public String iconTitle1 = "icon_title1";
    public String iconTitle3 = "icon_title3";
    public String appIcon1 = "app_icon1";
    public String appIcon2 = "app_icon2";
    public String appIcon3 = "app_icon3";
    public String headingSection = "heading_section";
    public String sliderSection  = "slider_section";
    public String iconSection = "icon_section";
    public String offerProducts = "offer_products";
    public String verticalProducts = "vertical_products";

    public String headingTitle1 = "heading_title1";
    public String headingTitle2 = "heading_title2";
    public String headingDesc1 = "heading_desc1";
    public String headingDesc2 = "heading_desc2";

    public String currencies = "currencies";
    public String symbolLeft ="symbol_left";
    public String symbolRight ="symbol_right";
    public String razorOrderId = "razorder_id";
    public String razorpayKeyId ="razorpay_key_id";
    public String returnUrl="return_url";
    public String razorpaySignature ="razorpay_signature";
    public String razorpayPaymentId="razorpay_payment_id";
    /**
     * Starts with a capital letter, unlike the other link and url keys here.
     */
    public String trackerLink="Trackerlink";
    public String invoiceNo = "invoice_no";

    // product page
    public String productData = "product_data";
    /**
     * Same value as images.
     */
    public String productImages = "images";
    public String manufacturer = "manufacturer";
    public String reward = "reward";
    public String stockStatus = "stock_status";
    /**
     * Same value as productOptionValue.
     */
    public String optionValues = "product_option_value";
    // vendor profile products
    public String id = "id";
    // payment and return pages
    public String goodResponseData = "response";
    /**
     * Value is "url" even though the field name does not mention it.
     */
    public String rollUrl = "url";
    public String extra = "extra";
    public String returnReasonOther = "return_Reason_other";
    // info page extras; the page names must differ from "orderTracking" and PrefKeys.privacyKey
    public String pageType = "page_type";
    public String trackingBaseUrl = "tracking_base_url";
    public String trackingId = "tracking_id";
    /**
     * Same value as about.
     */
    public String aboutPage = "about";
    public String contactPage = "contact";
    public String termsPage = "terms";
    public String deliveryPage = "delivery";
    public String refundPage = "refund";

    // cart, coupon and voucher responses
    public String api_status = "status";
    public String api_price = "price";
    public String api_text = "text";
    public String api_name = "name";
    public String api_value = "value";
    public String api_message = "message";
    public String api_array_products_obj = "products";
    public String api_total_subshowTotal = "totals";
    public String api_cart_count = "total";
    public String api_product_cart_id = "cart_id";
    /**
     * Maps a product code to "product_id", the same value as productId.
     */
    public String api_product_code = "product_id";
    public String api_product_image = "thumb";
    public String api_product_your_price = "price";
    /**
     * The product name key points to "vendorname", the same value as vendorName, not to "name".
     */
    public String api_product_name = "vendorname";
    public String api_product_qty = "quantity";
    public String api_product_stock = "stock";
    public String api_product_stock_text = "stock_text";
    public String api_array_product_attr = "option";
    /**
     * Same value as api_product_cart_id and cartId; all three give "cart_id".
     */
    public String api_cart_public_id = "cart_id";
    public String api_voucher_type = "voucher";


    /**
     * Initialized at declaration, so it already exists when the constructor body runs; after
     * construction it holds "cb", "rb" and "price" in that order. The list is public and mutable,
     * so a holder of the instance can change its contents.
     */
    public List<String> inputTypes = new ArrayList<>();
    /**
     * Null until the constructor runs; afterwards it holds "radio", "checkbox" and "dropdown". The
     * dropdown tag is "dropdown", a different string from the field select's "select".
     */
    public List<String> optionTypes;

    /**
     * Field initializers run before this body, so inputTypes is non-null here. Each instance gets
     * fresh lists, so building many instances never adds entries twice to one list.
     */
    public ApiKeys() {

        inputTypes.add("cb");
        inputTypes.add("rb");
        inputTypes.add("price");

        optionTypes = new ArrayList<>();
        optionTypes.add("radio");
        optionTypes.add("checkbox");
        optionTypes.add("dropdown");

    }

}
