/*
 * Names the keys that SharedPrefManager reads and writes. Each SharedPrefManager builds its own
 * instance and uses these strings in one of two preference files: login, cart, profile, version
 * and currency values go in the main file, and cookie, unique key and FCM values go in the cookie
 * file. Changing a value leaves data saved under the old name unread.
 */
package com.raltanix.library.helper;

public class UserPreferenceKeys {
    /**
     * Keys used to store the values in shared preferences
     */
    public String userEmailKey = "UserEMAIL";
    public String userPasswordKey = "USERPASS";
    public String userIdKey = "USERID";
    public String tokenKey = "TOKEN";
    public String loginStatusKey = "LOGINSTATUS";
    public String userNameKey = "USERNAME";
    public String userProfileImageKey = "USERPROFILEIMAGE";
    public String productQtyKey = "productQty";
    public String firstNameKey = "firstName";
    public String lastNameKey = "lastName";
    public String phoneNumberKey = "phoneNo";
    /**
     * Kept apart from userEmailKey: saveProfileData writes this key, while getUserEmail reads
     * userEmailKey.
     */
    public String eMailKey = "eMail";
    public String cookiesKey  = "httpcookies";
    public String uniqueKeyName = "uniqueKey";
    public String fcmKeyName = "fcmKey";
    public String fcmServerSaveStatusKey = "fcmServerSaveStatus";
    public String fcmApiCallingStatsKey = "fcmApiCallingStats";
    public String updatedVersionKey = "updated_version";
    public String dateUpdatedVersionAvailableKey = "date_when_updated_version_avaialable";
    public String currencyPojoKey = "currencyPojo";
    public String selectedCurrencyKey = "selectedCurrency";
}
