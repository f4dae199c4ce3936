/*
 * Shows a bottom sheet inside the checkout activity that either lists saved addresses or builds
 * shipping or payment method choices, depending on the host's addressSelectionType. onCreateView
 * wires the views and adapter, then calls refreshContent, which starts a LoadAddressesTask in the
 * address modes. The task posts to the address list or cart address URL and hands the cleaned
 * response to AddressResponseParser or CartAddressUpdateHandler, which report back through the
 * AddressListView methods this class implements. Choices go to the host through
 * AddressSelectionListener and are also set as the activity result. attachedView is set in
 * onCreateView and cleared in onDestroy, and the methods that check it do nothing while it is
 * null.
 */
package com.raltanix.user.address_list_page;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.raltanix.R;
import com.raltanix.book.list.Timeline;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.shop.checkout_page.Checkout_Page;
import com.raltanix.shop.checkout_page.CheckoutMethods;
import com.raltanix.user.create_address_page.CreateEditAddress;

public class AddressListFragment extends BottomSheetDialogFragment implements AddressListView {
    public String tag = AddressListFragment.class.getName();
    /**
     * Supplies the key strings compared against addressSelectionType and used as intent extra
     * names.
     */
    ApiKeys constants = new ApiKeys();

    ProgressDialog progressDialog;
    /**
     * The host activity, cast in onAttach; refreshContent and createShippingAndPaymentMethod do
     * nothing while it is null.
     */
    AddressSelectionListener listener;
    LinearLayout shippingMethodsContainer;
    RadioGroup paymentMethodGroup;
    LinearLayoutManager layoutManager;
    SelectAddressAdapter addressAdapter;
    CommonMethods logger;
    /**
     * Set by updateAddressOnCart, used as the request parameter for a cart address update and
     * passed to both parsers; reset to "" and 0 after each response that is neither offline nor
     * failed.
     */
    String selectedAddressId;
    int selectedPosition;
    View noInternetLayout;
    /**
     * The same Timeline instance is handed to the adapter and to the parser, so clearing it and
     * notifying the adapter empties the visible list.
     */
    Timeline addressStore;
    /**
     * Lets refreshContent skip building method radio groups until onCreateView has found the views
     * they need.
     */
    boolean viewCreated = false;
    /**
     * Points to this fragment while its view exists and is null after onDestroy; the guards on it
     * keep late callbacks away from released views.
     */
    AddressListView attachedView;
    /**
     * Created up front so onDestroy can cancel it even if no load ran; refreshContent replaces it
     * each time, since an AsyncTask instance can be executed only once.
     */
    LoadAddressesTask loadTask = new LoadAddressesTask();
    Context context;


    AddressListHelper addressRequester;

    RecyclerView addressList;
    TextView noAddressText;
    Button createAddressButton;
    LinearLayout mainContainer;
    TextView errorText, titleText;
    ProgressBar progressBar;
    Button reloadButton;
    AppStrings strings;
    TextView noInternetText;
    ColorSettings theme;

    public interface AddressSelectionListener {
        void onAddressSelected(String addressId, String address);

        void onShippingAndPaymentSelected(String shippingMethod, String paymentMethod);

    }

    //class to load Addresses through service
    class LoadAddressesTask extends AsyncTask<String, String, String> {

        /**
         * Written on the background thread and read in onPostExecute; requestType picks both the
         * URL and the response handler.
         */
        String responseBody, requestType;
        /**
         * Used as 0/1 flags: set in doInBackground, then reset by onPostExecute once the matching
         * screen is shown.
         */
        int noInternet = 0;
        int requestFailed = 0;

