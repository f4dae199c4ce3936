/*
 * Shows a placed order's number and confirmation message, read from the launching intent's extras.
 * onCreate inflates the layout into offerFrame, stores the activity context, and finds and styles
 * the views. Only then does it call readIntentValues, which logs a purchase event and fills in the
 * order data, or falls back to a generic accepted message. Each display method does nothing until
 * activityContext is set. The see-orders button opens the orders list, and back opens the home
 * page.
 */
package com.raltanix.shop.orderconfirm_page;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.shop.homepage.HomePage;
import com.raltanix.user.my_orders.MyOrders;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmationPage extends BaseActivity {

    String logTag = "OrderConfirmationPage";
    Context activityContext;
    RelativeLayout mainContainer;
    TextView orderNumberText,orderAcceptedText;
    Button seeOrdersButton;
    /**
     * Index 0 holds the order id and index 1 the comment text, as read from the extras.
     */
    List<String> orderDetails;
    Bitmap headerBitmap, thumbBitmap;
    AnimationSet truckAnimation;
    ProgressDialog progressDialog;

    private void readIntentValues() {

        if (activityContext != null) {
            helper.logDebug(logTag, "getIntentValue");
            ApiKeys keys = new ApiKeys();
            orderDetails = new ArrayList<String>();

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Both extras are required; if either is missing, the page shows the fallback
                // message instead of order data.
                if (bundle.get("order_id") != null && bundle.get("comment") != null) {

                    helper.logDebug(logTag, "gettingIntentDataAndCallApi - got product Id, calling download product info APi ");
                    orderDetails.add(bundle.get(keys.orderId).toString());
                    orderDetails.add(bundle.get(keys.comment).toString());
                    ArrayList<String> productValuesList = new ArrayList<String>();
                    List<String> userIdAndTokenList = helper.getUserIdAndTokenList(activityContext);
                    productValuesList = bundle.getStringArrayList("initialDataArray");
                    // initialDataArray must be present with at least six entries, since indices 5
                    // and 4 are read here, and the user id and token list must be non-empty.
                    // Otherwise this line throws before anything is shown.
                    helper.logPurchaseEvent(analytics, orderDetails.get(0), productValuesList.get(5), productValuesList.get(4), userIdAndTokenList.get(0));
                    showOrderData(orderDetails);
                } else {
                    showNoData(strings.errorMessage);
                }
            } else {
                showNoData(activityContext.getResources().getString(R.string.unexpected_error_occured));
            }
        }
    }


    private void showOrderData(List<String> orderDetails) {
        if (activityContext != null) {

            helper.logDebug(logTag, "showData");
            orderNumberText.setText(strings.orderNumberLabel + " : " + orderDetails.get(0));
            // An empty comment shows the default accepted label instead of server text.
            if (orderDetails.get(1).length() > 0) {
                String spanned = orderDetails.get(1);
                spanned = helper.sanitizeHtml(spanned);
                // After sanitizing, each occurrence of text_payment becomes a single space.
                spanned = spanned.replace("text_payment", " ");
                orderAcceptedText.setVisibility(View.VISIBLE);
                orderAcceptedText.setText(spanned);
            } else {
                orderAcceptedText.setText(strings.orderAcceptedLabel);
            }
        }
    }

    public void applyColors() {

        if (activityContext != null) {
            int textColor = Color.parseColor(config.blackColor);
            orderNumberText.setTextColor(textColor);
            orderAcceptedText.setTextColor(textColor);
            int buttonTextColor = Color.parseColor(config.whiteColor);
            seeOrdersButton.setTextColor(buttonTextColor);
        }
    }

    public void showNoData(String message) {
        if (activityContext != null) {

            helper.logDebug(logTag, "noDataPressentInBundle");
            // The fallback view shows only the accepted label and hides the order number row.
            orderAcceptedText.setText(strings.orderAcceptedLabel);
            orderAcceptedText.setVisibility(View.VISIBLE);
            orderNumberText.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onBackPressed() {
        // Back always leads to the home page: this activity is finished and HomePage started
        // before the default back handling runs.
        final Intent homePagePage =
                new Intent(activityContext, HomePage.class);
        finish();
        startActivity(homePagePage);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isPortrait = getResources().getBoolean(R.bool.portrait_only);
        if (isPortrait) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getLayoutInflater().inflate(R.layout.order_confirm_page, offerFrame);
        // Set before the view setup below, because readIntentValues, showOrderData, applyColors
        // and showNoData all return early while it is null.
        activityContext = this;
        progressDialog = new ProgressDialog(this);


        mainContainer = (RelativeLayout) findViewById(R.id.main_container);
        orderNumberText = (TextView) findViewById(R.id.order_cnfrm_pg_odr_no_txtv);
        orderAcceptedText = (TextView) findViewById(R.id.order_cnfrm_pg_odr_accpt_txtv);
        seeOrdersButton = (Button) findViewById(R.id.order_cnfrm_pg_odr_see_orders_btn);

        seeOrdersButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));

        applyColors();

        seeOrdersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myOrderIntent = new Intent(getApplicationContext(), MyOrders.class);
                myOrderIntent.putExtra("order_list", "order_placed");
                finish();
                startActivity(myOrderIntent);
            }
        });

        seeOrdersButton.setText(strings.seeOrdersLabel);

        // Called last because it writes into the views looked up above.
        readIntentValues();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Releases the dialog, bitmaps and animation list only where each is non-null.
        if (progressDialog != null) progressDialog.dismiss();
        if (thumbBitmap != null) thumbBitmap.recycle();
        if (headerBitmap != null) headerBitmap.recycle();
        if (truckAnimation != null) truckAnimation.getAnimations().clear();
    }


}
