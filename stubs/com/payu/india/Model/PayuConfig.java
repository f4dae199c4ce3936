/*
 * Stand-in for com.payu.india.Model.PayuConfig of the PayU payment SDK, which is not served here.
 * Only what the app calls: the constructor and setEnvironment. It is Parcelable so that it can
 * travel as the "payuConfig" extra of the Intent that starts PayUBaseActivity.
 */
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayuConfig implements Parcelable {

    private int environment;

    public PayuConfig() {
    }

    private PayuConfig(Parcel in) {
        environment = in.readInt();
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(environment);
    }

    public static final Creator<PayuConfig> CREATOR = new Creator<PayuConfig>() {
        @Override
        public PayuConfig createFromParcel(Parcel in) {
            return new PayuConfig(in);
        }

        @Override
        public PayuConfig[] newArray(int size) {
            return new PayuConfig[size];
        }
    };
}
