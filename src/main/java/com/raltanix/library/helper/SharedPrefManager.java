package com.raltanix.library.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltanix.model.CurrencyList;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SharedPrefManager {
    /**
     * Variable to handle the shared prefencess
     * Variable to handle the cookies
     */
    CommonMethods commonMethods;
    SharedPreferences prefs;
    SharedPreferences cookiePrefs;

    /**
     * Serializer used to store the currency pojo as a string
     */
    Gson gson;

    /**
     * Variable to handle the tag
     */
    String tag = "SharedPreferenceClass";

    /**
     * Variable to handle the prefece_keys class
     */
    UserPreferenceKeys prefs_keys;
    // Access preference keys
    public SharedPrefManager(Context context){

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        gsonBuilder.serializeNulls();
        gson = gsonBuilder.create();
        commonMethods = new CommonMethods();
        prefs_keys = new UserPreferenceKeys();
        prefs = context.getSharedPreferences("E-CommerceAPP",
                Context.MODE_PRIVATE);
        context.getSharedPreferences("E-CommerceAPP_LANG",
                Context.MODE_PRIVATE);
        cookiePrefs = context.getSharedPreferences("E-CommerceAPP_Cookies",
                Context.MODE_PRIVATE);

    }
    // Method to save the APIdata
    public int saveLoginData(List<String> userData){
        commonMethods.logDebug(tag, "spLoggingUser called" + " data =>" +userData.size());
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefs_keys.userIdKey, userData.get(0));
        editor.putString(prefs_keys.tokenKey, userData.get(1));
        editor.putString(prefs_keys.userNameKey, userData.get(2));
        editor.putString(prefs_keys.userProfileImageKey, userData.get(3));
        editor.putString(prefs_keys.userEmailKey, userData.get(4));
        editor.putString(prefs_keys.userPasswordKey, userData.get(5));
        editor.putString(prefs_keys.loginStatusKey, "1");
        editor.commit();
        String data = "saved data " +
                "USERID:" + prefs.getString(prefs_keys.userIdKey, "") +
                "TOKEN: ****" +
                "email => " + prefs.getString(prefs_keys.userEmailKey, "") +
                "password => ****";
        if(data!=null && data.length()>0){
            commonMethods.logDebug(tag, data);
            commonMethods.logDebug(tag, "spLoggingUser  -  user successfully logged in :)");
            return 1;
        } else {
            return 0;
        }
    }
    // Method to retriving the User id and Token from shared preference
    public List<String> getUserIdAndToken(){
        commonMethods.logDebug(tag, "spGettingData");
        commonMethods.logDebug(tag, "spGettingData - "+ "USERID: " + prefs.getString(prefs_keys.userIdKey, ""));
        commonMethods.logDebug(tag,  "spGettingData - "+ "TOKEN: ****");
        commonMethods.logDebug(tag,  "spGettingData - "+ "name: " + prefs.getString(prefs_keys.userNameKey, ""));
        List<String> userData = new ArrayList<>();
        userData.add(prefs.getString(prefs_keys.userIdKey, ""));
        userData.add(prefs.getString(prefs_keys.tokenKey, ""));
        return  userData;
    }
    // Method to retriving the saved email and password from shared preference
    public List<String> getLoginCredentials(){
        List<String> credentials = new ArrayList<>();
        if(prefs.getString(prefs_keys.userEmailKey, "")!=null && prefs.getString(prefs_keys.userPasswordKey, "")!=null){
            credentials.add(prefs.getString(prefs_keys.userEmailKey, ""));
            credentials.add(prefs.getString(prefs_keys.userPasswordKey, ""));
        } else {
            credentials.add("");
            credentials.add("");
        }
        return credentials;
    }
    // Method to retriving login status from shared preference
    public String getLoginStatus(){
        commonMethods.logDebug(tag, "spLoginStatus");
        String str ="";
        if(prefs.getString(prefs_keys.loginStatusKey, "")!=null){
            str = prefs.getString(prefs_keys.loginStatusKey, "");
            return str;
        }else {
            return  str;
        }
    }
    // Method to clear the saved login data from shared preference
    public int clearLoginData(){
        commonMethods.logDebug(tag, "spDeleteCookiesData");
        final SharedPreferences.Editor editor = prefs.edit();
        // delete the Login status from shared preferences
        try {
            editor.remove(prefs_keys.userIdKey);
            editor.remove(prefs_keys.tokenKey);
            editor.remove(prefs_keys.loginStatusKey);
            editor.remove(prefs_keys.userNameKey);
            editor.remove(prefs_keys.userProfileImageKey);
            editor.remove(prefs_keys.userEmailKey);
            editor.remove(prefs_keys.userPasswordKey);
            editor.commit();
            return 1;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
    // Saving the cart status
    public int saveCartStatus(int status){
        commonMethods.logDebug(tag, "saveCartStatus called");
        try {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("addToCart", status);
            editor.commit();
            return 1;
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
    // Getting the cart status value for cart
    public int getCartStatus(){
        commonMethods.logDebug(tag, "retrieveCartStatus called");
        try {
            return prefs.getInt("addToCart",0);
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
    // Saving the product qty
    public int saveProductQty(int qty) {
        commonMethods.logDebug(tag, "updateCartNumberOfToolbar called");
        try {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.remove(prefs_keys.productQtyKey);
            editor.commit();
            editor.putInt(prefs_keys.productQtyKey, qty);
            editor.commit();
            return 1;
        } catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }
    // Getting the product qty value
    public int getProductQty(){
        commonMethods.logDebug(tag, "cartProductQtyToolbarRetrieve called");
        try {
            return  prefs.getInt(prefs_keys.productQtyKey,0);
        } catch (Exception e){
            e.printStackTrace();
        }
        return  0;
    }
    // Saving the cookies
    public void saveCookies(String cookies){
        final SharedPreferences.Editor editor = cookiePrefs.edit();
        // delete the previous cookies from shared preferences
        editor.remove(prefs_keys.cookiesKey);
        editor.commit();
        // Add the new cookies
        editor.putString(prefs_keys.cookiesKey, cookies);
        editor.commit();
    }
    // Getting the cookies
    public String getCookies(){
        return cookiePrefs.getString(prefs_keys.cookiesKey,"");
    }
    // Saving selected currency
    public void saveSelectedCurrency(String currency) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefs_keys.selectedCurrencyKey, currency);
        editor.commit();
    }
    // Saving the Currency Pojo value
    public void saveCurrencyPojo(CurrencyList pojo) {
        String pojoData = gson.toJson(pojo, CurrencyList.class);
        String pojoKey = prefs_keys.currencyPojoKey;
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(pojoKey, pojoData);
        editor.commit();
    }
    // Getting the currency pojo value from the stored Gson data
    public CurrencyList getCurrencyPojo() {
        String pojoKey = prefs_keys.currencyPojoKey;
        String pojoData = prefs.getString(pojoKey, "");
        return gson.fromJson(pojoData, CurrencyList.class);
    }
    // Saving the fcm key and resetting the fcm server status
    public void saveFcmKey(String fcmKey) {
        final SharedPreferences.Editor editor = cookiePrefs.edit();
        editor.putString(prefs_keys.fcmKeyName,fcmKey);
        editor.commit();
        resetFcmServerStatus();
    }
    // saving the status as False initially
    public void resetFcmServerStatus() {
        final SharedPreferences.Editor editor = cookiePrefs.edit();
        editor.putBoolean(prefs_keys.fcmServerSaveStatusKey, false);
        editor.commit();
    }
    // Getting the FCM KEY
    public  String getFcmKey(){
        return cookiePrefs.getString(prefs_keys.fcmKeyName,"");
    }
    // Saving the Fcm server status
    public void saveFcmServerStatus(Boolean status) {
        final SharedPreferences.Editor editor = cookiePrefs.edit();
        editor.putBoolean(prefs_keys.fcmServerSaveStatusKey, status);
        editor.commit();
    }
    // Getting the fcm server status
    public Boolean isFcmServerSaved() {
        return cookiePrefs.getBoolean(prefs_keys.fcmServerSaveStatusKey,false);
    }
    // Saving the fcm api calling status as TRUE
    public void markFcmApiCalled() {
        final SharedPreferences.Editor editor = cookiePrefs.edit();
        editor.putBoolean(prefs_keys.fcmApiCallingStatsKey, true);
        editor.commit();
    }
    // Getting the FCM API CALLING STATUS KEY
    public boolean isFcmApiCalled() {
        return cookiePrefs.getBoolean(prefs_keys.fcmApiCallingStatsKey,false);
    }
    // SAVING THE FCM API CALLING STATUS
    public void setFcmApiCalled( boolean api) {
        final SharedPreferences.Editor editor = cookiePrefs.edit();
        editor.putBoolean(prefs_keys.fcmApiCallingStatsKey, api);
        editor.commit();
    }
    // REMOVING THE COOKIES SAVED
    public void clearCookies(){
        final SharedPreferences.Editor editor = cookiePrefs.edit();
        editor.remove(prefs_keys.cookiesKey);
        editor.commit();
    }
    // GETTING THE EMAIL ID TO DISPLAY
    public String getUserEmail(){
        return  prefs.getString(prefs_keys.userEmailKey,"");
    }
    // GETTING THE UNIQUE KEY
    public String getUniqueKey(){
        return  cookiePrefs.getString(prefs_keys.uniqueKeyName,"");
    }
    // SAVING THE UNIQUE KEY
    public void saveUniqueKey(String key){
        final SharedPreferences.Editor editor = cookiePrefs.edit();
        editor.putString(prefs_keys.uniqueKeyName, key);
        editor.commit();
    }
    //  SETTING THE VERSION
    public void saveVersionUpdate(String version) {
        final SharedPreferences.Editor editor = prefs.edit();
        String dateData ="";
        // Getting the current date and time
        Date currentDate = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentDate);
        // Converting the DATETIME format
        SimpleDateFormat sdb = new SimpleDateFormat("dd-MMM-yyyy");
        dateData = sdb.format(currentDate);
        // Saving the date when an updated version is available
        if(version.equalsIgnoreCase("1")) {
            editor.putString(prefs_keys.dateUpdatedVersionAvailableKey, dateData);
        } else {
            editor.putString(prefs_keys.dateUpdatedVersionAvailableKey, null);
        }
        editor.putString(prefs_keys.updatedVersionKey, version);
        editor.commit();
    }
    // GETTING THE VERSION UPDATE DATE
    public String getVersionUpdateDate(){
        return prefs.getString(prefs_keys.dateUpdatedVersionAvailableKey, "");
    }
    // STORING THE PROFILE DATA BY TAKING DATA AS PARAM
    public int saveProfileData(String firstName, String lastName, String eMail, String phoneNo) {
        commonMethods.logDebug(tag, "saveProfileData called");
        try {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString(prefs_keys.firstNameKey, firstName);
            editor.putString(prefs_keys.lastNameKey, lastName);
            editor.putString(prefs_keys.phoneNumberKey,phoneNo);
            editor.putString(prefs_keys.eMailKey, eMail);
            editor.commit();
            return 1;
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
}
