/*
 * Runs a product search screen. A keyword can come from the text field, from the launching intent,
 * or from selectValue; each one clears the shared result cache and asks SearchFilterApi for page
 * one, and its callbacks switch between the list, a spinner, a message and the no-internet layout.
 * Results appear in a horizontal RecyclerView whose scroll listener asks for further pages, using
 * pageNumber, canLoadMore and isLoadingPage as paging state that the callbacks reopen. Add-to-cart
 * and wishlist requests arrive through putValue, which stores the product and request type in
 * fields that the SearchTask background job reads when it posts and handles the reply. Almost
 * every UI step is guarded by context, which onDestroy clears.
 */
package com.raltanix.shop.searchpage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.book.catalog.Catalog;
import com.raltanix.book.catalog.Counter;
import com.raltanix.book.catalog.Ledger;
import com.raltanix.cart.AddToCartResponseHandler;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.shop.homepage.SpacingItemDecoration;
import com.raltanix.shop.product_page.Product_Page;

import java.util.ArrayList;

public class SearchPage extends BaseActivity implements SearchParamSink {
  String logTag = "SearchPage";

  /**
   * Redraws the adapter after an appended page and builds the post body for cart and wishlist
   * requests.
   */
  FilterViewBuilder searchResultHelper;

  SearchParamSink pageListener;
  SearchFilterApi searchLoader;


  RecyclerView productRecycler;

  ProgressBar progressBar;


  TextView foundItemText;
  TextView searchTermText;
  TextView messageText;

  TextView trendingTitle;
  EditText searchEdit;

  ImageView searchButton;
  TextView advancedSearchText;

  Button reloadButton;
  RelativeLayout mainContainer;
  TextView noInternetText;

  /**
   * Holds the result list shown by the adapter; it is handed to the loader and the adapter, and
   * its getFlags() size drives every callback branch below.
   */
  Ledger productCache;

  Counter filterOptions;
  Catalog sortOptions;

  String searchKeyword;



  /**
   * Set to the activity itself and cleared in onDestroy, so each "context != null" check acts as
   * an "activity still alive" test.
   */
  Context context = this;


  ApiKeys apiKeys = new ApiKeys();

  /**
   * Next page to request: reset to 1 for a new search and raised only in onFilterData, so a failed
   * page is asked for again on the next scroll.
   */
  int pageNumber = 1;
  /**
   * canLoadMore and isLoadingPage gate the scroll listener: it closes both before asking for a
   * page, and the no-data, failure and loading callbacks reopen them.
   */
  boolean canLoadMore = true;
  boolean isLoadingPage = false;


  SearchResultAdapter filterAdapter;


  /**
   * Starts a fresh search from the field's text. It empties the cache and refreshes the adapter
   * before the request, so old results vanish at once, and it resets paging so the scroll listener
   * can fetch again. The length check runs before trim, so text made only of spaces still starts a
   * search with an empty keyword.
   */
  private void startSearch() {
    if (context != null) {
      helper.logDebug(logTag, "checkingKeywordAndCallApi");

      if (searchEdit.getText() != null && searchEdit.getText().toString().length() > 0) {
        searchKeyword = searchEdit.getText().toString().trim();

        productCache.clearAll();
        filterAdapter.notifyDataSetChanged();

        canLoadMore = true;
        isLoadingPage = false;
        pageNumber = 1;

        loadProducts(searchKeyword, 1);
      } else {
        helper.showToast(strings.pleaseEnter + " " + strings.searchTermLabel, getApplicationContext());
      }
    }
  }

  View noInternetLayout;


  LinearLayoutManager layoutManager;

