/*
 * Fills the order detail tab of the Tablayout activity with one order's numbers, addresses,
 * methods, status and two lists. onCreateView binds the views, applies colors and label texts from
 * the activity's config and strings, and runs OrderDetailLoadTask, which posts the detail request
 * for Tablayout.orderId. The reply goes to MyOrderDetailResponseParser with this fragment as its
 * MyOrderDetailView, and showFragment copies orderData into the views through setOrderData. A
 * missing network shows this fragment's own no-internet panel, whose reload button recreates the
 * activity; server errors use the activity's message text and container instead. The context field
 * marks the view as alive between onCreateView and onDestroyView.
 */
package com.raltanix.user.tablayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltanix.R;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.model.records.DetailRecord;
import com.raltanix.model.records.ListRecord;
import com.raltanix.user.myorder_detailpage.MyOrderDetailRequest;
import com.raltanix.user.myorder_detailpage.MyOrderDetailResponseParser;
import com.raltanix.user.myorder_detailpage.MyOrderDetailView;
import com.bumptech.glide.Glide;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Casts getActivity() to Tablayout for strings, config and shared views throughout, so it works
 * only under that host.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShipInfoTabFragment extends Fragment implements MyOrderDetailView {
    ProgressBar progressBar;
    /**
     * This fragment's own content container. showMainLayout reveals it once setOrderData has
     * filled the views, and it is also passed to showNoInternetPage. It is distinct from the
     * activity's mainContainer, which showError hides.
     */
    LinearLayout mainContainer;
    CommonMethods utils;
    /**
     * Passed to the parser together with orderData but never displayed here.
     */
    ListRecord productData;
    /**
     * Filled through the parser and read by showFragment. Its getters are mapped to screen fields
     * in setOrderData; for example, getPublisher becomes the ship method and getPageCount the
     * invoice.
     */
    DetailRecord orderData;
    MyOrderDetailView fragmentView;
    ListView voucherList;
    TextView orderNoValue;
    TextView deliveryDateValue;
    TextView shipMethodValue;
    TextView addressValue;
    TextView orderNoLabel;
    TextView deliveryDateLabel;
    TextView shipMethodLabel;
    TextView addressLabel;
    TextView paymentAddressLabel;
    TextView commentLabel;
    TextView commentValue;
    TextView paymentAddressValue;
    TextView payMethodLabel;
    TextView payMethodValue;
    TextView subtotalLabel;
    TextView voucherLabel;
    TextView orderStatusLabel;
    TextView orderStatusValue;
    TextView invoiceLabel;
    TextView invoiceValue;
    ListView subtotalList;
    /**
     * Set in onCreateView and cleared in onDestroyView. The task and the HTTP callbacks check it
     * before touching views.
     */
    Context context;
    Button returnOrderButton;
    /**
     * The no-internet panel and its children live in this fragment's own layout, unlike the
     * product tab, which uses the activity's panel.
     */
    View noInternetLayout;
    ImageView noInternetImage;
    TextView noInternetText;
    Button reloadButton;
    String logTag = "MOD_Ship_Info_Tab_Frag";
    MyOrderDetailRequest requestBuilder = new MyOrderDetailRequest();
    /**
     * Created once with the fragment and executed by loadOrderDetails. An AsyncTask instance can
     * be executed only once.
     */
    OrderDetailLoadTask loadTask = new OrderDetailLoadTask();

    /**
     * Copies the record into the text views, builds both list adapters, sizes the lists and wires
     * the return button. It then hides the progress bar and shows the container.
     */
    public void setOrderData(DetailRecord order) {
        if (context != null) {
            utils.logDebug(logTag, "setDataOnView");
            orderNoValue.setText(order.getHeading());
            // This local FragmentActivity shadows the context field for the rest of the method, so
            // the adapters below receive the activity itself.
            FragmentActivity context = (ShipInfoTabFragment.this.getActivity());
            deliveryDateValue.setText(order.getSummary());
            shipMethodValue.setText(order.getPublisher());
            // The pattern matches a literal "<br />" only when a word character follows it. So
            // "Line A<br />Line B" becomes "Line A, Line B", while "Line A<br /> Line B", with a
            // space, is left unchanged.
            String addresState = (order.getSubtitle()).replaceAll("\\<br />\\b", ", ");
            addressValue.setText(addresState);
            // Same replacement for the payment address, which the record keeps in getLanguage.
            String paymntAddressState = (order.getLanguage()).replaceAll("\\<br />\\b", ", ");
            paymentAddressValue.setText(paymntAddressState);
            payMethodValue.setText(order.getEditor());
            commentValue.setText(order.getDescription());
            orderStatusValue.setText(order.getEdition());
            invoiceValue.setText(order.getPageCount());
            // Both adapters get the whole order record together with the activity's strings and
            // config.
            final BaseAdapter subtotalAdapter = new PrimarySubtitleAdapter(context,
                    (((Tablayout) getActivity())).strings,
                    (((Tablayout) getActivity())).config,
                    order
            );
            final BaseAdapter voucherAdapter = new SecondarySubtitleAdapter(context,
                    (((Tablayout) getActivity())).strings,
                    (((Tablayout) getActivity())).config,
                    order);
            subtotalList.setAdapter(subtotalAdapter);
            voucherList.setAdapter(voucherAdapter);
            subtotalAdapter.notifyDataSetChanged();
            voucherAdapter.notifyDataSetChanged();
            // Called after setAdapter, so the helper works on the lists with their new adapters.
            utils.setListViewHeight(voucherList);
            utils.setListViewHeight(subtotalList);
            // An isbn shorter than two characters, such as "" or "7", hides the return button. The
            // click listener below is attached either way.
            if ((order.getIsbn()).length() < 2) {
                returnOrderButton.setVisibility(View.GONE);
            }
            returnOrderButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = "";
                    if (!(order.getFormat()).contains("http")) {
                        url = "https://" + order.getFormat() + order.getIsbn();
                    }
                    if (url.length() <= 0) {
                        url = (order.getFormat()) + (order.getIsbn());
                    }
                    // ACTION_VIEW hands the link to whichever app handles it. startActivity throws
                    // ActivityNotFoundException if no app does.
                    Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(openLink);
                }

            });
            hideProgress();
            showMainLayout();

        }

    }


    @Override
    public void hideProgress() {
        if (context != null) {
            utils.logDebug(logTag, "modInHideProgress");
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the activity's mainContainer, not this fragment's, and shows the message in the
     * activity's messageText and as a toast.
     */
    @Override
    public void showError(String message) {
        if (context != null) {
            utils.logDebug(logTag, "modtInShowApiError");
            hideProgress();
            (((Tablayout) getActivity())).mainContainer.setVisibility(View.GONE);
            (((Tablayout) getActivity())).messageText.setText(message);
            (((Tablayout) getActivity())).messageText.setVisibility(View.VISIBLE);
            utils.showToast(message, context.getApplicationContext());
        }

    }

    /**
     * MyOrderDetailView callback. It renders orderData, the record handed to the parser in
     * onPostExecute.
     */
    @Override
    public void showFragment() {
        if (context != null) {
            utils.logDebug(logTag, "modInCallFragment");
            setOrderData(orderData);
        }

    }


    /**
     * Color.parseColor throws IllegalArgumentException for a value it cannot parse, so
     * primaryColor, secondaryColor and buttonTextColor must be valid color strings. Values get the
     * primary color and labels the secondary one.
     */
    public void applyTheme() {
        int mainColor = Color.parseColor((((Tablayout) getActivity())).config.primaryColor);
        orderNoValue.setTextColor(mainColor);
        deliveryDateValue.setTextColor(mainColor);
        shipMethodValue.setTextColor(mainColor);
        addressValue.setTextColor(mainColor);
        commentValue.setTextColor(mainColor);
        paymentAddressValue.setTextColor(mainColor);

        orderNoLabel.setText((((Tablayout) getActivity())).strings.orderNoText);
        int secondColor = Color.parseColor((((Tablayout) getActivity())).config.secondaryColor);
        orderNoLabel.setTextColor(secondColor);
        deliveryDateLabel.setText((((Tablayout) getActivity())).strings.deliveryDateText);
        deliveryDateLabel.setTextColor(secondColor);
        shipMethodLabel.setText((((Tablayout) getActivity())).strings.shipMethodText);
        shipMethodLabel.setTextColor(secondColor);
        addressLabel.setText((((Tablayout) getActivity())).strings.addressText);
        addressLabel.setTextColor(secondColor);
        paymentAddressLabel.setText((((Tablayout) getActivity())).strings.paymentAddressText);
        paymentAddressLabel.setTextColor(secondColor);
        commentLabel.setText((((Tablayout) getActivity())).strings.commentText);
        paymentAddressLabel.setText((((Tablayout) getActivity())).strings.defaultPaymentText);
        commentLabel.setTextColor(secondColor);
        payMethodLabel.setText((((Tablayout) getActivity())).strings.payMethodText);
        payMethodLabel.setTextColor(secondColor);
        subtotalLabel.setText((((Tablayout) getActivity())).strings.subtotalText);
        subtotalLabel.setTextColor(secondColor);
        voucherLabel.setText((((Tablayout) getActivity())).strings.voucherText);
        voucherLabel.setTextColor(secondColor);
        orderStatusLabel.setText((((Tablayout) getActivity())).strings.orderStatusText);
        orderStatusLabel.setTextColor(secondColor);
        invoiceLabel.setText((((Tablayout) getActivity())).strings.invoiceText);
        invoiceLabel.setTextColor(secondColor);
        int buttonText = Color.parseColor((((Tablayout) getActivity())).config.buttonTextColor);
        returnOrderButton.setText((((Tablayout) getActivity())).strings.returnOrderText);
        returnOrderButton.setTextColor(buttonText);
        // The background comes from createStateDrawable with the config's button and border
        // colors, the same helper used for the reload button.
        returnOrderButton.setBackground(utils.createStateDrawable((((Tablayout) getActivity())).config.buttonColor, (((Tablayout) getActivity())).config.borderColor));
    }

    /**
     * Shows the progress bar before starting the task. setOrderData, showError and
     * showNoInternetLayout each hide it again.
     */
    void loadOrderDetails() {
        if (context != null) {
            utils.logDebug(logTag, "downloadDataFromApi");
            showProgress();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mod_ship_info_tab, container, false);
        // context is set first, because showProgress, loadOrderDetails and the task all return
        // early while it is null.
        context = getActivity();
        utils = new CommonMethods();
        productData = new ListRecord();
        orderData = new DetailRecord();
        fragmentView = this;
        mainContainer = (LinearLayout) view.findViewById(R.id.main_container);
        payMethodLabel = (TextView) view.findViewById(R.id.mod_ship_tab_pay_mthd_txtv);
        payMethodValue = (TextView) view.findViewById(R.id.mod_ship_tab_pay_mthd_value);
        subtotalLabel = (TextView) view.findViewById(R.id.mod_ship_tab_subtotal_txtv);
        voucherLabel = (TextView) view.findViewById(R.id.mod_ship_tab_voucher_txtv);
        orderStatusLabel = (TextView) view.findViewById(R.id.mod_ship_tab_ordr_status_txtv);
        orderStatusValue = (TextView) view.findViewById(R.id.mod_ship_tab_ordr_status_value);
        invoiceLabel = (TextView) view.findViewById(R.id.mod_ship_tab_ordr_invoice_txtv);
        invoiceValue = (TextView) view.findViewById(R.id.mod_ship_tab_ordr_invoice_value);
        noInternetLayout = view.findViewById(R.id.no_internetlayout);
        noInternetImage = noInternetLayout.findViewById(R.id.InternetView_img);
        noInternetText = noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        reloadButton = noInternetLayout.findViewById(R.id.reload);
        progressBar = (ProgressBar) view.findViewById(R.id.offer_zone_pbar);

        // The reload button is themed and wired before loading starts, so it is ready whenever the
        // no-internet panel appears.
        reloadButton.setBackground(utils.createStateDrawable((((Tablayout) getActivity())).config.reloadColor, (((Tablayout) getActivity())).config.borderColor));

        reloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Recreating the activity rebuilds it and its fragments, so loading starts over
                // from onCreateView.
                getActivity().recreate();
            }
        });

        orderNoValue = (TextView) view.findViewById(R.id.mod_ship_tab_ordr_no_value);
        deliveryDateValue = (TextView) view.findViewById(R.id.mod_ship_tab_dlvrydt_value);
        shipMethodValue = (TextView) view.findViewById(R.id.mod_ship_tab_ship_mthd_value);
        addressValue = (TextView) view.findViewById(R.id.mod_ship_tab_address_value);
        paymentAddressValue = (TextView) view.findViewById(R.id.mod_ship_tab_pymt_address_value);
        orderNoLabel = (TextView) view.findViewById(R.id.mod_ship_tab_ordr_no_txtv);
        deliveryDateLabel = (TextView) view.findViewById(R.id.mod_ship_tab_dlvrydt_txtv);
        shipMethodLabel = (TextView) view.findViewById(R.id.mod_ship_tab_ship_mthd_txtv);
        addressLabel = (TextView) view.findViewById(R.id.mod_ship_tab_address_txtv);
        returnOrderButton = (Button) view.findViewById(R.id.ship_tab_return_odr_btn);
        paymentAddressLabel = (TextView) view.findViewById(R.id.mod_ship_tab_pymt_address_txtv);
        commentLabel = (TextView) view.findViewById(R.id.mod_ship_tab_comment_txtv);
        commentValue = (TextView) view.findViewById(R.id.mod_ship_tab_comment_value);
        voucherList = (ListView) view.findViewById(R.id.order_voucher_lv);
        subtotalList = (ListView) view.findViewById(R.id.order_subtotal_lv);
        int[] noInternetImages = {R.drawable.no_internet};
        // Glide loads the no-internet drawable into the panel's image using the application
        // context.
        Glide.with(getActivity().getApplicationContext()).load(Integer.valueOf(noInternetImages[0])).into(noInternetImage);
        // applyTheme needs every view bound above, and it runs before loadOrderDetails starts the
        // request.
        applyTheme();
        loadOrderDetails();
        return view;
    }

    /**
     * Clearing context makes late HTTP callbacks and onPostExecute skip their view work.
     * cancel(true) requests interruption of the running task.
     */
    @Override
    public void onDestroyView() {
        context = null;
        loadTask.cancel(true);
        super.onDestroyView();
    }

    public void showMainLayout() {
        if (context != null) {
            utils.logDebug(logTag, "modInShowMainLayout");
            mainContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the progress bar, then uses this fragment's container and panel, with noInternetText
     * as the title view.
     */
    public void showNoInternetLayout() {
        if (context != null) {
            utils.logDebug(logTag, "modInShowNoInternetLayout");
            hideProgress();
            utils.showNoInternetPage(
                    mainContainer,
                    noInternetLayout,
                    noInternetText,
                    utils.getStringOrDefault("", (((Tablayout) getActivity())).strings));
        }

    }

    public void showProgress() {
        if (context != null) {
            utils.logDebug(logTag, "modInShowProgress");
            progressBar.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Each instance runs one request. noInternet and apiError are 0/1 flags from doInBackground
     * that onPostExecute reads and resets. response carries the body from the HTTP callback to the
     * return value.
     */
    class OrderDetailLoadTask extends AsyncTask<String, String, String> {
        String response;
        int noInternet = 0;
        int apiError = 0;

        /**
         * Runs the order detail request off the main thread.
         */

        @Override
        protected String doInBackground(String... params) {
            // Reads both context and the activity once into locals. Work proceeds only when both
            // are present, and the request then uses these locals rather than fields that
            // onDestroyView may clear.
            Context appContext = context;
            FragmentActivity activity = getActivity();
            if (appContext != null && activity != null) {
                utils.logDebug(logTag, "doInBackground: called for: " + params[0]);

                if (utils.isNetworkAvailable(appContext.getApplicationContext())) {

                    ApiUrls links = new ApiUrls();
                    String Params;
                    // Parameters come from MyOrderDetailRequest for the static Tablayout.orderId.
                    Params = requestBuilder.buildParams(utils,
                            activity.getApplicationContext(),
                            Tablayout.orderId
                    );
                    HttpPoster poster = new HttpPoster();
                    // The return value is whatever the callbacks have stored in response by the
                    // time post returns. onError sets apiError and leaves response null.
                    poster.post(
                            appContext,
                            links.url,
                            Params,
                            1,
                            new HttpPoster.ResponseCallback() {
                                @Override
                                public void onSuccess(String serverResponse) {
                                    // Checking the field here drops replies that arrive after
                                    // onDestroyView.
                                    if (context != null) {
                                        utils.logDebug(logTag, "Async class - successfully: ");
                                        response = serverResponse;
                                        utils.logDebug(logTag, "Async class - response: " + response);
                                    }
                                }

                                @Override
                                public void onError() {
                                    if (context != null) {
                                        utils.logDebug(logTag, "Async class - web request error: ");
                                        apiError = 1;
                                        response = null;
                                    }
                                }
                            });
                } else {
                    noInternet = 1;
                }

            }
            return response;
        }

        /**
         * Runs on the main thread once the request has finished.
         */

        @Override
        public void onPostExecute(String aVoid) {
            // A cancelled task or a cleared context does nothing. Otherwise a missing network
            // takes precedence over an API error, and only a run with neither flag set parses the
            // reply.
            if (isCancelled()) {
                return;
            }
            if (context != null) {
                utils.logDebug(logTag, "onPostExecute : response from doInBackground: " + aVoid);
                if (noInternet == 1) {
                    if (context != null) {
                        utils.logDebug(logTag, "onPostExecute : no internet layout showing ");
                        showNoInternetLayout();
                        noInternet = 0;
                    }
                } else if (apiError == 1) {
                    if (context != null) {
                        showError((((Tablayout) getActivity())).strings.errorMessage);
                        utils.logDebug(logTag, "onPostExecute : web Api layout showing ");
                        apiError = 0;
                    }
                } else {
                    if (context != null) {
                        // The raw reply goes to the parser with fragmentView, this fragment as its
                        // MyOrderDetailView, and the shared productData and orderData records.
                        MyOrderDetailResponseParser parser = new MyOrderDetailResponseParser();
                        parser.messages = ((Tablayout) getActivity()).strings;
                        parser.handleResponse(
                                utils,
                                fragmentView,
                                aVoid,
                                productData,
                                orderData);

                    }

                }
            }
        }
    }


}
