/*
 * Shows a product's rating summary and reviews, and lets a logged-in user write a review. onCreate
 * binds the views, shares one StyleSheet between the list adapter and the response parsers, and
 * starts a ReviewLoadTask for "downloadProductReview". The task posts the request off the main
 * thread. onPostExecute then hands the body to ReviewResponseHandler or
 * CustomerProductReviewParser, and these call back into the RatingReviewView methods here. For a
 * submit, the dialog's OK button validates through ProductReviewMethods and starts a second task
 * for "customerProductReview". onDestroy clears hostContext, which every callback checks, so late
 * work is dropped.
 */
package com.raltanix.shop.RatingReviewPage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.book.content.style.StyleSheet;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.user.login_page.Login_Page;

/**
 * Acts as its own RatingReviewView, so the parsers update this activity directly through
 * viewCallback.
 */
public class RatingReviewPage extends BaseActivity implements RatingReviewView {

    /**
     * Set in onCreate and cleared first in onDestroy. Each callback and task step checks it before
     * touching views.
     */
    Context hostContext;
    String logTag = "RatingReviewPage";

    LinearLayout mainLayout;
    LinearLayout totalRatingLayout;
    RelativeLayout oneToFiveLayout;
    RelativeLayout overallRatingLayout;
    RecyclerView reviewsList;

    View noInternetLayout;
    TextView noInternetText;
    Button reloadButton;
    ProgressDialog progressDialog;
    TextView loggingText;
    ProgressBar progressBar;
    TextView noRatingText;

    TextView reviewsLabel;
    TextView reviewsCount;
    TextView star5Label;
    TextView star4Label;
    TextView star3Label;
    TextView star2Label;
    TextView star1Label;
    TextView star5Count;
    TextView star4Count;
    TextView star3Count;
    TextView star2Count;
    TextView star1Count;
    TextView overallRatingLabel;
    TextView trendingTitle;
    RatingBar rating5StarBar;
    RatingBar overallRatingBar;
    Button writeReviewButton;
    ReviewListAdapter reviewAdapter;

    /**
     * One object is passed to the adapter and to both parsers. Parsers refill it in place, so the
     * adapter must be notified after each fill.
     */
    StyleSheet reviewData;
    ProductReviewMethods reviewService;
    RatingReviewView viewCallback;

    Dialog writeReviewDialog;
    /**
     * Serves only the initial load. An AsyncTask instance runs at most once, so each submit
     * creates its own task.
     */
    ReviewLoadTask reviewTask = new ReviewLoadTask();

    /**
     * Sent with both the load request and the submit request.
     */
    String productId;
    /**
     * These hold the last submitted review as stored by onReviewSubmitted. The submit task sends
     * them, and showReviewError puts them back into the dialog after a failure.
     */
    float pendingRating;
    String pendingComment;
    /**
     * The dialog views below are rebound each time showWriteReviewDialog builds a new dialog, and
     * stay null until the first time it runs.
     */
    TextView byLabel;
    TextView rateText;
    TextView commentLabel;
    EditText commentInput;
    RatingBar dialogRatingBar;
    TextView errorText;
    Button cancelButton;
    Button okButton;


    @Override
    public void onReviewSubmitted(float rating, String comment) {
        if (hostContext != null) {
            helper.logDebug(logTag, "prInStoreCustomerReview");
            pendingRating = rating;
            pendingComment = comment;
        }
    }

