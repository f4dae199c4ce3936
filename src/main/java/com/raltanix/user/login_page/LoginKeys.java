/*
 * Names of the JSON fields that LoginApi reads from the first object of a login reply's response
 * array.
 */
package com.raltanix.user.login_page;

public class LoginKeys
{
    public String customerIdKey = "customer_id";
    public String tokenKey = "token";
    public String profileImageKey = "profile_image";
    public String lastnameKey = "lastname";

    public String phonenoKey = "phoneno";
    public String emailKey = "email";
    public String firstnameKey = "firstname";
    public String totalKey = "total";
}