  /**
   * Applies the configured texts and colors to the header, the search field and the result labels;
   * it needs the views found in onCreate first.
   */
  public void applyTheme() {
    trendingTitle.setText(strings.searchTitle);

    int black = Color.parseColor(config.blackColor);
    trendingTitle.setTextColor(black);

    searchEdit.setHint(strings.searchHint);
    int hintColor = Color.parseColor(config.capEditHintColor);
    searchEdit.setHintTextColor(hintColor);
    searchEdit.setTextColor(black);

    advancedSearchText.setText(strings.advancedSearch);

    int linkColor = Color.parseColor(config.returnLinkColor);
    foundItemText.setTextColor(linkColor);
    searchTermText.setTextColor(linkColor);

    advancedSearchText.setTextColor(black);
    // OR-ing the underline flag into the current paint flags keeps any flags already set on the
    // view.
    advancedSearchText.setPaintFlags(advancedSearchText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


    int white = Color.parseColor(config.whiteColor);
  }


  /**
   * Starts a search when the launching intent carries a keyword extra. It fills the field and the
   * search-term label with that keyword and shows the spinner. It resets only pageNumber, not the
   * other paging flags, which still hold their startup values at this point.
   */
  void searchFromIntent() {
    if (context != null) {
      helper.logDebug(logTag, "gettingIntentDataAndCallApi ");

      Bundle b = getIntent().getExtras();
      if (b != null && b.containsKey(apiKeys.keyword) && b.get(apiKeys.keyword) != null) {
        helper.logDebug(logTag, "gettingIntentDataAndCallApi - got product Id, calling download product info APi ");

        searchKeyword = b.get(apiKeys.keyword).toString();


        searchEdit.setText(searchKeyword);
        searchTermText.setText(strings.searchTermLabel + ": " + searchKeyword);

        showProgressBar();

        productCache.clearAll();
        filterAdapter.notifyDataSetChanged();
        pageNumber = 1;

        loadProducts(searchKeyword, 1);
      }
    }
  }

  void hideProgressBar() {
    if (context != null) {
      progressBar.setVisibility(View.GONE);
    }
  }

  /**
   * Swaps the main container for the no-internet layout and clears both the spinner and any
   * progress dialog.
   */
  void showNoInternet() {
    if (context != null) {
      helper.logDebug(logTag, "searchShowNoInternetLayout");
      mainContainer.setVisibility(View.GONE);
      noInternetLayout.setVisibility(View.VISIBLE);
      hideProgressBar();
      dismissProgressDialog();
    }
  }

  /**
   * Builds the result adapter over productCache with this activity as its listener. It must run
   * before any search, because the search callbacks call filterAdapter directly.
   */
  void setupAdapter() {
    helper.logDebug(logTag, "settingAdapter");

    int widthOfDevice = getScreenWidth();
    helper.logDebug(logTag, "settingAdapter widthOfDevice =>" + widthOfDevice);

    // each item takes 86% of the screen width
    int itemWidth = widthOfDevice - (widthOfDevice * 14 / 100);
    helper.logDebug(logTag, "settingAdapter item wdth =>" + itemWidth);

    filterAdapter = new SearchResultAdapter(context, strings, config, productCache, itemWidth, pageListener);
    productRecycler.setAdapter(filterAdapter);
  }


  public void showProgressBar() {
    if (context != null) {
      helper.logDebug(logTag, "spInShowProgressBa");
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  int firstVisibleItem;
  int totalItemCount;
  int visibleItemCount;
  int resultOffset;


  /**
   * Requests the given page for the current keyword; the scroll listener calls it with pageNumber.
   */
  public void loadNextPage(int pno) {
    if (context != null) {
      helper.logDebug(logTag, "loadNextDataFromApi");
      loadProducts(searchKeyword, pno);
    }
  }

  /**
   * Opens the product page, passing the id under the productId key.
   */
  @Override
  public void openProductPage(String productId) {
    if (context != null) {
      helper.logDebug(logTag, "inStartProductPage");
      Intent productPage = new Intent(context, Product_Page.class);
      productPage.putExtra(apiKeys.productId, productId);
      startActivity(productPage);
    }
  }

  /**
   * Sends one page request and maps its callbacks onto the screen. The shared cache and adapter
   * are handed to the loader together with the callback. Each branch checks whether the cache
   * holds more than six entries. At six or fewer, the outcome is shown as a full-screen state such
   * as the spinner, a message or the no-internet page. Above six, the existing list stays,
   * updateFilterView refreshes it and a toast reports the outcome.
   */
  void loadProducts(final String searchTerm, final int pno) {
    if (context != null) {
      searchLoader.fetchFilterData(helper, strings, searchTerm, pno, new SearchFilterApi.FilterCallback() {
        @Override
        public void onDone() {
          if (context != null) {
            helper.logDebug(logTag, "spInShowProgressBar");
            // With little or nothing in the cache, the list and message are hidden behind the
            // spinner; a longer list stays visible while more loads.
            if (productCache.getFlags() == null || productCache.getFlags().size() <= 6) {
              productRecycler.setVisibility(View.GONE);
              messageText.setVisibility(View.GONE);
              progressBar.setVisibility(View.VISIBLE);
            }
          }
        }

        @Override
        public void onFilterData(Ledger cache) {
          if (context != null) {
            helper.logDebug(logTag, "spInShowFilterList");
            showMainLayout();
            hideSpinner();

            productRecycler.setVisibility(View.VISIBLE);

            filterAdapter.notifyDataSetChanged();
            // Only a page that delivered data moves the counter, so the next scroll asks for the
            // following page.
            pageNumber++;
          }
        }


        @Override
        public void onNoData() {
          if (context != null) {
            helper.logDebug(logTag, "spInShowNoInternetLayout");
            // Same six-entry split: a short list gives way to the no-internet page; a longer one
            // stays, and paging reopens so the user can retry by scrolling.
            if (productCache.getFlags() == null || productCache.getFlags().size() <= 6) {
              hideSpinner();
              messageText.setVisibility(View.GONE);
              helper.showNoInternetPage(mainContainer, noInternetLayout, noInternetText, strings.noInternetMessage);
            } else {
              searchResultHelper.updateFilterView(filterAdapter, productCache, pno, productRecycler, progressBar);
              Toast.makeText(context, strings.noInternetMessage, Toast.LENGTH_SHORT).show();

              canLoadMore = true;
              isLoadingPage = false;
            }
          }
        }


        @Override
        public void onFilterReady() {
          if (context != null) {
            helper.logDebug(logTag, "noNewData");
            // An empty cache means the search found nothing, so the no-data message is shown
            // through onFilterError. Otherwise the end of the results has been reached.
            // canLoadMore is left false here, so the scroll listener stops asking for pages until
            // a new search resets it.
            if (productCache.getFlags() == null || productCache.getFlags().size() <= 0) {
              onFilterError(strings.noDataMessage);
            } else {
              searchResultHelper.updateFilterView(filterAdapter, productCache, pno, productRecycler, progressBar);
              Toast.makeText(context, strings.noMoreData, Toast.LENGTH_SHORT).show();
            }
          }
        }

        @Override
        public void onFilterError(String message) {
          if (context != null) {
            helper.logDebug(logTag, "spInNoDataPresent");
            // Messages are shown only while the cache holds six entries or fewer; on a longer list
            // this callback changes nothing.
            if (productCache.getFlags() == null || productCache.getFlags().size() <= 6) {
              hideSpinner();
              showMainLayout();
              messageText.setVisibility(View.VISIBLE);

              messageText.setText(message);
            }
          }
        }


        @Override
        public void onFailure(String errorMsg) {
          if (context != null) {
            helper.logDebug(logTag, "spInShowApiErrorMain");
            // A short list is replaced by the API error message. A longer list is kept with a
            // toast, and paging reopens.
            if (productCache.getFlags() == null || productCache.getFlags().size() <= 6) {
              hideSpinner();
              productRecycler.setVisibility(View.GONE);
              messageText.setVisibility(View.VISIBLE);

              messageText.setText(strings.apiErrorMessage);
            } else {
              searchResultHelper.updateFilterView(filterAdapter, productCache, pno, productRecycler, progressBar);
              Toast.makeText(context, strings.apiErrorMessage, Toast.LENGTH_SHORT).show();

              canLoadMore = true;
              isLoadingPage = false;
            }
          }
        }


        public void showMainLayout() {
          if (context != null) {
            helper.logDebug(logTag, "spInShowMainContainer");
            mainContainer.setVisibility(View.VISIBLE);
          }
        }

        public void hideSpinner() {
          if (context != null) {
            helper.logDebug(logTag, "spInHideProgressBar");
            progressBar.setVisibility(View.GONE);
          }
        }


        // After new data lands in a non-empty cache, the view is redrawn for the page and both
        // paging flags reopen so the next scroll can load again.
        @Override
        public void onLoading() {
          if (context != null) {
            helper.logDebug(logTag, "addingNewData");
            if (productCache.getFlags() != null && productCache.getFlags().size() > 0) {
              searchResultHelper.updateFilterView(filterAdapter, productCache, pno, productRecycler, progressBar);
              canLoadMore = true;
              isLoadingPage = false;
            }
          }
        }
      }, productCache, filterAdapter, context.getApplicationContext());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Portrait is locked only when the resource flag asks for it, so devices without the flag keep
    // free rotation.
    if (getResources().getBoolean(R.bool.portrait_only)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    // The page layout is inflated into offerFrame, so every findViewById below depends on this
    // inflate having run first.
    getLayoutInflater().inflate(R.layout.search_page2, offerFrame);
    searchLoader = new SearchFilterApi();
    // This activity is its own SearchParamSink, and it is handed to the adapter in setupAdapter
    // and to setSearchListener.
    pageListener = this;
    productCache = new Ledger();

    searchResultHelper = new FilterViewBuilder();
    mainContainer = (RelativeLayout) findViewById(R.id.main_container);



    noInternetLayout = findViewById(R.id.no_internetlayout);
    noInternetText = (TextView) noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
    reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);

    messageText = (TextView) findViewById(R.id.login_pg_logging_txtv);
    progressBar = (ProgressBar) findViewById(R.id.offer_zone_pbar);

    trendingTitle = (TextView) findViewById(R.id.homepage_trending_now_txtv);

    advancedSearchText = (TextView) findViewById(R.id.advanced_txtv);
    foundItemText = (TextView) findViewById(R.id.found_item_txt);
    searchTermText = (TextView) findViewById(R.id.search_term_txtv);

    searchEdit = (EditText) findViewById(R.id.search_edtxt);
    searchButton = (ImageView) findViewById(R.id.search_btn);
    productRecycler = (RecyclerView) findViewById(R.id.search_product);

    // The reload and search buttons get the same state drawable built from the payment background
    // and primary colors.
    reloadButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
    searchButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));

    applyTheme();
    productRecycler.addItemDecoration(new SpacingItemDecoration(this, R.dimen.catgry_page_grid_list_item_margin_leftright,
        R.dimen.catgry_page_grid_list_item_margin_leftright));

    int no_of_items = helper.getGridItemCount(getResources().getString(R.string.screen_res));

    // A horizontal layout manager; the scroll listener reads its positions, so it must be stored
    // in the field.
    layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    productRecycler.setLayoutManager(layoutManager);


    productRecycler.setHasFixedSize(true);


    // Opens the filter screen with request code 2; onActivityResult only reads a reply that
    // carries that code.
    advancedSearchText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent startCsfa = new Intent(context, SearchFilterActivity.class);
        PrefKeys pref = new PrefKeys();
        startCsfa.putExtra(pref.filterPriceKey, filterOptions);
        startCsfa.putExtra(pref.filterKey, sortOptions);
        startActivityForResult(startCsfa, 2);
      }
    });

