/*
 * Drives the checkout steps through one background request type, CheckoutTask, whose request type
 * picks how onPostExecute handles the reply. A normal run goes: loadOrder posts "order", the reply
 * fills the four order lists, and onInitialDataLoaded posts "methods"; choosing a method posts
 * "method" and refreshes the total; confirmOrder posts "confirm", and onCheckoutDetailsLoaded
 * opens the payment screen. Each parser gets this activity as its listener and reports back
 * through the CheckoutListener methods. The order lists, the method codes and the raw order reply
 * are shared across these steps, so a new order reply resets the chosen methods.
 */
package com.raltanix.shop.checkout_page;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.raltanix.R;
import com.raltanix.book.tags.pairs.DualListBuffer;
import com.raltanix.book.tags.pairs.NestedListHolder;
import com.raltanix.book.tags.pairs.StringPair;
import com.raltanix.book.tags.pairs.StringSink;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.shop.orderconfirm_page.OrderConfirmationPage;
import com.raltanix.shop.payment.ccavenue.activity.CcAvenuPaymentGateway;
import com.raltanix.shop.payment.paylink.PayLinkPaymentActivity;
import com.raltanix.shop.payment.paypal.PayPalPaymentMethod;
import com.raltanix.shop.payment.payubiz.PayuBizPayment;
import com.raltanix.shop.product_page.ShowProductDescription;
import com.raltanix.user.address_list_page.AddressListFragment;
import com.raltanix.user.address_list_page.CheckoutAddressListPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout, started from the cart with its total. Loads the order with its billing and shipping
 * address (an empty address id leaves the choice to the server), then the shipping and payment
 * methods. A chosen method is posted and the new total shown. Addresses and methods are picked in
 * AddressListFragment, a bottom sheet that reads the public fields below. Confirming the order
 * opens the payment screen of the chosen method, or the order-placed page for a method that needs
 * no gateway.
 */
public class Checkout_Page extends AppCompatActivity implements CheckoutListener, AddressListFragment.AddressSelectionListener {

    /** What the bottom sheet shows: an ApiKeys value (shipping/billing address, shipping/payment methods). */
    public String addressSelectionType = "";
    public CheckoutMethods checkoutApi = new CheckoutMethods();
    public NestedListHolder orderData = new NestedListHolder();
    /**
     * Only the "methods" reply fills this, together with orderData and information, through
     * CoShippingPaymentWebApi.
     */
    public DualListBuffer paymentOptions = new DualListBuffer();
    /** One slot, holding the selected shipping button. */
    public List<RadioButton> shippingMethodButtons = Arrays.asList(new RadioButton[1]);

    String tag = Checkout_Page.class.getSimpleName();
    ApiKeys keys = new ApiKeys();
    CommonMethods utils = new CommonMethods();
    AppStrings strings;
    /**
     * These lists are cleared and refilled on each "order" reply. Indexes used here are:
     * initialList 0 order id, 4 currency code, 5 total. The billing and shipping lists hold at
     * least the six address fields that addressText joins.
     */
    ArrayList<String> initialList = new ArrayList<>(), billingList = new ArrayList<>(),
            shippingList = new ArrayList<>(), ccAvenueList = new ArrayList<>();
    StringSink information = new StringSink();
    DualListBuffer subtotals = new DualListBuffer();
    /**
     * orderResponse keeps the raw order reply for PayU. An empty shippingCode or paymentCode means
     * no method is chosen yet, which confirmOrder rejects.
     */
    String orderResponse, shippingCode = "", paymentCode = "";
    AddressListFragment sheet;

    TextView shippingAddressText, billingAddressText, shippingMethodText, paymentMethodText, totalText, errorText;
    EditText commentText;
    CheckBox termsBox;
    ProgressBar progressBar;

    /** params: request type, url, body. */
    class CheckoutTask extends AsyncTask<String, Void, String> {
        String requestType, response;

