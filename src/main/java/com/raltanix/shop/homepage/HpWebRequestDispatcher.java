/*
 * Checks a raw JSON response for one homepage section and sends it to the HomepageDataParser
 * method that matches the section tag. handleIfValid rejects null or one-character input by
 * showing the view's emptyValueError and returns 0. Otherwise it calls dispatchByTag and returns
 * 1. dispatchByTag compares the tag with ApiKeys constants in a fixed order, lets the first match
 * parse the JSON, and shows unknownTagError for any tag that matches none of them.
 */
package com.raltanix.shop.homepage;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

public class HpWebRequestDispatcher {
    String tag = "HpWebRequest";
    HomepageDataParser webHelper = new HomepageDataParser();
    ApiKeys constants = new ApiKeys();

    int handleIfValid(CommonMethods commonMethods, HomepageView view, AppStrings strings, String json, String tagName) {
        commonMethods.logDebug(tag, "hpCheckingNullOrEmpty");
        if (json == null) {
            showError(view, strings.emptyValueError);
            return 0;
        }
        // Lengths 0 and 1, such as "" or "[", count as empty, so only strings of two or more
        // characters reach parsing.
        if (json.length() <= 1) {
            showError(view, strings.emptyValueError);
            return 0;
        }
        dispatchByTag(commonMethods, view, strings, tagName, json);
        // The 1 only means the length checks passed; an unknown tag still returns 1 after its
        // error has been shown.
        return 1;
    }

    void dispatchByTag(CommonMethods commonMethods, HomepageView view, AppStrings strings, String tagName, String json) {
        commonMethods.logDebug(tag, "hpSavingDataToPojo");
        // tagName must be non-null because equals is called on it; when two constants hold the
        // same text, the earlier check wins.
        if (tagName.equals(constants.sliderView)) {
            webHelper.parseSliders(commonMethods, view, strings, json);
            return;
        }
        if (tagName.equals(constants.trendingView)) {
            webHelper.parseTrending(commonMethods, view, strings, json);
            return;
        }
        // Offer and recommended tags share parseRecommended.
        if (tagName.equals(constants.offerView)) {
            webHelper.parseRecommended(commonMethods, view, strings, json);
            return;
        }
        if (tagName.equals(constants.recommendedView)) {
            webHelper.parseRecommended(commonMethods, view, strings, json);
            return;
        }
        if (tagName.equals(constants.recentlyView)) {
            webHelper.parseRecentlyViewed(commonMethods, view, strings, json);
            return;
        }
        if (tagName.equals(constants.categoryList)) {
            webHelper.parseSubCategories(commonMethods, view, strings, json);
            return;
        }
        if (tagName.equals(constants.categoryImageSliderView)) {
            webHelper.parseCategoryImageSliders(commonMethods, view, strings, json);
            return;
        }
        if (tagName.equals(constants.otherParts)) {
            // This is the only branch that hands the ApiKeys instance on to the parser.
            webHelper.parseOtherParts(commonMethods, view, strings, json, constants);
        } else {
            commonMethods.logDebug(tag, "hpSavingDataToPojo tag not present");
            view.showError(strings.unknownTagError);
        }
    }

    void showError(HomepageView view, String message) {
        view.showError(message);
    }
}
