/*
 * Shows the user's saved addresses in a window 95% of the screen wide so one can be picked for
 * checkout, then returns the picked address id and text to the calling activity. Each onResume
 * empties the shared Timeline and starts a fresh AddressLoadTask. The task checks the network,
 * posts the request with HttpPoster and hands the reply to AddressResponseParser, or to
 * CartAddressUpdateHandler for other request types. The parser fills the same Timeline that
 * SelectAddressAdapter reads and calls back the AddressListView methods implemented here. Creating
 * an address opens CreateEditAddress for a result and rebuilds this screen when that succeeds.
 */
package com.raltanix.user.address_list_page;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.book.list.Timeline;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.shop.homepage.SpacingItemDecoration;
import com.raltanix.user.create_address_page.CreateEditAddress;

public class CheckoutAddressListPage extends AppCompatActivity implements AddressListView {
    //variables goes here
    ColorSettings theme;
    AppStrings labels;
    /**
     * Holds this activity as the AddressListView passed to response handlers; onDestroy sets it to
     * null.
     */
    AddressListView view;
    String tag = "Checkout AddressList Page";
    CommonMethods utils;
    AddressListHelper addressListHelper;
    Context context;
    /**
     * The one Timeline shared by the adapter and the parser: cleared in onResume, filled by the
     * parser and trimmed by onAddressDeletedFromAdapter.
     */
    Timeline addressModel;

    TextView titleText;
    TextView noAddressText;
    TextView errorText;
    RecyclerView addressRecyclerView;
    Button createAddressButton;

    View noInternetLayout;
    TextView noInternetText;
    Button reloadButton;

    ProgressBar progressBar;
    ProgressDialog progressDialog;

    SelectAddressAdapter addressAdapter;

    /**
     * Selection state read by the load task. A non-empty selectedAddressId is sent as address_id
     * and also makes AddressResponseParser treat a reply as a delete reply, so onPostExecute
     * resets both after each handled response.
     */
    String selectedAddressId;
    int selectedPosition;

    LinearLayoutManager layoutManager;

    LinearLayout mainContainer;

