/*
 * Turns the full cart reply into the two buffers the cart screen draws from. It parses the JSON
 * and checks for status "1". It then appends one entry per product to each of catListPojo's lists,
 * records the cart's public id, appends each subtotal line to the payment buffer, and calls
 * showCart and showSubTotal. Any failed check or JSONException ends in showError with the generic
 * error text, but an empty product array shows the empty cart and stops there.
 */
package com.raltanix.shop.cart_page;

import com.raltanix.library.AppStrings;
import com.raltanix.library.JsonParser;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.model.product.lists.ProductLists;
import com.raltanix.book.tags.pairs.DualListBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartSavingDataToPojo {

    String tag = "CartSavingDataToPojo";

    public void saveCartDataToPojo(CommonMethods commonMethods, AppStrings allTextsPojo, CartView cartView, ProductLists catListPojo, DualListBuffer catPaymenPojo, String response) {

        commonMethods.logDebug(tag, "savingDataToPojo");

        int product_size;
        JsonParser jsonParser = new JsonParser();
        ApiKeys apiKeys = new ApiKeys();

        try {
            // The result of parseJsonObject is checked for null below before it is used.
            JSONObject jObject = jsonParser.parseJsonObject(response);

            if (jObject != null && jObject.length() > 0) {

                if (jObject.optString(apiKeys.api_status).equals("1")) {

                    // The main layout is shown as soon as the status is "1", before the products
                    // are read, so any empty-cart or error display comes after it.
                    catListPojo.setPrice(jObject.optString(apiKeys.api_price));
                    cartView.showMainLayout();

                    // getJSONArray throws if the products key is missing or is not an array, which
                    // takes the catch path to showError.
                    JSONArray productJsonArray = jObject.getJSONArray(apiKeys.api_array_products_obj);

                    if (productJsonArray != null) {
                        // An empty cart stops here: no public id or subtotals are read, and
                        // showCart is not called.
                        if (productJsonArray.length() == 0) {

                            cartView.showEmptyCart();
                        } else {

                            product_size = productJsonArray.length();

                            // Nothing in catListPojo is cleared first, so a reused instance keeps
                            // its earlier entries. Each product adds exactly one value to every
                            // list, attributes included, which keeps all the lists index-aligned.
                            for (int i = 0; i < product_size; i++) {
                                JSONObject productObject = productJsonArray.getJSONObject(i);

                                catListPojo.addCartId(productObject.optString(apiKeys.api_product_cart_id));
                                catListPojo.addProductCode(productObject.optString(apiKeys.api_product_code));
                                // Only the display name goes through sanitizeHtml; the product
                                // name is stored as received.
                                catListPojo.addDisplayName(commonMethods.sanitizeHtml(productObject.optString(apiKeys.api_name)));
                                catListPojo.addImage(productObject.optString(apiKeys.api_product_image));
                                catListPojo.addYourPrice(productObject.optString(apiKeys.api_product_your_price));
                                catListPojo.addProductName(productObject.optString(apiKeys.api_product_name));
                                catListPojo.addQuantity(productObject.optString(apiKeys.api_product_qty));
                                catListPojo.addStock(productObject.optString(apiKeys.api_product_stock));
                                catListPojo.addStockText(productObject.optString(apiKeys.api_product_stock_text));

                                // A product without an attribute array makes getJSONArray throw,
                                // which aborts the whole cart with showError instead of skipping
                                // that product.
                                JSONArray attributeJsonArray = productObject.getJSONArray(apiKeys.api_array_product_attr);

                                if (attributeJsonArray != null) {

                                    if (attributeJsonArray.length() > 0) {
                                        int a = attributeJsonArray.length();
                                        String res = "";

                                        // Builds "name: value, name: value" from the attribute list
                                        for (int j = 0; j < a; j++) {
                                            String key = attributeJsonArray.getJSONObject(j).optString(apiKeys.api_name) + ": ";
                                            String value = attributeJsonArray.getJSONObject(j).optString(apiKeys.api_value);
                                            res = res + key + value;

                                            // The separator is added after every pair except the
                                            // last, and the string is stored once, on the last
                                            // pair. For [{Size, M}, {Color, Red}] the stored text
                                            // is "Size: M, Color: Red".
                                            if (j == attributeJsonArray.length() - 1) {
                                                catListPojo.addAttributes(res);
                                            } else {
                                                res = res + ", ";
                                            }
                                        }
                                    } else {
                                        catListPojo.addAttributes("");
                                    }

                                } else {
                                    catListPojo.addAttributes("");
                                }

                            }

                            // Quotes and square brackets are stripped, so an id sent as array text
                            // such as ["ab12"] is stored as ab12.
                            catListPojo.setCartPublicId(jObject.optString(apiKeys.api_cart_public_id).replace("\"", "").replace("[", "").replace("]", ""));
                            commonMethods.logDebug(tag, "cartId show " + catListPojo.getCartId());

                            // A missing subtotal key throws and shows the error, even though all
                            // the products have already been added.
                            JSONArray subTotalJsonArray = jObject.getJSONArray(apiKeys.api_total_subshowTotal);
                            commonMethods.logDebug(tag, "subTotalJsonArray: " + subTotalJsonArray);


                            // An empty subtotal array is only logged, and the cart is still shown
                            // with no subtotal lines.
                            if (subTotalJsonArray == null || subTotalJsonArray.length() == 0) {
                                commonMethods.logDebug(tag, "subTotalJsonArray is null");

                            } else {
                                int array_size = subTotalJsonArray.length();

                                // The payment buffer is appended to without clearAll, unlike on
                                // the quantity-update and voucher paths.
                                for (int k = 0; k < array_size; k++) {
                                    JSONObject totalObject = subTotalJsonArray.getJSONObject(k);
                                    // Prices pass through sanitizeHtml on this path only. The
                                    // qty-update and voucher paths store them raw.
                                    catPaymenPojo.addPrice(commonMethods.sanitizeHtml(totalObject.getString(apiKeys.api_price)));
                                    catPaymenPojo.addText(totalObject.getString(apiKeys.api_text));
                                }


                            }

                            if (catListPojo.getProductNames() != null && catListPojo.getProductNames().size() >= 1) {
                                cartView.showCart(catListPojo, catPaymenPojo);
                                cartView.showSubTotal(catPaymenPojo);
                            } else {
                                cartView.showError(allTextsPojo.errorText);
                                commonMethods.logDebug(tag, ",catListPojo is either null or do not have value");
                            }
                        }
                    } else {
                        cartView.showError(allTextsPojo.errorText);
                        commonMethods.logDebug(tag, "product array is null");
                    }
                } else {
                    cartView.showError(allTextsPojo.errorText);
                    commonMethods.logDebug(tag, "CartSaving pojo,sstus is 0");
                }
            } else {
                cartView.showError(allTextsPojo.errorText);
                commonMethods.logDebug(tag, "Cart API resonse not present ");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            cartView.showError(allTextsPojo.errorText);
        }

    }
}
