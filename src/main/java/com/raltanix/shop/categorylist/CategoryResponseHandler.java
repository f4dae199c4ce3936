/*
 * Screens the raw reply before parsing. A null reply, or one of at most one character, shows the
 * empty-response message and returns 0. Anything longer goes to CategoryJsonParser, which reports
 * its own outcome to the view, and the method returns 1. So 1 means only that parsing was
 * attempted, not that it found categories.
 */
package com.raltanix.shop.categorylist;

import com.raltanix.book.tags.stores.QuadListBuffer;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;

public class CategoryResponseHandler {

    String tag = "CatWebRequest";

    CategoryResponseHandler(){

    }

    int handleResponse(CommonMethods commonMethods,
                       CategoryView categoryView,
                       AppStrings strings,
                       String webResponse,
                       QuadListBuffer homeData) {

        commonMethods.logDebug(tag,"SubcatCheckingNullOrEmpty");

        if(webResponse != null){

            if(webResponse.length() > 1){
                commonMethods.logDebug(tag,"SubcatCheckingNullOrEmpty - webResponse "+webResponse);
                CategoryJsonParser jsonParser = new CategoryJsonParser();
                jsonParser.parseSubCategories(commonMethods,categoryView,strings,webResponse,homeData);
                return 1;
            }
            else{
                categoryView.showError(strings.emptyResponseMessage);
                return 0;
            }
        }
        else{
            categoryView.showError(strings.emptyResponseMessage);
            return 0;
        }
    }
}