    ApiKeys paramNames = new ApiKeys();
    /**
     * An AsyncTask can be executed only once, so onResume replaces this instance before each load,
     * and onDestroy cancels whichever one is current.
     */
    AddressLoadTask downloadTask = new AddressLoadTask();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.address_list_page);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        Window window = this.getWindow();
        // Sizes the window to 95% of the screen width, so 1080 px gives 1026 px, with the height
        // following the content.
        window.setLayout((int) (width * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);

        mainContainer = (LinearLayout) findViewById(R.id.main_container);

        utils = new CommonMethods();
        view = this;
        addressListHelper = new AddressListHelper();
        context = this;
        addressModel = new Timeline();
        new SharedPrefManager(context.getApplicationContext());
        //theme color and app strings
        initObjects();

        addressRecyclerView = (RecyclerView) findViewById(R.id.addr_list_lv);
        titleText = (TextView) findViewById(R.id.homepage_trending_now_txtv);
        noAddressText = (TextView) findViewById(R.id.addr_no_address);
        noInternetLayout = findViewById(R.id.no_internetlayout);
        noInternetText = (TextView) noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);
        errorText = (TextView) findViewById(R.id.login_pg_logging_txtv);
        progressBar = (ProgressBar) findViewById(R.id.offer_zone_pbar);
        progressDialog = new ProgressDialog(this);

        reloadButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reload rebuilds the whole activity, which runs onCreate and onResume
                        // again and so repeats the load.
                        CheckoutAddressListPage.this.recreate();
                    }
                });
        // Relies on theme having been set by initObjects() earlier in onCreate.
        reloadButton.setBackground(utils.createStateDrawable(theme.checkoutPaymentBgColor, theme.primaryColor));
        createAddressButton = (Button) findViewById(R.id.alp_create_newaddr_btn);
        setLabels();
        createAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent createAddressIntent = new Intent(getApplicationContext(), CreateEditAddress.class);
                createAddressIntent.putExtra(paramNames.checkout, paramNames.checkout);
                // Request code 2 marks the create-address page; onActivityResult acts only on the
                // result code, not on this value.
                startActivityForResult(createAddressIntent, 2);
            }
        });
        // The adapter is set up last because it needs addressModel, labels, theme and the recycler
        // view found above.
        initAdapter();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before fields are cleared. The task is cancelled so that
        // onPostExecute returns early instead of updating this screen.
        hideProgressDialog();
        context = null;
        downloadTask.cancel(true);
        view = null;
        layoutManager = null;
        progressDialog = null;
        utils = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //clear the old data
        utils.logDebug(tag, "onResume - called");
        // Old entries are cleared and the adapter notified first, because the parser appends to
        // addressModel and would otherwise duplicate rows.
        addressModel.clearAll();
        addressAdapter.notifyDataSetChanged();
        showProgressBar();
        downloadTask = new AddressLoadTask();
        downloadTask.execute("downloadList");
    }

    void initObjects() {
        labels = new AppStrings(this.getApplicationContext());
        theme = new ColorSettings(this.getApplicationContext());
    }

    public void setLabels() {
        titleText.setText(labels.addressListTitle);
        int color = Color.parseColor(theme.blackColor);
        titleText.setTextColor(color);
        createAddressButton.setText(labels.createAddressText);
        int textColor = Color.parseColor(theme.whiteColor);
        createAddressButton.setTextColor(textColor);
    }

    public void showProgressBar() {
        utils.logDebug(tag, "alInShowProgressBar");
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressDialog() {
        utils.logDebug(tag, "alInhideDailogProgressBar");
        if (progressDialog != null) {
            progressDialog.dismiss();
        } else {
            utils.logDebug(tag, "ProgressDalog is null");
        }
    }

    @Override
    public void hideProgressBar() {
        utils.logDebug(tag, "alInHideProgressBar");
        progressBar.setVisibility(View.GONE);
    }

    void showMainContainer() {
        mainContainer.setVisibility(View.VISIBLE);
        utils.logDebug(tag, "showMainContainer");
    }

    public void showNoInternetLayout() {
        // Hides the spinner and the no-address text before the no-internet page is shown through
        // utils.
        utils.logDebug(tag, "alInShowInternetLayout");
        hideProgressBar();
        noAddressText.setVisibility(View.GONE);
        utils.showNoInternetPage(mainContainer, noInternetLayout, noInternetText, utils.getStringOrDefault("", labels));
    }

    @Override
    public void setAddresses(Timeline model) {
        utils.logDebug(tag, "alInSetAdapter");
        // The model argument is not read: the adapter already holds addressModel, which the parser
        // filled, so a refresh is enough.
        noAddressText.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
        addressAdapter.notifyDataSetChanged();
    }

    public void showDeleteProgress() {
        utils.logDebug(tag, "alInShowDailogProgressBar");
        progressDialog.setMessage(labels.deletingAddressText);
        // The user cannot dismiss the dialog while a delete is in progress.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onAddressDeleted(String addressId, int index) {
        utils.logDebug(tag, "alInDeleteAddress");
        showDeleteProgress();
    }

    @Override
    public void onDeleteError(String message, int index) {
        utils.logDebug(tag, "alInErrorOnDeleteAddress");
        progressDialog.setMessage(labels.deleteAddressErrorText);
        // findViewByPosition returns null for rows not currently laid out, so only a visible row
        // has its checkbox cleared.
        View row = layoutManager.findViewByPosition(index);
        if (row != null) {
            CheckBox checkBox = (CheckBox) row.findViewById(R.id.alp_list_item_checkbox);
            checkBox.setChecked(false);
        }
        hideProgressDialog();
        Toast.makeText(context, labels.deleteAddressErrorText, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAddressDeletedFromAdapter(final int indexPosition, final String message) {
        utils.logDebug(tag, "alInDeleteAddressFromAdapter");
        hideProgressDialog();
        // An empty message is replaced by the default deleted text; any other message is shown as
        // given.
        if (message != null && message.length() == 0) {
            utils.showToast(labels.addressDeletedText, getApplicationContext());
        } else {
            utils.showToast(message, getApplicationContext());
        }
        // The entry is removed from the data before notifyItemRemoved, so the adapter's count
        // already matches when the removal is animated.
        addressModel.removeAt(indexPosition);
        addressAdapter.notifyItemRemoved(indexPosition);
    }

    @Override
    public void showApiError(String message) {
        utils.logDebug(tag, "alInShowApiError");
        hideProgressBar();
        noAddressText.setVisibility(View.GONE);
        // The list is hidden and the error text is shown in its place.
        mainContainer.setVisibility(View.GONE);
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorToast(String message) {
        utils.logDebug(tag, "alInErrorOnDeleteAddress");
        hideProgressDialog();
        // An empty message, such as a failed delete reply with no response field, is replaced by
        // the default error text.
        if (message.length() == 0) {
            utils.showToast(labels.defaultErrorText, getApplicationContext());
        } else {
            utils.showToast(message, getApplicationContext());
        }
    }

    @Override
    public void showNoAddressMessage() {
        utils.logDebug(tag, "alInShowNoAddressMessage");
        noAddressText.setText(labels.noAddressText);
        hideProgressBar();
        showMainContainer();
        noAddressText.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeOnError() {
        utils.logDebug(tag, "alInErrorOnDeleteAddress");
        // Sets the dialog text before finishing; the dialog itself is dismissed in onDestroy.
        progressDialog.setMessage(labels.finishingText);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        utils.logDebug(tag, "onActivityResult");
        // A successful create rebuilds the screen so that the new address is loaded.
        if (resultCode == Activity.RESULT_OK) {
            CheckoutAddressListPage.this.recreate();
        }
        // Any code other than RESULT_CANCELED, including RESULT_OK after recreate was requested,
        // only logs.
        if (resultCode == Activity.RESULT_CANCELED) {
            utils.logDebug(tag, "onActivityResult got - RESULT_CANCELED");
            utils.showToast(labels.cancelledText, getApplicationContext());
        } else {
            utils.logDebug(tag, "onActivityResult got - RESULT_OK");
            utils.logDebug(tag, "onActivityResult finish LoginActivity and back to it's parent activity");
        }
    }


    void initAdapter() {
        utils.logDebug(tag, "initAdapter");
        noAddressText.setVisibility(View.GONE);
        // Ticking a row's checkbox leads to returnSelectedAddress, which closes this page with
        // that address.
        addressAdapter = new SelectAddressAdapter(this.context, labels, theme, addressModel,
                new SelectAddressAdapter.OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(int index, String addressId, String address) {
                        returnSelectedAddress(index, addressId, address);
                    }
                });
        addressRecyclerView.addItemDecoration(new SpacingItemDecoration(this, R.dimen.offer_zone_list_item_content_internal_padding, R.dimen.item_offsettop));
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        addressRecyclerView.setLayoutManager(layoutManager);
        addressRecyclerView.setAdapter(addressAdapter);
        addressAdapter.notifyDataSetChanged();
    }

    public void returnSelectedAddress(final int selectedPosition, final String selectedAddressID, String selectedAddress) {
        utils.logDebug(tag, "updatingAddressOnCart");
        this.selectedAddressId = selectedAddressID;
        this.selectedPosition = selectedPosition;
        final Intent returnedIntent = new Intent();
        returnedIntent.putExtra(paramNames.addressId, selectedAddressID);
        returnedIntent.putExtra(paramNames.address, selectedAddress);
        // When this page is embedded in a parent activity the result is set on the parent,
        // otherwise on this activity; either way the page then finishes.
        if (getParent() == null) {
            CheckoutAddressListPage.this.setResult(Activity.RESULT_OK, returnedIntent);
        } else if (getParent() != null) {
            getParent().setResult(Activity.RESULT_OK, returnedIntent);
        }
        CheckoutAddressListPage.this.finish();
    }

    //async loading goes here
    class AddressLoadTask extends AsyncTask<String, String, String> {
        String response;
        /**
         * Flags set in doInBackground and read in onPostExecute, where 1 means that failure
         * happened; each is reset to 0 once handled.
         */
        int noInternet = 0;
        int apiError = 0;
        String requestType;

        @Override
        protected String doInBackground(String... params) {
            final CommonMethods utils = CheckoutAddressListPage.this.utils;
            final Context context = CheckoutAddressListPage.this.context;
            utils.logDebug(tag, "doInBackground: called for: " + params[0]);
            requestType = params[0];
            // Any status other than 1 means no network, so no request is sent and response stays
            // null.
            int status = addressListHelper.checkConnection(utils, context.getApplicationContext());
            if (status != 1) {
                noInternet = 1;
            } else {
                ApiUrls apiurl = new ApiUrls();
                String url;
                String paramsList;
                // A "downloadList" request asks for the list without an address id; any other
                // request type posts selectedAddressId to the update URL.
                if (requestType.equals("downloadList")) {
                    paramsList = addressListHelper.buildRequestParams(getApplicationContext(), utils, "");
                    url = apiurl.addressListUrl;
                } else {
                    paramsList = addressListHelper.buildRequestParams(getApplicationContext(), utils, selectedAddressId);
                    url = apiurl.addressUpdateUrl;
                }
                utils.logDebug(tag, "paramsList created");
                // The callback either stores the reply or sets apiError; doInBackground returns
                // whatever response holds when post returns.
                new HttpPoster().post(context, url, paramsList, 1, new HttpPoster.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        utils.logDebug(tag, "Async class - successfully: ");
                        response = result;
                        utils.logDebug(tag, "Async class - response: " + response);
                    }

                    @Override
                    public void onError() {
                        utils.logDebug(tag, "Async class - web request error: ");
                        apiError = 1;
                        response = null;
                    }
                });
            }
            return response;
        }

        @Override
        public void onPostExecute(String result) {
            // Ignores a cancelled task, and a destroyed activity, whose context onDestroy sets to
            // null.
            if (isCancelled() || context == null) return;
            utils.logDebug(tag, "onPostExecute : response from doInBackground: " + result);
            if (noInternet == 1) {
                utils.logDebug(tag, "onPostExecute : no internet layout showing ");
                showNoInternetLayout();
                noInternet = 0;
            } else if (apiError == 1) {
                showApiError(labels.apiErrorText);
                utils.logDebug(tag, "onPostExecute : web Api layout showing ");
                apiError = 0;
            } else {
                String jsonResponse = utils.sanitizeHtml(result);
                // All three line-break tag spellings become spaces before the JSON is parsed.
                jsonResponse = jsonResponse.replace("</ br>", " ").replace("</br>", " ").replace("<br />", " ");
                if (requestType.equals("downloadList")) {
                    AddressResponseParser handler = new AddressResponseParser();
                    // selectedAddressId is passed as the parser's delete argument, so the reply is
                    // read as a list only while that id is null or empty. This holds on the first
                    // load and after each reset below.
                    handler.checkResponse(labels, utils, view, jsonResponse, addressModel, selectedAddressId, selectedPosition);
                } else {
                    CartAddressUpdateHandler handler = new CartAddressUpdateHandler();
                    handler.checkResponse(labels, utils, view, selectedPosition, jsonResponse);
                }
                // Clearing the selection keeps the next list load from being treated as a delete
                // or an update.
                selectedAddressId = "";
                selectedPosition = 0;
            }
        }
    }
}