    public void showMainLayout() {
        if (hostContext != null) {
            helper.logDebug(logTag, "prInShowMainLayout");
            mainLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showNoInternetPage() {
        if (hostContext != null) {
            this.helper.logDebug(logTag, "prInShowNoInternetLayout");
            CommonMethods common = this.helper;
            common.showNoInternetPage(mainLayout, noInternetLayout, noInternetText, common.getStringOrDefault("", strings));
        }
    }

    /**
     * Called from both the success and the error paths of a submit. Dismissing a dialog that is
     * not showing has no effect.
     */
    public void hideProgressDialog() {
        if (hostContext != null) {
            helper.logDebug(logTag, "prInHideProgressDailog");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }


    public void showProgress() {
        if (hostContext != null) {
            helper.logDebug(logTag, "prInShowProgress");
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (hostContext != null) {
            helper.logDebug(logTag, "prInHideProgress");
            progressBar.setVisibility(View.GONE);
        }
    }

    public void hideMainLayout() {
        if (hostContext != null) {
            helper.logDebug(logTag, "prInHideMainLayout");
            mainLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showInformation() {
        // The parser calls this once reviewData is filled. It renders the rating
        // data on screen.
        if (hostContext != null) {
            helper.logDebug(logTag, "prInShowInformation");
            showRatingInfo();
        }
    }

    /**
     * Requires at least five aliases: index 4 fills the five-star count and index 0 the one-star
     * count. The overall rating and total come from the line-spacing and font-name values set by
     * the parser.
     */
    void showRatingInfo() {
        if (hostContext != null) {
            helper.logDebug(logTag, "mapInformation");
            star5Count.setText(reviewData.getAliases().get(4));
            star4Count.setText(reviewData.getAliases().get(3));
            star3Count.setText(reviewData.getAliases().get(2));
            star2Count.setText(reviewData.getAliases().get(1));
            star1Count.setText(reviewData.getAliases().get(0));
            overallRatingBar.setRating(reviewData.getLineSpacing());
            reviewsCount.setText(reviewData.getFontName());
            oneToFiveLayout.setVisibility(View.VISIBLE);
            // The list is wrap_content, so refreshing the adapter also sizes it to the new rows.
            reviewAdapter.notifyDataSetChanged();
            hideProgress();
            showMainLayout();
        }
    }

    /**
     * Used when the initial load fails. It hides the whole page and shows the message both in
     * loggingText and as a toast.
     */
    @Override
    public void showServerError(String error) {
        if (hostContext != null) {
            helper.logDebug(logTag, "prInShowApiError");
            hideMainLayout();
            hideProgress();
            loggingText.setText(error);
            loggingText.setVisibility(View.VISIBLE);
            helper.showToast(error, getApplicationContext());
        }
    }


    /**
     * Hides all three rating sections but still shows the main layout, so the write-review button
     * stays reachable.
     */
    @Override
    public void showNoRating(String msg) {
        if (hostContext != null) {
            helper.logDebug(logTag, "prInProductHaveNoRating");
            overallRatingLayout.setVisibility(View.GONE);
            totalRatingLayout.setVisibility(View.GONE);
            oneToFiveLayout.setVisibility(View.GONE);
            noRatingText.setText(msg);
            noRatingText.setVisibility(View.VISIBLE);
            showMainLayout();
            hideProgress();
        }

    }

    /**
     * writeReviewDialog must already exist, which holds because only a submit from that dialog
     * leads here.
     */
    @Override
    public void onReviewSaved(String msg) {
        if (hostContext != null) {
            helper.logDebug(logTag, "prInSuccessFullyUpdated");
            hideProgressDialog();
            writeReviewDialog.dismiss();
            helper.showToast(msg, getApplicationContext());
            errorText.setVisibility(View.GONE);
        }
    }

    /**
     * Routes submit failures back into the dialog, restoring the user's pending rating and
     * comment.
     */
    @Override
    public void showReviewError(String msg) {
        if (hostContext != null) {
            helper.logDebug(logTag, "prInShowRequestReturningApiError");
            helper.logDebug(logTag, "prInShowRequestReturningApiError - response " + msg);
            hideProgressDialog();
            showReviewError(pendingRating, pendingComment, msg);
        }
    }

    @Override
    public void showProgressDialog(String res) {
        if (hostContext != null) {
            helper.logDebug(logTag, "prInShowProgressDailog");
            // The dialog cannot be cancelled by the user. It stays up until hideProgressDialog
            // runs, from onReviewSaved or showReviewError.
            progressDialog.setMessage(res);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }
    }


    /**
     * Only logs the result of the login page started with request code 2. After logging in, the
     * user must tap the write-review button again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hostContext != null) {
            helper.logDebug(logTag, "onActivityResult");
            if (resultCode == RESULT_CANCELED) {
                if (hostContext != null) {
                    helper.logDebug(logTag, "onActivityResult got - RESULT_CANCELED");
                }
            } else {
                if (hostContext != null) {
                    helper.logDebug(logTag, "onActivityResult got - RESULT_OK");
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The page layout is inflated into offerFrame rather than set as the content view.
        getLayoutInflater().inflate(R.layout.rating_review_page, offerFrame);
        hostContext = this;

        mainLayout = (LinearLayout) findViewById(R.id.main_container);
        totalRatingLayout = (LinearLayout) findViewById(R.id.total_rating_lv);
        oneToFiveLayout = (RelativeLayout) findViewById(R.id.onetofive_review_rv);
        overallRatingLayout = (RelativeLayout) findViewById(R.id.overal_rating_rv);

        // Created before the adapter, so the adapter and the parsers share this one instance.
        reviewData = new StyleSheet();
        viewCallback = this;
        reviewService = new ProductReviewMethods();
        loggingText = (TextView) findViewById(R.id.login_pg_logging_txtv);
        progressBar = (ProgressBar) findViewById(R.id.offer_zone_pbar);

        //setting no internet layout
        noInternetLayout = findViewById(R.id.no_internetlayout);
        noInternetText = (TextView) noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);
        progressDialog = new ProgressDialog(this);
        // recreate reruns onCreate and so repeats the initial load.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recreate();

            }
        });


        //allocating memomory to all controls
        noRatingText = (TextView) findViewById(R.id.no_rating_availble_txtv);
        reviewsLabel = (TextView) findViewById(R.id.reviews_txtv);
        reviewsCount = (TextView) findViewById(R.id.reviews_value);
        star5Label = (TextView) findViewById(R.id.star5_txt);
        star4Label = (TextView) findViewById(R.id.star4_txt);
        star3Label = (TextView) findViewById(R.id.star3_txt);
        star2Label = (TextView) findViewById(R.id.star2_txt);
        star1Label = (TextView) findViewById(R.id.star1_txt);
        star5Count = (TextView) findViewById(R.id.star5_gvrs);
        star4Count = (TextView) findViewById(R.id.star4_gvrs);
        star3Count = (TextView) findViewById(R.id.star3_gvrs);
        star2Count = (TextView) findViewById(R.id.star2_gvrs);
        star1Count = (TextView) findViewById(R.id.star1_gvrs);
        overallRatingLabel = (TextView) findViewById(R.id.overall_rating_txt);
        trendingTitle = (TextView) findViewById(R.id.homepage_trending_now_txtv);
        reviewsList = (RecyclerView) findViewById(R.id.reviews_lv);
        // Made non-interactive so it works only as a display.
        rating5StarBar = (RatingBar) findViewById(R.id.rating5star);
        rating5StarBar.setClickable(false);
        rating5StarBar.setFocusable(false);
        rating5StarBar.setFocusableInTouchMode(false);

        overallRatingBar = (RatingBar) findViewById(R.id.overall_ratingbar);
        writeReviewButton = (Button) findViewById(R.id.wrt_rvw_btn);
        //Set listener on string review button
        writeReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWriteReview();
            }
        });

        reviewAdapter = new ReviewListAdapter(reviewData, strings, config, hostContext);

        reviewsList.setLayoutManager(new LinearLayoutManager(hostContext));
        reviewsList.setAdapter(reviewAdapter);

        //setting text of all controls
        applyPageTexts();
        productId = "10";
        // The spinner stays visible until showRatingInfo, showNoRating or showServerError hides it.
        showProgress();
        // The string passed here selects the request branch in doInBackground.
        reviewTask.execute("downloadProductReview");
    }


    public void applyPageTexts() {
        // applying text to all controlls
        trendingTitle.setText(strings.ratingReviewTitle);
        // Color.parseColor throws IllegalArgumentException for an unparsable color string.
        int colorNav = Color.parseColor(config.blackColor);
        trendingTitle.setTextColor(colorNav);
        reviewsLabel.setText(strings.reviewsLabel);
        reviewsLabel.setTextColor(colorNav);
        star5Label.setText(strings.fiveStarLabel);
        star5Label.setTextColor(colorNav);
        star4Label.setText(strings.fourStarLabel);
        star4Label.setTextColor(colorNav);
        star3Label.setText(strings.threeStarLabel);
        star3Label.setTextColor(colorNav);
        star2Label.setText(strings.twoStarLabel);
        star2Label.setTextColor(colorNav);
        star1Label.setText(strings.oneStarLabel);
        star1Label.setTextColor(colorNav);
        star5Count.setTextColor(colorNav);
        star4Count.setTextColor(colorNav);
        star3Count.setTextColor(colorNav);
        star2Count.setTextColor(colorNav);
        star1Count.setTextColor(colorNav);
        overallRatingLabel.setText(strings.overallRatingLabel);
        overallRatingLabel.setTextColor(colorNav);
        // Shows the adapter's current row count until showRatingInfo replaces it with the server's
        // total.
        String size = String.valueOf(reviewAdapter.getItemCount());
        reviewsCount.setText(size);
        reviewsCount.setTextColor(colorNav);
        writeReviewButton.setText(strings.writeReviewLabel);
        colorNav = Color.parseColor(config.whiteColor);
        writeReviewButton.setTextColor(colorNav);

        writeReviewButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));

    }

    public void showWriteReviewDialog() {
        if (hostContext != null) {

            // A new dialog is built on every open, so the view fields below point at the newest
            // dialog.
            writeReviewDialog = new Dialog(hostContext);
            writeReviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be cancelled by the user, so it closes only through Cancel, a
            // successful submit, or onReviewSaved.
            writeReviewDialog.setCancelable(false);
            writeReviewDialog.setContentView(R.layout.write_a_rvw_dialog);
            byLabel = (TextView) writeReviewDialog.findViewById(R.id.dlg_rvw_by_txtv);
            rateText = (TextView) writeReviewDialog.findViewById(R.id.dlg_rate_txtv);
            commentLabel = (TextView) writeReviewDialog.findViewById(R.id.dlg_comment_txtv);
            errorText = (TextView) writeReviewDialog.findViewById(R.id.dlg_error);
            commentInput = (EditText) writeReviewDialog.findViewById(R.id.dlg_cmmnt_edtxt);
            dialogRatingBar = (RatingBar) writeReviewDialog.findViewById(R.id.dlg_rtngbar);
            cancelButton = (Button) writeReviewDialog.findViewById(R.id.dlg_cancel_btn);
            okButton = (Button) writeReviewDialog.findViewById(R.id.dlg_ok_btn);


            // reloadButton, which belongs to the no-internet layout, is also restyled here.
            reloadButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
            cancelButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
            okButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));

            applyDialogTexts();


            // The listeners below are attached right after show, before the user can tap.
            writeReviewDialog.show();

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    writeReviewDialog.dismiss();
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // validate the review, then send it to the server
                    if(reviewService.checkReview(hostContext,helper,viewCallback,strings,writeReviewDialog,productId,dialogRatingBar,commentInput,reviewData)==1){
                        showProgressDialog(strings.submittingReviewMessage);
                        ReviewLoadTask storeReviewTask = new ReviewLoadTask();
                        storeReviewTask.execute("customerProductReview");
                        // The dialog is hidden while the request runs. On failure, showReviewError
                        // shows the same dialog again.
                        writeReviewDialog.dismiss();
                    }else {
                        Toast.makeText(hostContext, getResources().getString(R.string.please_give_rating),Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }
    }

    public void applyDialogTexts() {
        if (hostContext != null) {

            //apply texts to text fields
            byLabel.setText(strings.reviewByLabel);
            rateText.setText(strings.rateLabel);

            int colorNav = Color.parseColor(config.primaryColor);
            rateText.setTextColor(colorNav);
            commentLabel.setText(strings.commentLabel);
            commentLabel.setTextColor(colorNav);

            //set edit text
            //set hint
            commentInput.setHint(strings.commentHint);
            //set edittext hint color
            colorNav = Color.parseColor(config.capEditHintColor);
            commentInput.setHintTextColor(colorNav);
            //set error color
            colorNav = Color.parseColor(config.ratingErrorColor);
            errorText.setTextColor(colorNav);
            //set edittext input text color
            colorNav = Color.parseColor(config.blackColor);
            commentInput.setTextColor(colorNav);


            cancelButton.setText(strings.cancelLabel);
            okButton.setText(strings.okLabel);
        }

    }


    @Override
    public void onDestroy() {
        // Cleared first, so any task callback that arrives during or after teardown skips its
        // work.
        hostContext = null;
        //kill all non terminated threads
        reviewTask.cancel(true);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        viewCallback = null;
        //release the global view
        reviewsList = null;
        reviewAdapter = null;
        if (writeReviewDialog != null) {
            writeReviewDialog.dismiss();
        }
        writeReviewDialog = null;

        // A running task has already copied helper into a local, so its background step keeps
        // working after this.
        helper = null;
        super.onDestroy();
    }

    void startWriteReview() {
        SharedPrefManager preferenceManager = new SharedPrefManager(hostContext);
        // user not logged in: open the login page first
        if (preferenceManager.getLoginStatus().equals("") || preferenceManager.getLoginStatus().length() == 0) {
            ApiKeys apiKeys = new ApiKeys();
            Intent loginIntent = new Intent(getApplicationContext(), Login_Page.class);
            loginIntent.putExtra(apiKeys.productRating, apiKeys.productRating);
            startActivityForResult(loginIntent, 2);
        } else {
            showWriteReviewDialog();
        }
    }


    public void showReviewError(float rating, String comment, String msg) {
        if (hostContext != null) {
            // Restores the failed review into the dialog and shows the error inline and as a
            // toast.
            dialogRatingBar.setRating(rating);
            commentInput.setText(comment);
            helper.showToast(msg, getApplicationContext());
            errorText.setText(strings.errorLabel + ": " + msg);
            //show review dialog
            writeReviewDialog.show();

        }
    }




    /**
     * Runs one request chosen by its first argument. It records the outcome in response,
     * noInternetFlag and apiErrorFlag, and onPostExecute reads them on the main thread.
     */
    class ReviewLoadTask extends AsyncTask<String, String, String> {
        String response;
        String requestType;
        int noInternetFlag = 0;
        int apiErrorFlag = 0;

        @Override
        protected String doInBackground(String... params) {
            // The task keeps its own references, since onDestroy may clear the fields meanwhile.
            final Context context = hostContext;
            final CommonMethods helper = RatingReviewPage.this.helper;
            if (context != null && helper != null) {
                helper.logDebug(logTag, "doInBackground: called for: " + params[0]);
                requestType = params[0];
                //check for connection
                if (helper.isNetworkAvailable(context.getApplicationContext()) == true) {
                    String url = null;
                    String values = null;
                    ApiUrls apiUrls = new ApiUrls();
                    // Any other request type leaves url and values null, and they are still passed
                    // to post.
                    if (requestType.equals("downloadProductReview")) {
                        values = reviewService.createProductReviewParams(getApplicationContext(), helper, productId);
                        url = apiUrls.productReviewUrl;
                    } else if (requestType.equals("customerProductReview")) {
                        //now add customer review data to the url and send to server
                        values = reviewService.createCustomerProductReviewParams(getApplicationContext(), helper, productId,pendingRating,pendingComment);
                        url = apiUrls.customerReviewUrl;
                    }

                    HttpPoster poster = new HttpPoster();
                    // The callbacks either store the body in response or set apiErrorFlag and
                    // clear response.
                    poster.post(context, url, values, 1, new HttpPoster.ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            if (hostContext != null) {
                                helper.logDebug(logTag, "Async class - successfully: ");

                                ReviewLoadTask.this.response = response;
                                helper.logDebug(logTag, "Async class - response: " + ReviewLoadTask.this.response);
                            }
                        }

                        @Override
                        public void onError() {
                            if (hostContext != null) {
                                helper.logDebug(logTag, "Async class - web request error: ");
                                apiErrorFlag = 1;
                                ReviewLoadTask.this.response = null;
                            }
                        }
                    });

                } else {
                    // No request is made. onPostExecute sees the flag and shows the no-internet
                    // page.
                    noInternetFlag = 1; // toggling the flag here
                }
            }
            // Returns the response field as set by the callbacks, or null if neither set it.
            return response;
        }

        @Override
        public void onPostExecute(String result) {
            // The checks run in order: no internet, then request error, then parsing. Each flag is
            // reset after use.
            if (!isCancelled()) {
                if (hostContext != null) {
                    helper.logDebug(logTag, "onPostExecute : response from doInBackground: " + result);
                    if (noInternetFlag == 1) {
                        if (hostContext != null) {
                            helper.logDebug(logTag, "onPostExecute : no internet layout showing ");
                            hideProgressDialog();
                            showNoInternetPage();
                            noInternetFlag = 0;
                        }

                    } else if (apiErrorFlag == 1) {
                        if (hostContext != null) {
                            // Submit failures reopen the review dialog. Load failures replace the
                            // page with an error message.
                            if (requestType.equals("customerProductReview")) {
                                showReviewError(strings.serverErrorMessage);
                            } else {
                                showServerError(strings.serverErrorMessage);
                            }
                            helper.logDebug(logTag, "onPostExecute : web Api layout showing ");
                            apiErrorFlag = 0;

                        }
                    } else {
                        if (hostContext != null) {


                            // The body is sanitized before either parser sees it.
                            String sanitizedData = helper.sanitizeHtml(result);
                            if (requestType.equals("downloadProductReview")) {
                                if (hostContext != null) {
                                    ReviewResponseHandler reviewWebApiHandler = new ReviewResponseHandler();
                                    reviewWebApiHandler.checkServerResponse(helper,viewCallback, strings, sanitizedData, reviewData);
                                }

                            } else if (requestType.equals("customerProductReview")) {
                                if (hostContext != null) {
                                    CustomerProductReviewParser customerReviewWebApiHandler = new CustomerProductReviewParser();
                                    customerReviewWebApiHandler.checkServerResponse(helper, viewCallback, strings, sanitizedData, reviewData);
                                }

                            } else {
                                // unkown web api request
                                if (hostContext != null) {
                                    helper.logDebug(logTag, " onPost: api called on");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