        @Override
        protected String doInBackground(String... params) {
            requestType = params[0];
            // The callbacks write to response, and doInBackground returns whatever is there once
            // post returns, so the result is null unless onSuccess has set it by then.
            new HttpPoster().post(getApplicationContext(), params[1], params[2], 1, new HttpPoster.ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    response = result;
                }

                @Override
                public void onError() {
                    response = null;
                }
            });
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // A reply that arrives while the activity is finishing is dropped, so its views and
            // dialogs are not touched.
            if (isFinishing()) return;
            utils.logDebug(tag, requestType + " response: " + result);
            hideProgress();
            if (requestType.equals("order")) {
                orderResponse = result;
                initialList.clear();
                billingList.clear();
                shippingList.clear();
                ccAvenueList.clear();
                // The four lists are emptied first so that a reply for a new address never mixes
                // with the previous order's entries.
                new CheckoutWebApi().checkNullOrEmpty(utils, Checkout_Page.this, strings, result, initialList, billingList, shippingList, ccAvenueList);
            } else if (requestType.equals("methods")) {
                // A fresh holder on each methods reply keeps the previous order's methods out of
                // the bottom sheet.
                orderData = new NestedListHolder();
                new CoShippingPaymentWebApi().checkNullOrEmpty(utils, Checkout_Page.this, strings, result, paymentOptions, orderData, information);
            } else if (requestType.equals("confirm")) {
                new CheckoutConfirmationApi().checkNullOrEmpty(utils, Checkout_Page.this, strings, result);
            } else if (result == null || checkoutApi.updateTotal(result, Checkout_Page.this, strings, totalText, Checkout_Page.this) == 0) {
                showError(strings.errorMessage);
            }
        }
    }

    void post(String requestType, String url, String body) {
        // The progress bar is hidden again by onPostExecute or showError. Each call starts its own
        // task.
        progressBar.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        new CheckoutTask().execute(requestType, url, body);
    }

    void loadOrder(String addressId) {
        // With an empty addressId, as onCreate sends, the server picks the address;
        // onAddressSelected passes the chosen id instead.
        post("order", new ApiUrls().checkoutOrderUrl, checkoutApi.createParams(this, utils, addressId));
    }

    void openSheet(String type) {
        addressSelectionType = type;
        sheet = AddressListFragment.newInstance();
        // addressSelectionType must be set before show, because the sheet reads it to decide which
        // list it shows.
        sheet.show(getSupportFragmentManager(), type);
    }

    void closeSheet() {
        if (sheet != null && sheet.isAdded()) sheet.dismiss();
    }

    /** Name, street, country, zone, city and postcode, or the no-address message without a street. */
    String addressText(List<String> address) {
        // Index 1 is the street, and a list with fewer than six entries throws here. For example,
        // name, street, country, zone, city and postcode are joined as "name, street, country,
        // zone, city, postcode", while an empty street gives noAddressMessage.
        return address.get(1).length() > 0 ? TextUtils.join(", ", address.subList(0, 6)) : strings.noAddressMessage;
    }

    void confirmOrder() {
        String message = null;
        // The checks run in this order, so only the first missing item is reported, for example
        // "Please select" plus the shipping methods title when no shipping method is chosen yet.
        if (shippingCode.length() == 0) {
            message = strings.pleaseSelectLabel + " " + strings.shippingMethodsTitle;
        } else if (paymentCode.length() == 0) {
            message = strings.pleaseSelectLabel + " " + strings.paymentMethodsTitle;
        } else if (termsBox.getVisibility() == View.VISIBLE && !termsBox.isChecked()) {
            message = strings.agreeText + " " + strings.termsTitle;
        }
        if (message != null) {
            showError(message);
        } else {
            // The order id from the order data goes in the order_id field.
            post("confirm", new ApiUrls().confirmOrderUrl, checkoutApi.createPreConfirmationParams(this, utils,
                    paymentCode, shippingCode, initialList.get(0), checkoutApi.getText(commentText)));
        }
    }

    /** PayPal and PayLink read the order id, currency and total. */
    Intent gatewayIntent(Class<?> gateway, String orderId) {
        Intent intent = new Intent(this, gateway);
        intent.putExtra(keys.orderIdKey, orderId);
        // Indexes 4 and 5 of the order data are the currency code and the bare total, the same
        // values onInitialDataLoaded shows.
        intent.putExtra(keys.currencyCode, initialList.get(4));
        intent.putExtra(keys.total, initialList.get(5));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_page);
        strings = new AppStrings(getApplicationContext());

        shippingAddressText = findViewById(R.id.checkout_pg_shipping_address_txtv);
        billingAddressText = findViewById(R.id.checkout_pg_billing_address_txtv);
        shippingMethodText = findViewById(R.id.checkout_pg_shipping_method_txtv);
        paymentMethodText = findViewById(R.id.checkout_pg_payment_method_txtv);
        totalText = findViewById(R.id.checkout_pg_total_txtv);
        errorText = findViewById(R.id.checkout_pg_error_txtv);
        commentText = findViewById(R.id.checkout_pg_comment_edtxt);
        termsBox = findViewById(R.id.checkout_pg_terms_chk);
        progressBar = findViewById(R.id.checkout_pg_pbar);

        // The cart's total is the one subtotal line; the order total below follows the server.
        subtotals.addFirst(strings.subtotalText);
        // The cart's total arrives under keys.total in the launching intent, and this screen shows
        // it unchanged.
        subtotals.addSecond(getIntent().getStringExtra(keys.total));
        ListView subtotalList = findViewById(R.id.checkout_pg_subtotal_lv);
        subtotalList.setAdapter(new SubtotalAdapter(subtotals));
        utils.setListViewHeight(subtotalList);

        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.checkout_pg_change_shipping_btn) {
                    openSheet(keys.shippingAddress);
                } else if (id == R.id.checkout_pg_change_billing_btn) {
                    openSheet(keys.billingAddress);
                } else if (id == R.id.checkout_pg_address_page_btn) {
                    startActivityForResult(new Intent(Checkout_Page.this, CheckoutAddressListPage.class), 1);
                } else if (id == R.id.checkout_pg_shipping_method_txtv) {
                    openSheet(keys.shippingMethods);
                } else if (id == R.id.checkout_pg_payment_method_txtv) {
                    openSheet(keys.paymentMethods);
                } else if (id == R.id.checkout_pg_terms_txtv) {
                    Intent terms = new Intent(Checkout_Page.this, ShowProductDescription.class);
                    terms.putExtra("term", information.getDescription());
                    startActivityForResult(terms, 2);
                } else {
                    confirmOrder();
                }
            }
        };
        for (int id : new int[]{R.id.checkout_pg_change_shipping_btn, R.id.checkout_pg_change_billing_btn,
                R.id.checkout_pg_address_page_btn, R.id.checkout_pg_shipping_method_txtv,
                R.id.checkout_pg_payment_method_txtv, R.id.checkout_pg_terms_txtv, R.id.checkout_pg_confirm_btn}) {
            findViewById(id).setOnClickListener(clicks);
        }

        // The first order load uses an empty address id.
        loadOrder("");
    }

    /** Request 1: CheckoutAddressListPage (address_id, address); 2: the terms (chkValue). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result is ignored, which leaves the current address and terms state
        // unchanged.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == 1) {
            // This takes the same path as a pick from the bottom sheet: the order is reloaded for
            // the new address.
            onAddressSelected(data.getStringExtra(keys.addressId), data.getStringExtra(keys.address));
        } else if (requestCode == 2) {
            // The terms page hands back chkValue, which defaults to unchecked when it is missing.
            termsBox.setChecked(data.getBooleanExtra("chkValue", false));
        }
    }

    @Override
    public void onAddressSelected(String addressId, String address) {
        closeSheet();
        // The text is replaced again from the reloaded order in onInitialDataLoaded.
        shippingAddressText.setText(address);
        loadOrder(addressId);
    }

    /** Called with the chosen method's title and code, for the list addressSelectionType names. */
    @Override
    public void onShippingAndPaymentSelected(String title, String code) {
        closeSheet();
        // Any selection type other than shippingMethods is treated as payment (1), and the same
        // 0/1 goes to createMethodParams.
        int type = addressSelectionType.equalsIgnoreCase(keys.shippingMethods) ? 0 : 1;
        if (type == 0) {
            shippingCode = code;
            shippingMethodText.setText(title);
        } else {
            paymentCode = code;
            paymentMethodText.setText(title);
        }
        // The reply has the request type "method", which the final branch of onPostExecute routes
        // to updateTotal.
        post("method", new ApiUrls().checkoutMethodUrl, checkoutApi.createMethodParams(this, utils, code, type));
    }

    @Override
    public void showEmptyMessage(String message) {
        showError(message);
    }

    @Override
    public void showError(String message) {
        hideProgress();
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
        utils.showToast(message, getApplicationContext());
    }

    @Override
    public void showErrorDialog(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(strings.okLabel, null).show();
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /** The order is loaded: show its addresses and total, then load the methods for it. */
    @Override
    public void onInitialDataLoaded() {
        shippingAddressText.setText(addressText(shippingList));
        billingAddressText.setText(addressText(billingList));
        // The order data's total is a bare amount (the gateways read it); shown with its currency's
        // symbol, as the totals the server sends once a method is chosen are.
        totalText.setText(Currency.getInstance(initialList.get(4)).getSymbol() + initialList.get(5));
        // A new order invalidates the earlier picks, so both codes and labels return to the
        // unselected state before the methods are loaded again.
        shippingCode = "";
        paymentCode = "";
        shippingMethodText.setText(R.string.checkout_pg_select);
        paymentMethodText.setText(R.string.checkout_pg_select);
        post("methods", new ApiUrls().shippingPaymentMethodsUrl, "key=" + utils.getUniqueKey(this));
    }

    /** The terms must be accepted only when the server names an information page. */
    @Override
    public void onShippingPaymentLoaded() {
        boolean hasTerms = information.getTitle() != null && information.getTitle().length() > 0;
        termsBox.setVisibility(hasTerms ? View.VISIBLE : View.GONE);
        // The checkbox is unchecked on every methods load, so the user has to accept the terms
        // again after each address change.
        termsBox.setChecked(false);
        // When no title is sent the box is hidden, so its text, which may read "null" then, is not
        // shown.
        termsBox.setText(strings.agreeText + " " + information.getTitle());
        findViewById(R.id.checkout_pg_terms_txtv).setVisibility(hasTerms ? View.VISIBLE : View.GONE);
    }

    /**
     * The order is confirmed: the payment method's code picks the payment screen. Cash on delivery
     * and any other method without a gateway go straight to the order-placed page.
     */
    @Override
    public void onCheckoutDetailsLoaded(StringPair order) {
        // Matching is by lowercase substring, tested in this order. For example, "pp_standard"
        // opens PayPal, "paylink" opens PayLink, "ccavenue" opens CCAvenue, any code containing
        // "payu" opens PayU, and "cod" falls to the order-placed page.
        String code = paymentCode.toLowerCase();
        Intent intent;
        if (code.contains("pp_standard") || code.contains("paypal")) {
            intent = gatewayIntent(PayPalPaymentMethod.class, order.getFirst());
        } else if (code.contains("paylink")) {
            intent = gatewayIntent(PayLinkPaymentActivity.class, order.getFirst());
        } else if (code.contains("ccavenue")) {
            intent = new Intent(this, CcAvenuPaymentGateway.class);
            intent.putStringArrayListExtra("intitalScreenList", initialList);
            intent.putStringArrayListExtra("billingScreenList", billingList);
            intent.putStringArrayListExtra("deliveryScreenList", shippingList);
        } else if (code.contains("payu")) {
            intent = new Intent(this, PayuBizPayment.class);
            try {
                // PayU gets the response field of the stored order reply. If that reply is not
                // JSON, the extra is left out and the screen still opens.
                intent.putExtra(keys.response, new JSONObject(orderResponse).optString(keys.response));
            } catch (JSONException e) {
                utils.logDebug(tag, "order data is not JSON");
            }
        } else {
            intent = new Intent(this, OrderConfirmationPage.class);
            intent.putExtra(keys.orderId, order.getFirst());
            intent.putExtra(keys.comment, order.getSecond());
            intent.putStringArrayListExtra(keys.initialDataArray, initialList);
            // NEW_TASK with CLEAR_TASK removes checkout and the screens below it, so back from the
            // order-placed page cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
    }
}
