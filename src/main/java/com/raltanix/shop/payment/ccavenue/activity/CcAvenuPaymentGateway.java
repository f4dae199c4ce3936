/*
 * Reads the order data lists passed in the launching Intent and forwards them to
 * PayLinkPaymentActivity2. onCreate binds the form fields, writes a random number into the order
 * id field, and at once calls startPaymentActivity. That method only goes on when the access code,
 * merchant id, currency and amount fields are all non-blank. It then copies the Intent extras by
 * position out of the initial screen list, passes all three lists along unchanged, and closes this
 * screen.
 */
package com.raltanix.shop.payment.ccavenue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.raltanix.R;
import com.raltanix.shop.payment.ccavenue.activity.util.CommonUtils;

import java.util.ArrayList;

public class CcAvenuPaymentGateway extends Activity {

    /**
     * These fields only decide whether the hand-off runs; the values sent on come from
     * initialScreenList, not from their text.
     */
    private EditText accessCodeField, merchantIdField, currencyField, amountField, orderIdField;
    ArrayList<String> initialScreenList = new ArrayList<>();
    ArrayList<String> billingScreenList = new ArrayList<>();
    ArrayList<String> deliveryScreenList = new ArrayList<>();
    CommonUtils ccAvenueUtils = new CommonUtils();

    private void bindViews() {
        accessCodeField = (EditText) findViewById(R.id.accessCode);
        merchantIdField = (EditText) findViewById(R.id.merchantId);
        orderIdField = (EditText) findViewById(R.id.orderId);
        currencyField = (EditText) findViewById(R.id.currency);
        amountField = (EditText) findViewById(R.id.amount);

    }//bindViews ends here

    public void startPaymentActivity() {
        Intent paymentIntent;
        // The key "intitalScreenList" must match exactly, spelling included, the key
        // PayLinkPaymentActivity2 reads, or that screen gets null.
        initialScreenList = getIntent().getStringArrayListExtra("intitalScreenList");
        billingScreenList = getIntent().getStringArrayListExtra("billingScreenList");
        deliveryScreenList = getIntent().getStringArrayListExtra("deliveryScreenList");

        String accessCode = CommonUtils.orEmpty(accessCodeField.getText()).toString().trim();
        String merchantId = CommonUtils.orEmpty(merchantIdField.getText()).toString().trim();
        String currency = CommonUtils.orEmpty(currencyField.getText()).toString().trim();
        String amount = CommonUtils.orEmpty(amountField.getText()).toString().trim();
        // If any of the four trimmed fields is empty, nothing is launched and this screen stays
        // open; the order id field is not part of the check.
        if (!(accessCode.equals("") || merchantId.equals("") || currency.equals("") || amount.equals(""))) {
            paymentIntent = new Intent(CcAvenuPaymentGateway.this, PayLinkPaymentActivity2.class);
            // Positions in initialScreenList: 0 order id, 1 access code, 2 merchant id, 4
            // currency, 5 amount, 6 redirect URL, 7 cancel URL, 8 RSA key URL. Index 3 is not
            // read, and the list needs at least nine entries.
            paymentIntent.putExtra("access_code", ccAvenueUtils.orEmpty(initialScreenList.get(1)));
            paymentIntent.putExtra("merchant_id", ccAvenueUtils.orEmpty(initialScreenList.get(2)));
            paymentIntent.putExtra("order_id", ccAvenueUtils.orEmpty(initialScreenList.get(0)));
            paymentIntent.putExtra("currency", ccAvenueUtils.orEmpty(initialScreenList.get(4)));
            paymentIntent.putExtra("amount", ccAvenueUtils.orEmpty(initialScreenList.get(5)));
            paymentIntent.putExtra("redirect_url", ccAvenueUtils.orEmpty(initialScreenList.get(6)));
            paymentIntent.putExtra("cancel_url", ccAvenueUtils.orEmpty(initialScreenList.get(7)));
            paymentIntent.putExtra("rsa_key_url", ccAvenueUtils.orEmpty(initialScreenList.get(8)));
            paymentIntent.putStringArrayListExtra("intitalScreenList",initialScreenList);
            paymentIntent.putStringArrayListExtra("billingScreenList",billingScreenList);
            paymentIntent.putStringArrayListExtra("deliveryScreenList",deliveryScreenList);
            // This screen is finished before the next one starts, so Back from the payment page
            // does not come back here.
            CcAvenuPaymentGateway.this.finish();
            startActivity(paymentIntent);
        }
    }//startPaymentActivity ends here

    //OnCreate method starts here
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccavenue_initial_screen);
        bindViews();
        // The random number is shown in the order id field only; the order_id extra is taken from
        // index 0 of the list.
        Integer random = CommonUtils.randomInt(0, 9999999);
        orderIdField.setText(random.toString());
        startPaymentActivity();

    }//oncreate ends here

}//CcAvenuPaymentGateway class ends here
