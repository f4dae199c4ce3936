/*
 * Stand-in for com.payu.india.Model.PaymentParams of the PayU payment SDK, which is not served
 * here. Only the constructor and the 23 setters the app calls (PayuBizPayment.launchPayuSdk); the
 * values are kept in a Bundle. It is Parcelable so that it can travel as the "payment_params"
 * extra of the Intent that starts PayUBaseActivity.
 */
package com.payu.india.Model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps each value in a Bundle under its setter's name and offers no getters, while the SDK's
 * PaymentParams has a getter for each of these fields; here the values are read back only by the
 * Parcel round trip.
 */
public class PaymentParams implements Parcelable {

    private final Bundle values;

    public PaymentParams() {
        values = new Bundle();
    }

    private PaymentParams(Parcel in) {
        values = in.readBundle(PaymentParams.class.getClassLoader());
    }

    public void setAddress1(String address1) { values.putString("address1", address1); }

    public void setAddress2(String address2) { values.putString("address2", address2); }

    public void setAmount(String amount) { values.putString("amount", amount); }

    public void setCity(String city) { values.putString("city", city); }

    public void setCountry(String country) { values.putString("country", country); }

    public void setEmail(String email) { values.putString("email", email); }

    public void setFirstName(String firstName) { values.putString("firstName", firstName); }

    public void setKey(String key) { values.putString("key", key); }

    public void setLastName(String lastName) { values.putString("lastName", lastName); }

    public void setPhone(String phone) { values.putString("phone", phone); }

    public void setProductInfo(String productInfo) { values.putString("productInfo", productInfo); }

    public void setShippingAddress1(String shippingAddress1) { values.putString("shippingAddress1", shippingAddress1); }

    public void setShippingAddress2(String shippingAddress2) { values.putString("shippingAddress2", shippingAddress2); }

    public void setShippingCity(String shippingCity) { values.putString("shippingCity", shippingCity); }

    public void setShippingCounty(String shippingCounty) { values.putString("shippingCounty", shippingCounty); }

    public void setShippingFirstName(String shippingFirstName) { values.putString("shippingFirstName", shippingFirstName); }

    public void setShippingLastName(String shippingLastName) { values.putString("shippingLastName", shippingLastName); }

    public void setShippingPhone(String shippingPhone) { values.putString("shippingPhone", shippingPhone); }

    public void setShippingState(String shippingState) { values.putString("shippingState", shippingState); }

    public void setShippingZipCode(String shippingZipCode) { values.putString("shippingZipCode", shippingZipCode); }

    public void setState(String state) { values.putString("state", state); }

    public void setTxnId(String txnId) { values.putString("txnId", txnId); }

    public void setZipCode(String zipCode) { values.putString("zipCode", zipCode); }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }

    public static final Creator<PaymentParams> CREATOR = new Creator<PaymentParams>() {
        @Override
        public PaymentParams createFromParcel(Parcel in) {
            return new PaymentParams(in);
        }

        @Override
        public PaymentParams[] newArray(int size) {
            return new PaymentParams[size];
        }
    };
}
