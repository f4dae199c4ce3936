/*
 * Stand-in for com.payu.payuui.Activity.PayUBaseActivity, the payment screen of the PayU UI,
 * which is not served here. It is an Activity (registered in the app manifest) that takes no
 * payment: started for a result, it finishes at once and answers "not paid" through the result
 * Intent's "payu_response" and "result" extras, which PayuBizPayment.onActivityResult reads.
 * A test may set the three static fields before the screen starts to answer otherwise.
 */
package com.payu.payuui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayUBaseActivity extends Activity {

    /** Result code of the next answer; by default the payment was not made. */
    public static int answerResultCode = Activity.RESULT_CANCELED;
    /** The "payu_response" extra of the next answer. */
    public static String answerPayuResponse = "failure: not paid";
    /** The "result" extra of the next answer. */
    public static String answerResult = "not paid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent();
        answer.putExtra("payu_response", answerPayuResponse);
        answer.putExtra("result", answerResult);
        setResult(answerResultCode, answer);
        finish();
    }
}