    // search on the keyboard's search/done action or the enter key
    searchEdit.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        // Reacting only to ACTION_DOWN means one Enter press starts one search, not a second one
        // on key up; returning true consumes the key.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
          startSearch();
          return true;
        }
        return false;
      }
    });

    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Covers soft keyboards that send a search or done action instead of an Enter key event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
          startSearch();
          return true;
        }
        return false;
      }
    });

    searchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startSearch();
      }
    });

    // load the next page once the end of the horizontal list is reached
    productRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only scrolling toward the end (dx > 0) can trigger a page load; scrolling back never
        // does.
        if (dx > 0) {

          firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
          totalItemCount = layoutManager.getItemCount();
          visibleItemCount = layoutManager.getChildCount();

          if (canLoadMore) {
            // The end is reached when the first visible position plus the visible count covers the
            // total. For example, with first 8, 2 visible and 10 in total, 8 + 2 >= 10, so a load
            // starts.
            if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
              // canLoadMore is closed first so that further scroll events ignore the end of the
              // list until a callback reopens it; isLoadingPage blocks a second request in the
              // meantime.
              canLoadMore = false;

              if (isLoadingPage == false) {
                isLoadingPage = true;
                resultOffset = 0;
                productCache.padWithNulls();
                // RecyclerView does not allow adapter changes while it is in a scroll or layout
                // pass, so the notification for the padded entry is posted to run afterwards.
                productRecycler.post(new Runnable() {
                  @Override
                  public void run() {
                    filterAdapter.notifyItemInserted(productCache.getFlags().size() - 1);
                    filterAdapter.notifyDataSetChanged();
                  }
                });


                loadNextPage(pageNumber);
              }
            }
          }
        }
      }
    });

    // Reload rebuilds the whole activity, which runs onCreate again and repeats the search from
    // the intent.
    reloadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        recreate();
      }
    });
    // The adapter exists before searchFromIntent runs, because the first request's callbacks
    // already use it.
    setupAdapter();

    setSearchListener(pageListener);
    searchFromIntent();
  }


  /**
   * Starts an add-to-cart or wishlist request for one product. The id and type are stored in
   * fields because SearchTask and its callbacks read them later. Any type other than addToCartType
   * is shown as a wishlist request in the progress dialog.
   */
  @Override
  public void putValue(String productId, String requestType) {
    if (context != null) {
      helper.logDebug(logTag, "inCallingApiForAddtocartAndWishlist");
      this.productId = productId;
      this.requestType = requestType;
      if (requestType.equals(strings.addToCartType))
        showProgressDialog(strings.addingToCart);
      else
        showProgressDialog(strings.addingToWishlist);

      new SearchTask().execute(this.requestType);
    }
  }

  String productId;
  String requestType;


  /**
   * Posts the cart or wishlist request off the main thread, then routes the reply on the main
   * thread. noInternet and apiError are 0 or 1 flags set in the background and cleared again after
   * onPostExecute has handled them.
   */
  class SearchTask extends AsyncTask<String, String, String> {
    String response;
    String query;

    int noInternet = 0;
    int apiError = 0;

    @Override
    protected String doInBackground(String... params) {
      if (context != null) {
        helper.logDebug(logTag, "doInBackground: called for: " + params[0]);
        query = params[0];

        boolean networkAvailable = helper.isNetworkAvailable(context.getApplicationContext());

        if (networkAvailable) {

          // The body is built from the productId stored by putValue.
          String postData = searchResultHelper.buildReviewParams(getApplicationContext(), helper, productId);

          HttpPoster postHelper = new HttpPoster();
          ApiUrls urlBuilder = new ApiUrls();
          // The URL depends on the request type: an empty type uses defaultUrl, the filter type
          // uses productUrl, and any other type uses searchUrl.
          String url = urlBuilder.searchUrl;
          if (query.equals("")) {
            url = urlBuilder.defaultUrl;
          } else if (query.equals(SearchPage.this.strings.filterType)) {
            url = urlBuilder.productUrl;
          }

          postHelper.post(getApplicationContext(), url,
              postData, 1,
              new HttpPoster.ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                  if (context != null) {
                    helper.logDebug(logTag, "Async class - successfully: ");
                    SearchTask.this.response = response;
                    helper.logDebug(logTag, "Async class - response: " + SearchTask.this.response);

                  }
                }

                @Override
                public void onError() {
                  if (context != null) {
                    helper.logDebug(logTag, "Async class - web request error: ");
                    apiError = 1;
                    response = null;

                  }
                }
              }
          );

        } else {
          helper.logDebug(logTag, "do In bacground - no internet ");
          noInternet = 1;
        }
      }
      // Returns whatever the post callback stored in response by the time post returns; it stays
      // null when there is no network or an error occurs.
      return response;
    }

    @Override
    public void onPostExecute(String response) {
      // A cancelled task leaves the screen as it is.
      if (!isCancelled()) {
        if (context != null) {
          progressBar.setVisibility(View.GONE);

          helper.logDebug(logTag, "onPostExecute : response from doInBackground: " + response);
          // The no-internet case is checked before the API error case. Both paths dismiss the
          // progress dialog through showNoInternet or showApiError.
          if (noInternet == 1) {
            if (context != null) {
              helper.logDebug(logTag, "onPostExecute : no internet layout showing ");
              showNoInternet();
              noInternet = 0;
            }
          } else if (apiError == 1) {
            if (context != null) {
              showApiError(strings.apiErrorMessage);
              helper.logDebug(logTag, "onPostExecute : web Api layout showing ");
              apiError = 0;
            }
          } else {

            if (context != null) {
              // The reply is passed through sanitizeHtml before AddToCartResponseHandler parses it
              // and picks one of the callbacks below.
              String json = helper.sanitizeHtml(response);
              AddToCartResponseHandler responseHandler = new AddToCartResponseHandler();


              AddToCartResponseHandler.AddToCartCallback callback = new AddToCartResponseHandler.AddToCartCallback() {

                // This callback reports that the product has options and opens its product page,
                // so the user can finish the request there.
                @Override
                public void onError(String message) {


                  if (context != null) {
                    helper.logDebug(logTag, "onPost:  productHaveOptions");

                    dismissProgressDialog();
                    Toast.makeText(context, strings.productHasOptions, Toast.LENGTH_SHORT).show();


                    Intent productPage = new Intent(context, Product_Page.class);

                    productPage.putExtra(apiKeys.productId, productId);
                    startActivity(productPage);
                  }
                }

                @Override
                public void onSuccess(String message) {
                  if (context != null) {
                    helper.logDebug(logTag, "onPost:  wishlistSuccess");
                    helper.showToast(message, context.getApplicationContext());

                    dismissProgressDialog();
                  }
                }

                @Override
                public void onMessage(String message, String type) {
                  if (context != null) {
                    helper.logDebug(logTag, "onPost:  addToCartAndWishlistError");
                    dismissProgressDialog();
                    // The failure toast is picked by the type the handler reports: cart if it
                    // matches addToCcart, wishlist otherwise.
                    if (type.equals(apiKeys.addToCcart))
                      helper.showToast(strings.addToCartFailed, getApplicationContext());
                    else
                      helper.showToast(strings.wishlistFailed, getApplicationContext());
                  }
                }

                @Override
                public void onStatusCode(String message, int qty) {
                  if (context != null) {
                    helper.logDebug(logTag, "onPost:  addToCartSuccess");
                    helper.showToast(message, getApplicationContext());
                    // The new cart quantity is saved in shared preferences and shown on the badge
                    // before the dialog closes and the analytics event is logged.
                    new SharedPrefManager(getApplicationContext()).saveProductQty(qty);
                    updateCartBadge(qty);
                    dismissProgressDialog();
                    helper.logAddToCartEvent(analytics, productId);
                  }
                }


              };

              responseHandler.sendServerRequest(context.getApplicationContext(), helper, strings, callback, productId, 1, json,
                  requestType);
            }
          }
        }
      }
    }
  }


  @Override
  public void onDestroy() {
    // The dialog is dismissed here, because a dialog still showing when its activity is destroyed
    // leaks its window.
    if (progressDialog != null)
      progressDialog.dismiss();
    // Clearing context turns every "context != null" guard in this class into a no-op, so search
    // and cart callbacks that arrive after destruction do nothing. It must happen before helper is
    // cleared, since those guards run before any helper call.
    context = null;
    // Clearing the layout manager and listener drops this activity's references to them once it is
    // gone.
    layoutManager = null;

    helper = null;
    pageListener = null;

    super.onDestroy();
  }

  ProgressDialog progressDialog;

  /**
   * Reuses one dialog instance for every request. Cancelling is turned off so the user cannot
   * close it before the reply arrives; the reply handlers and the error paths close it.
   */
  void showProgressDialog(String message) {
    if (context != null) {
      helper.logDebug(logTag, "inShowProgressDialog");

      if (progressDialog == null) {
        progressDialog = new ProgressDialog(context);
      }
      progressDialog.setMessage(message);
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.show();
    }
  }


  /**
   * Shows a request error as a message in place of the main container and closes the spinner and
   * dialog.
   */
  void showApiError(String message) {
    if (context != null) {
      helper.logDebug(logTag, "searchInShowApiErrorLayout");
      hideProgressBar();

      mainContainer.setVisibility(View.GONE);

      messageText.setText(message);
      messageText.setVisibility(View.VISIBLE);
      dismissProgressDialog();
    }
  }

  /**
   * A dialog that was never created is skipped, so calling this without showDialog is harmless.
   */
  void dismissProgressDialog() {
    if (context != null) {
      helper.logDebug(logTag, "hideProgressDialog");
      if (progressDialog != null)
        progressDialog.dismiss();
    }
  }

  @Override
  public void onResume() {
    super.onResume();

  }


  /**
   * Used when a suggestion is chosen: the value is put in the field first, because startSearch
   * reads the keyword from there.
   */
  @Override
  public void selectValue(String value) {
    helper.logDebug(logTag, "searchTermEntered interface");

    searchEdit.setText(value);
    searchTermText.setText(strings.searchTermLabel + ": " + value);

    startSearch();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent it) {
    super.onActivityResult(requestCode, resultCode, it);
    if (context != null) {

      // Result code -1 is RESULT_OK and 0 is RESULT_CANCELED; only an OK reply to request code 2
      // has its extras read.
      switch (resultCode) {
        case 0:
          break;
        case -1:
          if (requestCode == 2) {

            Bundle extras = it.getExtras();
            if (extras != null) {
              PrefKeys pref = new PrefKeys();
              ArrayList<String> sortFlags = extras.getStringArrayList(pref.searchFilterOptionKey);
            } else {
              helper.logDebug(logTag, "onActivityResult - Bundle is run");

            }
          } else {
            helper.logDebug(logTag, "onActivityResult - request code is different");

          }
          break;
        default:
          helper.logDebug(logTag, "onActivityResult - else run");

          break;
      }
    }
  }
}