        @Override
        protected String doInBackground(String... params) {

            // Local copies are taken because onDestroy sets both fields to null; if either is
            // null, no request is made and null is returned.
            final Context ctx = context;
            final CommonMethods logger = AddressListFragment.this.logger;
            if (ctx != null && logger != null && params != null) {
                logger.logDebug(tag, "doInBackground: called for: " + params[0]);
                requestType = params[0];


                // Only a value of 1 lets the request proceed; any other value sets noInternet so
                // onPostExecute shows the offline page.
                int networkState =
                        addressRequester.checkConnection(
                                logger, ctx.getApplicationContext());

                //checking whether the network is connecting or not depending upon that null state will return
                if (networkState == 1) {


                    String paramsList;
                    String url;

                    ApiUrls apiUrls = new ApiUrls();

                    // "downloadList" fetches the list with an empty id; any other request type
                    // sends selectedAddressId to the cart update URL.
                    if (requestType.equals("downloadList")) {

                        //request for loading address
                        paramsList =
                                addressRequester.buildRequestParams(
                                        getActivity().getApplicationContext(), logger, "");
                        url = apiUrls.addressListUrl;

                    } else {

                        //request for save Address Id
                        paramsList =
                                addressRequester.buildRequestParams(
                                        getActivity().getApplicationContext(),
                                        logger,
                                        selectedAddressId);
                        url = apiUrls.updateCartAddressUrl;
                    }


                    logger.logDebug(tag, "paramsList:" + paramsList);


                    HttpPoster poster = new HttpPoster();
                    //executing the request for doInBackground
                    poster.post(
                            ctx,
                            url,
                            paramsList,
                            1,
                            new HttpPoster.ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (attachedView != null) {
                                        logger.logDebug(tag, "Async class - successfully: ");
                                        responseBody = response;
                                        logger.logDebug(tag, "Async class - response: " + responseBody);
                                    }
                                }

                                @Override
                                public void onError() {
                                    if (attachedView != null) {
                                        logger.logDebug(tag, "Async class - web request error: ");
                                        requestFailed = 1;
                                        responseBody = null;
                                    }
                                }
                            });
                } else {
                    noInternet = 1;
                }
            }
            return responseBody;
        }

        @Override
        public void onPostExecute(String response) {

            if (attachedView != null) {
                if (!isCancelled() && context != null) {

                    logger.logDebug(tag, "onPostExecute : response from doInBackground: " + response);

                    //no network layout showing in onPost executing
                    if (noInternet == 1) {

                        logger.logDebug(tag, "onPostExecute : no internet layout showing ");
                        //showing no internet page when the  is not connected to internet
                        showNoInternetLayout();
                        noInternet = 0;

                        //showing web service error  in onPost executing
                    } else if (requestFailed == 1) {

                        //showing api error
                        showApiError(strings.apiErrorMessage);
                        logger.logDebug(tag, "onPostExecute : web Api layout showing ");
                        requestFailed = 0;
                    } else {

                        //remove html tags from string
                        response = logger.sanitizeHtml(response);
                        //replace br tags with spaces
                        response = response.replace("</ br>", " ").replace("</br>", " ").replace("<br />", " ");

                        if (requestType.equals("downloadList")) {
                            AddressResponseParser dataInterpreter = new AddressResponseParser();
                            // Empties the shared store before handing it to the parser so earlier
                            // rows are not kept alongside this response.
                            addressStore.clearAll();
                            dataInterpreter.checkResponse(
                                    strings,
                                    logger,
                                    attachedView,
                                    response,
                                    addressStore,
                                    selectedAddressId,
                                    selectedPosition);

                        } else {
                            // Handles the reply to a cart address update; failures come back
                            // through onDeleteError with selectedPosition.
                            CartAddressUpdateHandler handler = new CartAddressUpdateHandler();
                            handler.checkResponse(strings, logger, attachedView, selectedPosition, response);
                        }
                        // The selection is cleared only on this path; offline and failed requests
                        // keep it.
                        selectedAddressId = "";
                        selectedPosition = 0;
                    }

                }
            }
        }
    }

    /**
     * Casts the host to Checkout_Page, so it throws ClassCastException under any other activity.
     * Only the billing mode gets its own title; shipping, shipping methods and every other mode
     * show the shipping address title.
     */
    public void setHeaderTexts() {

        if (attachedView != null) {
            if (((Checkout_Page) getActivity()).addressSelectionType.equalsIgnoreCase(constants.shippingAddress)) {
                titleText.setText(strings.shippingAddressTitle);

            } else if (((Checkout_Page) getActivity()).addressSelectionType.equalsIgnoreCase(constants.billingAddress)) {
                titleText.setText(strings.billingAddressTitle);

            } else if (((Checkout_Page) getActivity()).addressSelectionType.equalsIgnoreCase(constants.shippingMethods)) {
                titleText.setText(strings.shippingAddressTitle);

            } else {
                titleText.setText(strings.shippingAddressTitle);
            }

            // Color.parseColor throws IllegalArgumentException if the theme string is not a
            // recognised color.
            int defTextColor = Color.parseColor(theme.blackColor);
            titleText.setTextColor(defTextColor);
            createAddressButton.setText(strings.createAddressButtonText);
            int buttonColor = Color.parseColor(theme.whiteColor);
            createAddressButton.setTextColor(buttonColor);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Gives the dialog window the bottom sheet animation style; the dialog exists by this
        // point in the lifecycle.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomSheetDialogAnimation;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (attachedView != null) {
            logger.logDebug(tag, "onActivityResult");

            if (resultCode == getActivity().RESULT_CANCELED) {
                logger.logDebug(tag, "onActivityResult got - RESULT_CANCELED");
                logger.showToast(strings.actionCancelledMessage, getActivity().getApplicationContext());

            } else {

                logger.logDebug(tag, "onActivityResult got - RESULT_OK");
                logger.logDebug(tag, "onActivityResult finish LoginActivity and back to it's parent activity");
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Fails fast when the host does not implement AddressSelectionListener, since address
            // and method choices are reported only through it.
            listener = (AddressSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onSomeEventListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.checkout_fragment_layou, container, false);
        mainContainer = view.findViewById(R.id.main_container);

        // logger and attachedView must be set first: initModels, setHeaderTexts and initAdapter
        // return without acting while attachedView is null.
        logger = new CommonMethods();
        //INITIALIZING
        attachedView = this;
        addressRequester = new AddressListHelper();
        addressStore = new Timeline();
        context = getActivity();
        new SharedPrefManager(context.getApplicationContext());

        // Must run before the theme and strings are read below, both for the reload button
        // background and in setHeaderTexts.
        initModels();


        addressList = view.findViewById(R.id.addr_list_lv);
        titleText = view.findViewById(R.id.homepage_trending_now_txtv);
        float textSizePx = context.getResources().getDimension(R.dimen.cart_page_name_textview_size);
        // convert pixel dimension to dp
        int textSizeSp = (int) (textSizePx / context.getResources().getDisplayMetrics().density);
        // For example 27px at density 1.5 gives 18, which setTextSize treats as 18sp.
        titleText.setTextSize(textSizeSp);

        noAddressText = view.findViewById(R.id.addr_no_address);
        shippingMethodsContainer = view.findViewById(R.id.shipping_shipping_methods_conatiner_ll);
        paymentMethodGroup = view.findViewById(R.id.payment_mthd_rdogrp);
        noInternetLayout = view.findViewById(R.id.no_internetlayout);
        noInternetText = noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        reloadButton = noInternetLayout.findViewById(R.id.reload);
        errorText = view.findViewById(R.id.login_pg_logging_txtv);
        progressBar = view.findViewById(R.id.offer_zone_pbar);
        progressDialog = new ProgressDialog(context);

        reloadButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        reloadButton.setBackground(logger.createStateDrawable(theme.checkoutPaymentBgColor, theme.primaryColor));

        createAddressButton = view.findViewById(R.id.alp_create_newaddr_btn);
        setHeaderTexts();

        createAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkout key is sent as both extra name and value; request code 2 returns to
                // onActivityResult.
                Intent i = new Intent(getActivity().getApplicationContext(), CreateEditAddress.class);
                String checkout = constants.checkout;
                i.putExtra(checkout, checkout);
                startActivityForResult(i, 2);
            }
        });


        // Needs addressList, noAddressText, strings and theme, all set above.
        initAdapter();

        // Set before refreshContent so the shipping and payment branch can build its radio groups
        // on this first pass.
        viewCreated = true;
        refreshContent();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {

        // Nulling context makes a pending onPostExecute skip its work, cancel(true) interrupts the
        // running task, and nulling attachedView turns the guarded methods into no-ops.
        context = null;

        loadTask.cancel(true);
        attachedView = null;
        layoutManager = null;

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        logger = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {

        // Clears the shared store and notifies the adapter so stale rows vanish, shows the
        // spinner, then reloads through refreshContent.
        if (attachedView != null) {
            super.onResume();
            logger.logDebug(tag, "onResume - called");

            addressStore.clearAll();
            addressAdapter.notifyDataSetChanged();

            //load the address again by calling the loadTask again
            showProgressBar();
            refreshContent();
        }
    }

    /**
     * Takes no arguments; all state comes from the host Checkout_Page once attached.
     */
    public static AddressListFragment newInstance() {
        AddressListFragment fragment = new AddressListFragment();
        return fragment;
    }

    public void showNoInternetLayout() {

        // Hides the spinner and the empty message, then lets logger swap mainContainer for the
        // offline layout.
        if (attachedView != null) {
            //show no internet layout or no results layout
            logger.logDebug(tag, "alInShowInternetLayout");
            hideProgressBar();
            noAddressText.setVisibility(View.GONE);
            logger.showNoInternetPage(
                    mainContainer,
                    noInternetLayout,
                    noInternetText,
                    logger.getStringOrDefault("", strings));
        }
    }

    public void showProgressBar() {

        if (attachedView != null) {
            logger.logDebug(tag, "alInShowProgressBar");
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgressBar() {

        if (attachedView != null) {
            logger.logDebug(tag, "alInHideProgressBar");
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAddresses(Timeline addresses) {

        if (attachedView != null) {
            logger.logDebug(tag, "alInSetAdapter");

            noAddressText.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);
            addressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showNoAddressMessage() {

        // Sets the empty message, hides the spinner and reveals mainContainer before making the
        // message visible.
        if (attachedView != null) {
            logger.logDebug(tag, "alInShowNoAddressMessage");
            noAddressText.setText(strings.noAddressMessage);

            //hiding the other layouts
            hideProgressBar();
            showMainContainer();

            //showing noaddress layout
            noAddressText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showApiError(String errorMsg) {

        // Hides the list area and empty message so only errorText is shown with the given message.
        if (attachedView != null) {
            logger.logDebug(tag, "alInShowApiError");
            //hiding the other layouts
            hideProgressBar();
            noAddressText.setVisibility(View.GONE);
            mainContainer.setVisibility(View.GONE);

            //showing error text
            errorText.setText(errorMsg);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the string and color models from the application context; it does nothing if called
     * before attachedView is set.
     */
    void initModels() {

        if (attachedView != null) {
            strings = new AppStrings(getActivity().getApplicationContext());
            theme = new ColorSettings(getActivity().getApplicationContext());
        }
    }


    public void showDeleteProgressDialog() {

        // The dialog cannot be dismissed by back or by touching outside it; it stays until
        // hideDeleteProgressDialog or onDestroy.
        if (attachedView != null) {
            logger.logDebug(tag, "alInShowDailogProgressBar");
            progressDialog.setMessage(strings.deletingAddressMessage);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public void hideDeleteProgressDialog() {

        if (attachedView != null) {
            logger.logDebug(tag, "alInhideDailogProgressBar");
            //hiding the dialog
            if (progressDialog != null) {
                progressDialog.dismiss();
            } else {
                logger.logDebug(tag, "ProgressDalog is null");
            }
        }
    }

    @Override
    public void onAddressDeleted(String addressId, int position) {

        // Only shows the blocking dialog; the row is removed later in onAddressDeletedFromAdapter
        // or its checkbox reset in onDeleteError.
        if (attachedView != null) {
            logger.logDebug(tag, "alInDeleteAddress");
            showDeleteProgressDialog();
        }
    }

    @Override
    public void onAddressDeletedFromAdapter(int position, String message) {

        if (attachedView != null) {
            logger.logDebug(tag, "alInDeleteAddressFromAdapter");
            hideDeleteProgressDialog();

            // An empty message is replaced by the default deleted text; any other message is shown
            // as given.
            if (message != null && message.length() == 0)
                logger.showToast(strings.addressDeletedMessage, getActivity().getApplicationContext());
            else
                logger.showToast(message, getActivity().getApplicationContext());

            // Removes from the store before notifying so the adapter's count matches when the row
            // animates out and later positions shift up by one.
            addressStore.removeAt(position);
            addressAdapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void onDeleteError(String message, int position) {

        // Also reached from CartAddressUpdateHandler with the selected position when a cart
        // address update fails, so the checkbox of that row is cleared.
        if (attachedView != null) {
            logger.logDebug(tag, "alInErrorOnDeleteAddress");

            progressDialog.setMessage(strings.deleteAddressErrorMessage);

            CheckBox checkBox;
            // findViewByPosition takes an adapter position and returns null when that row is not
            // currently laid out.
            View row = layoutManager.findViewByPosition(position);
            if (row != null) {
                checkBox = row.findViewById(R.id.alp_list_item_checkbox);
                checkBox.setChecked(false);
            }
            hideDeleteProgressDialog();
            Toast.makeText(context, strings.deleteAddressErrorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void closeOnError() {

        // Called by CartAddressUpdateHandler when both status fields are "1"; here it only changes
        // the progress dialog's message.
        if (attachedView != null) {
            logger.logDebug(tag, "alInErrorOnDeleteAddress");
            progressDialog.setMessage(strings.updateSuccessMessage);
        }


    }

    @Override
    public void showErrorToast(String errorMsg) {

        // Closes the dialog first; an empty message falls back to the default error text.
        if (attachedView != null) {
            logger.logDebug(tag, "alInErrorOnDeleteAddress");
            hideDeleteProgressDialog();
            if (errorMsg.length() == 0)
                logger.showToast(strings.defaultErrorMessage, getActivity().getApplicationContext());
            else
                logger.showToast(errorMsg, getActivity().getApplicationContext());
        }
    }

    void refreshContent() {

        // Does nothing until onAttach has set listener. Shipping and billing modes start a fresh
        // LoadAddressesTask; every other mode builds method choices, but only once the view
        // exists.
        if (listener != null) {
            if (((Checkout_Page) getActivity()).addressSelectionType.equalsIgnoreCase(constants.shippingAddress) || ((Checkout_Page) getActivity()).addressSelectionType.equalsIgnoreCase(constants.billingAddress)) {
                //loading the address list

                loadTask = new LoadAddressesTask();
                loadTask.execute("downloadList");
            } else {
                if (viewCreated)
                    createShippingAndPaymentMethod();

            }
        }
    }

    void showMainContainer() {

        if (attachedView != null) {
            mainContainer.setVisibility(View.VISIBLE);
            logger.logDebug(tag, "showMainContainer");
        }
    }

    private void initAdapter() {

        // The adapter reads rows straight from addressStore, and a tap on a row goes to
        // updateAddressOnCart with its position, id and text.
        if (attachedView != null) {
            logger.logDebug(tag, "initAdapter");
            noAddressText.setVisibility(View.GONE);

            addressAdapter = new SelectAddressAdapter(
                    context, strings,
                    theme,
                    addressStore,
                    new SelectAddressAdapter.OnAddressSelectedListener() {
                        @Override
                        public void onAddressSelected(int position, String addressId, String address) {
                            updateAddressOnCart(position, addressId, address);
                        }
                    });

            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            addressList.setLayoutManager(layoutManager);
            addressList.setAdapter(addressAdapter);
            addressAdapter.notifyDataSetChanged();
        }
    }

    public void updateAddressOnCart(int position, String addressId, String address) {

        // Stores the choice for the cart update request, tells the host through the listener, and
        // puts the id and text into the activity result; the sheet itself is not dismissed here.
        if (attachedView != null) {
            logger.logDebug(tag, "updatingAddressOnCart");

            this.selectedAddressId = addressId;
            this.selectedPosition = position;

            listener.onAddressSelected(addressId, address);


            Intent intent = new Intent();
            intent.putExtra(constants.addressId, addressId);
            intent.putExtra(constants.address, address);

            // Activity finished ok, return the data
            if (getActivity().getParent() == null) {
                getActivity().setResult(getActivity().RESULT_OK, intent);
            } else {
                getActivity().getParent().setResult(getActivity().RESULT_OK, intent);
            }
        }
    }

    public void updateShippingAndPaymentMethodId(String shippingMethodName, String paymentMethodName) {

        // Callers pass (methodTitle, methodId), so for onShippingSelected("Flat", "f1") the host
        // receives "Flat" and "f1", and the result intent carries selectedAddressId under the
        // address id key and "f1" under the address key.
        if (attachedView != null) {

            logger.logDebug(tag, "updatingShippingAndPaymentMethodId");
            listener.onShippingAndPaymentSelected(shippingMethodName, paymentMethodName);


            Intent intent = new Intent();
            intent.putExtra(constants.addressId, selectedAddressId);
            intent.putExtra(constants.address, paymentMethodName);

            // Activity finished ok, return the data
            if (getActivity().getParent() == null) {
                getActivity().setResult(getActivity().RESULT_OK, intent);
            } else {
                getActivity().getParent().setResult(getActivity().RESULT_OK, intent);
            }
        }
    }


    void createShippingAndPaymentMethod() {

        // Reuses the address sheet for method selection: hides the create button and list, then
        // fills shippingMethodsContainer with radio buttons built by the host's checkoutApi.
        if (listener != null) {

            createAddressButton.setVisibility(View.GONE);
            addressList.setVisibility(View.GONE);

            if (((Checkout_Page) getActivity()).addressSelectionType.equalsIgnoreCase(constants.shippingMethods)) {
                titleText.setText(strings.shippingMethodsTitle);

                logger.logDebug(tag, "createShiipingAndPaymentMethod shipping method =>" + (((Checkout_Page) getActivity()).orderData != null ? ((Checkout_Page) getActivity()).orderData.getItems() : null));
                //implementation for shipping methods
                if (((Checkout_Page) getActivity()).orderData != null && ((Checkout_Page) getActivity()).orderData.getItems() != null) {
                    noAddressText.setVisibility(View.GONE);

                    ((Checkout_Page) getActivity()).checkoutApi.createShippingRadioGroup(
                            context,
                            logger,
                            shippingMethodsContainer, ((Checkout_Page) getActivity()).orderData, ((Checkout_Page) getActivity()).shippingMethodButtons, getLayoutInflater(),
                            new CheckoutMethods.SelectionListener() {

                                @Override
                                public void onShippingSelected(String methodTitle, String methodId) {
                                    updateShippingAndPaymentMethodId(methodTitle, methodId);
                                }

                                @Override
                                public void onPaymentSelected(String methodTitle, String methodId) {

                                }
                            });

                } else {

                    noAddressText.setVisibility(View.VISIBLE);
                    noAddressText.setText(strings.noShippingMethodsMessage + " " + strings.messageSuffix);


                }
            } else {

                titleText.setText(strings.paymentMethodsTitle);

                //implementation for payment methods

                if (((Checkout_Page) getActivity()).paymentOptions != null && ((Checkout_Page) getActivity()).paymentOptions != null) {
                    noAddressText.setVisibility(View.GONE);


                    logger.logDebug(tag, "createShiipingAndPaymentMethod paymentPojo id =>" + ((Checkout_Page) getActivity()).paymentOptions.getFirst());

                    ((Checkout_Page) getActivity()).checkoutApi.createPaymentRadioGroup(context,
                            logger, ((Checkout_Page) getActivity()).paymentOptions, shippingMethodsContainer, paymentMethodGroup,
                            new CheckoutMethods.SelectionListener() {
                                @Override
                                public void onShippingSelected(String methodTitle, String methodId) {
                                }

                                @Override
                                public void onPaymentSelected(String methodTitle, String methodId) {
                                    updateShippingAndPaymentMethodId(methodTitle, methodId);
                                }
                            });


                } else {
                    noAddressText.setVisibility(View.VISIBLE);
                    noAddressText.setText(strings.noPaymentMethodsMessage + " " + strings.messageSuffix);

                }
            }
            // Both modes end by hiding the spinner and showing the main container, whether choices
            // were built or the empty message was set.
            hideProgressBar();
            showMainContainer();
        }
    }
}
