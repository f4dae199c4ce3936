/*
 * Builds the query strings for homepage network calls. Each string starts with key set to the
 * value of commonMethods.getUniqueKey, followed by the fixed or caller-given parameters for that
 * call.
 */
package com.raltanix.shop.homepage;

import android.content.Context;

import com.raltanix.library.helper.CommonMethods;

import java.util.ArrayList;

//this classs  method for creating param string for network call
public class HomepageParamBuilder {

    String logTag;

    //this is constructor for this class
    HomepageParamBuilder() {
        logTag = "HpMethods";
    }


    //this methods create param with key, width and height
    public String createParams(Context c, CommonMethods commonMethods) {

        commonMethods.logDebug(logTag, "creatingPrams: ");

        ArrayList<String> values = new ArrayList<>();

        values.add("key");
        values.add("width");
        values.add("height");

        commonMethods.logDebug(logTag, "creating params: " + commonMethods.getUserIdAndTokenList(c));

        ArrayList<String> list = commonMethods.getUserIdAndTokenList(c);
        StringBuilder params = new StringBuilder();
        // Parameter names are taken from values in insertion order, so a unique key K gives
        // key=K&width=400&height=400; width and height are always 400.
        params.append(values.get(0) + "=" + commonMethods.getUniqueKey(c) + "&" + values.get(1) + "=400&" + values.get(2) + "=400");
        return params.toString();


    }


    public String createSliderParams(Context c, CommonMethods commonMethods) {

        commonMethods.logDebug(logTag, "creatingPramsForSlider: ");

        ArrayList<String> values = new ArrayList<>();

        values.add("key");

        commonMethods.logDebug(logTag, "creating params: " + commonMethods.getUserIdAndTokenList(c));

        ArrayList<String> list = commonMethods.getUserIdAndTokenList(c);
        StringBuilder params = new StringBuilder();
        // Slider calls send only the key parameter, e.g. key=K.
        params.append(values.get(0) + "=" + commonMethods.getUniqueKey(c));

        return params.toString();



    }

    public String createCartParams(Context c, CommonMethods commonMethods, String productId){
        commonMethods.logDebug(logTag, "creatingPramsAddToCartAndWishlist: ");

        ArrayList<String> values = new ArrayList<>();

        values.add("key");
        values.add("product_id");
        values.add("quantity");

        commonMethods.logDebug(logTag, "creating params: " + commonMethods.getUserIdAndTokenList(c));

        ArrayList<String> list = commonMethods.getUserIdAndTokenList(c);
        StringBuilder params = new StringBuilder();
        // productId is appended as given, with no encoding, and quantity is always 1, so a product
        // id of 42 gives key=K&product_id=42&quantity=1.
        params.append(values.get(0) + "=" + commonMethods.getUniqueKey(c) + "&" + values.get(1) + "=" + productId + "&" + values.get(2) + "=1");
        return params.toString();

    }





}
