/*
 * Parses a currency API response and, when its status is "1", builds a CurrencyList from the
 * response's currency array and stores it, together with the selected code, through
 * SharedPrefManager. Any other status is only logged, and a JSONException at any step is printed
 * and nothing is saved.
 */
package com.raltanix.splashscreen;

import com.raltanix.model.CurrencyList;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyResponseHandler {
    String logTag = CurrencyResponseHandler.class.getName();

    public void saveCurrencyResponse(SharedPrefManager prefManager, String response, CommonMethods logger, AppStrings strings) {
        logger.logDebug(logTag, "savingCurrencyResponse");
        try {
            Random rn = new Random();
            CurrencyList currencyList;
            ApiKeys apiKeys = new ApiKeys();
            JSONObject jsonObject = new JSONObject(response);
            // Only a status of exactly "1" goes on; a missing status key throws JSONException into
            // the catch below.
            if (jsonObject.getString(apiKeys.status).equals("1")) {
                currencyList = new CurrencyList();
                JSONObject responseObject = jsonObject.getJSONObject(apiKeys.response);
                String selectedCode = responseObject.getString(apiKeys.code);

                JSONArray jsonArray = responseObject.getJSONArray(apiKeys.currencies);
                for (int count = 0; count < jsonArray.length(); count++) {
                    JSONObject currencyObject = jsonArray.getJSONObject(count);
                   currencyList.addCode(currencyObject.getString(apiKeys.code));
                   currencyList.addSymbol(currencyObject.getString(apiKeys.symbolLeft));
                   currencyList.addFlag(currencyObject.getString(apiKeys.symbolRight));
                   currencyList.addName(currencyObject.getString(apiKeys.title));
                   // Each entry's id is a random number from 0 to 999 and does not come from the
                   // response.
                   currencyList.addId(rn.nextInt(1000));
                }

               // Saving happens only after the whole array has parsed, so one malformed entry
               // leaves the stored currency data unchanged.
               prefManager.saveSelectedCurrency(selectedCode);
               // The list is marked with the response's top-level code before the object is saved.
               currencyList.selectCurrency(selectedCode);
               prefManager.saveCurrencyPojo(currencyList);
            }

            else {
               logger.logDebug(logTag, "savingCurrencyResponse currency api does not have currency list ");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
