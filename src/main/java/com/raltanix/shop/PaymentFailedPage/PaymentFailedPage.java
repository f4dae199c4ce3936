/*
 * Shows the result screen after a failed payment, built on BaseActivity, which supplies the
 * strings, config and offerFrame used here. onCreate inflates the page into offerFrame, sets a
 * default message and color, then reads the intent extras. When both the order id and the extra
 * key are present and non-null, the fixed failure text is shown; otherwise the no-data message
 * appears. The views must be looked up before getIntentData runs, since its branches write to
 * statusText and container.
 */
package com.raltanix.shop.PaymentFailedPage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.helper.CommonMethods;

public class PaymentFailedPage extends BaseActivity {

    TextView statusText;
    CommonMethods commonMethods;
    RelativeLayout container;
    String logTag = "PaymentFailedPage";

    private void getIntentData() {
        commonMethods.logDebug(logTag, "getIntentValue");

        ApiKeys apiKeys=new ApiKeys();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Both keys must exist and map to non-null values; a missing or null value for either
            // leads to the no-data message.
            if (extras.containsKey(apiKeys.orderIdKey) && extras.get(apiKeys.orderIdKey) != null
                    && extras.containsKey(apiKeys.extra) && extras.get(apiKeys.extra) != null) {
                commonMethods.logDebug(logTag, "gettingIntentDataAndCallApi - got product Id, calling download product info APi ");

                showData(extras.get(apiKeys.orderIdKey).toString());
            } else {
                showNoData(strings.noDataMessage);
            }

        } else {
            // With no extras at all, the no-data text is set and then at once replaced by
            // showData's fixed failure text, so the screen ends on that text.
            showNoData(strings.noDataMessage);
            showData("");
        }
    }

    private void showNoData(String message) {
        commonMethods.logDebug(logTag, "noDataPressentInBundle");
        container.setVisibility(View.VISIBLE);
        statusText.setText(message);
    }

    private void showData(String message) {
        commonMethods.logDebug(logTag, "showData");
        container.setVisibility(View.VISIBLE);
        statusText.setText(" Payment Failed, it seems problem with payment prrocess. Although you can try again :)");
    }


    public void applyTextColor() {
        // The config object comes from BaseActivity, and its blackColor must be a color string
        // Color.parseColor accepts.
        int color = Color.parseColor(config.blackColor);
        statusText.setTextColor(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A boolean resource drives the orientation lock, so it can differ by device configuration
        // qualifier.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        commonMethods = new CommonMethods();
        // Inflates into BaseActivity's offerFrame, so the findViewById lookups below find views
        // inside that frame.
        getLayoutInflater().inflate(R.layout.payment_failed_page, offerFrame);
        statusText = (TextView) findViewById(R.id.payment_pg_failed_txtv);
        // This is only a default; getIntentData overwrites the text in every branch.
        statusText.setText(strings.paymentFailedMessage);
        container = (RelativeLayout) findViewById(R.id.main_container);
        applyTextColor();
        getIntentData();
    }

}
