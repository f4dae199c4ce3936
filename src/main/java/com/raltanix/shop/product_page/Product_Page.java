/*
 * Shows one product and lets the user set a quantity, fill in product options, and add the product
 * to the cart or wishlist. readIntentAndLoadProduct takes the product id from the launch extras
 * and runs ProductApiTask, which picks parameters and a URL by request type, posts in the
 * background, and hands the reply to ProductPageWebApi or ProductAddToCartApi together with
 * productView, which is this activity's own ProductPageView. productDetails is the shared model
 * that the display methods read, and optionValues holds one entry per option that goes out with
 * the cart request. onDestroy clears context and helper, so methods that test context first do
 * nothing afterwards.
 */
package com.raltanix.shop.product_page;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.book.content.Page;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.library.network.MultipartUploader;
import com.raltanix.shop.cart_page.CartPage;
import com.raltanix.shop.product_page.full_image_slider.PPFullImageView;
import com.raltanix.shop.product_page.options.ProductOptionViewBuilder;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own ProductPageView, click listener, image getter and page-change listener,
 * so the helper objects it creates get this instance back as their callback target.
 */
public class Product_Page extends BaseActivity implements ProductPageView, Html.ImageGetter,
                                                              View.OnClickListener, ViewPager.OnPageChangeListener
{
	public ImageView infoImage;
	RelativeLayout wishInfoLayout;
	TextView qtyPlusButton,qtyMinusButton;
	Button addToCartButton;
	EditText qtyEditText;
	TextView priceText;
	TextView mrpText;
	TextView productNameText;
	TextView sellerNameText;
	LinearLayout descriptionLayout;
	WebView descriptionWebView;
	ImageView wishlistButton, mainImage, openCartImage;
	Page productDetails;
	/**
	 * Starts at 5, but once onDataLoaded writes minQty into qtyEditText the TextWatcher re-parses
	 * the field and overwrites this value; ProductApiTask sends it as the cart quantity.
	 */
	public int quantity=5;
	/**
	 * Replaced by the parsed getSummary value in onDataLoaded; the add-to-cart click refuses any
	 * quantity below it, and the quantity controls toast when they go under it.
	 */
	int minQty=1;
	String logTag = "Product_Page";
	Product_Page activity;
	Context context;
	/**
	 * This instance is executed once, for the productInfo load, and cancelled in onDestroy; an
	 * AsyncTask can run only once, so cart and wishlist requests each build a fresh
	 * ProductApiTask.
	 */
	ProductApiTask apiTask = new ProductApiTask();
	ProgressDialog progressDialog;
	RelativeLayout mainContainer;
	LinearLayout optionContainer;
	ApiKeys keys;
	RequestOptions requestOptions;
	LinearLayout dotsContainer;
	int imageCount;
	String productId;
	ProductPageHelper productApi;
	ProductPageView productView;
	PrefKeys appKeys;
	/**
	 * Read by onPageSelected, which indexes it from 0 up to imageCount.
	 */
	private ImageView[] dotViews;
	/**
	 * optionIndexes, optionValues, optionViews and optionIds are rebuilt in setupOptionViews and
	 * handed to validateOptions; entry i of optionIndexes and optionValues belongs to entry i of
	 * getBlocks.
	 */
	List<Integer> optionIndexes;
	List<String> optionValues;
	List<View> optionViews;
	Runnable hideLayoutRunnable;
	Handler handler;
	SharedPrefManager userSession;
	TextView noInternetText,errorText,ratingTxtv;
	View noInternetLayout;
	Button reloadButton;
	RatingBar ratingBar;
	/**
	 * Files picked for file-type options; shared with the option builder through createFileOption,
	 * handleImageResult and handleImageUploadResponse.
	 */
	HashMap<String, File> selectedFiles = new HashMap<>();
	/**
	 * Set to true on the first tap of the info image and not reset anywhere in this class.
	 */
	boolean descriptionVisible=false ;
	List<Integer> optionIds;
	ProductOptionViewBuilder optionHelper;
	LinearLayout addToCartLayout;
	/**
	 * The upload progress dialog built in ImageUploadTask.onPreExecute and closed by dismissDialog
	 * or hideDialogAndToast.
	 */
	AlertDialog dialog;
	AlertDialog.Builder dialogBuilder;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getResources().getBoolean(R.bool.portrait_only))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Inflates the product layout into the base activity's offerFrame container, so every
		// findViewById below must run after this line.
		getLayoutInflater().inflate(R.layout.demo_testing_product_layout, offerFrame);
		activity = this;
		context = this;
		activity = this;
		productView = this;
		productDetails = new Page();
		productApi = new ProductPageHelper();
		keys = new ApiKeys();
		appKeys = new PrefKeys();
		userSession = new SharedPrefManager(context.getApplicationContext());
		optionHelper = new ProductOptionViewBuilder(getApplicationContext());
		mainContainer = findViewById(R.id.main_container);
		optionContainer=findViewById(R.id.optionParanentView);
		descriptionLayout = findViewById(R.id.pp_pg_desc_ll);
		wishInfoLayout = findViewById(R.id.wish_info_cont_ll);
		dotsContainer = findViewById(R.id.viewPagerCountDotsLL);
		descriptionWebView = findViewById(R.id.webview_description);
		errorText = findViewById(R.id.login_pg_logging_txtv);
		progressBar = findViewById(R.id.offer_zone_pbar);
		// Created up front with the activity context; showProgressDialog builds a new one only if
		// this reference is null.
		progressDialog = new ProgressDialog(context);
		addToCartLayout = findViewById(R.id.option_add_cart_cont_ll);
		noInternetLayout = findViewById(R.id.no_internetlayout);
		noInternetText = findViewById(R.id.no_intrnt_cnnctn_txtv);
		reloadButton = findViewById(R.id.reload);
		ratingTxtv = findViewById(R.id.product_page_product_rating_txtv);
		wishlistButton = findViewById(R.id.product_page_wishlist_btn);
		infoImage = findViewById(R.id.prod_pg_info_img);
		qtyMinusButton = findViewById(R.id.pp_qty_minus_btn);
		qtyPlusButton = findViewById(R.id.pp_qty_plus_btn);
		addToCartButton = findViewById(R.id.product_page_add_to_cart_btn);
		productNameText = findViewById(R.id.product_page_product_name_txtv);
		priceText = findViewById(R.id.product_page_product_our_price);
		sellerNameText = findViewById(R.id.pp_seller_name_txt);
		mrpText = findViewById(R.id.product_page_product_mrp);
		qtyEditText = (EditText) findViewById(R.id.pp_qty_value_txtv);
		mainImage = (ImageView) findViewById(R.id.prodct_pg_mainimg);
		openCartImage = findViewById(R.id.open_cart_img);
		ratingBar = (RatingBar) findViewById(R.id.rating_bar);
		infoImage.setOnClickListener(this);
		wishlistButton.setOnClickListener(this);
		qtyPlusButton.setOnClickListener(this);
		qtyMinusButton.setOnClickListener(this);
		addToCartButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// A non-zero result from validateOptions lets the request go ahead and zero stops
				// it; the quantity is then checked against minQty, and a new task is made because
				// an AsyncTask cannot be executed twice.
				if (optionHelper.validateOptions(activity, helper, getApplicationContext(), strings, config, optionIndexes, optionValues, optionViews, optionIds, productDetails) != 0) {
					if (quantity >= minQty) {
						showProgressDialog(strings.addingToCartMessage);
						ProductApiTask apiTasks = new ProductApiTask();
						apiTasks.execute("addToCart");
					} else {
						helper.showToast(strings.minimumQuantityMessage + " " + minQty, context);
					}
				}
			}
		});
		qtyEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
			{}
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable editable)
			{
				if (qtyEditText.getText() != null)
				{
					// An empty field counts as 0, so clearing it gives quantity 0 and the
					// minimum-quantity toast; for example with minQty 2, typing "1" sets quantity
					// to 1 and the toast shows.
					quantity = Integer.parseInt(qtyEditText.getText().toString().equals("") ?
						"0" : qtyEditText.getText().toString());
					Log.e(logTag, "product qty textwatcher => count :\t" + quantity);
					if (quantity < minQty)
					{
						helper.showToast(strings.minimumQuantityMessage + " " + minQty, context);
					}
				} else {
					helper.showToast(strings.minimumQuantityMessage + " " + minQty, context);
				}
			}
		});
		reloadButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// recreate() runs onCreate again, which reads the same intent extras and starts a
				// fresh productInfo load.
				recreate();
			}
		});
		reloadButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor,
																   config.primaryColor));
		addToCartButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor,
																	config.primaryColor));
		// These options skip both the disk and the memory cache; onDataLoaded applies them to the
		// main image load.
		requestOptions = new RequestOptions();
		requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
		requestOptions.skipMemoryCache(true);
		mainImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				openFullImage();
			}
		});
		// The load is started only after every view and listener above is set up, since its
		// results write into those views.
		readIntentAndLoadProduct();
		hideBottomMenu();
		refreshCartQuantity();

		// cartQuantity comes from the base activity, and refreshCartQuantity runs just before this
		// line.
		showCartCount(cartQuantity);

	}


	/**
	 * The request starts only when the extras hold a non-null product id; with no extras the error
	 * screen shows, but with extras that lack the id nothing is loaded and no error is shown.
	 */
	void readIntentAndLoadProduct()
	{
		if(context!=null)
		{
			helper.logDebug(logTag,"gettingIntentDataAndCallApi ");
			{
				Bundle intent = getIntent().getExtras();
				if (intent != null)
				{
					{
						if (intent.containsKey(keys.productId) && intent.get(keys.productId) != null)
						{
							//getting id of product
							if(context!=null)
							{
								helper.logDebug(logTag, "gettingIntentDataAndCallApi - got product Id, calling download product info APi ");
								// The image URL from the extras is shown right away, and
								// onDataLoaded later replaces it with the first image from
								// getWords.
								productId = intent.get(keys.productId).toString();
								//for first time, loading the main image from intent
								if (intent.get(keys.imageUrl) != null) {
									//if image not avaibale in intend pass, then image will not load at first
									Glide.with(context).load(intent.get(keys.imageUrl).toString()).into(mainImage);
								}
								//calling apit api to get the full details
								showProgress();
								// The only call that executes the shared apiTask field.
								apiTask.execute("productInfo");
							}
							else
							{
								showError(strings.apiErrorMessage);
							}

						}
					}
				} else {// if there's no intent data, show error screen and return
					showError(strings.apiErrorMessage);

				}

			}}

	}
	/**
	 * Fills the page from productDetails; the order matters, because minQty must be parsed before
	 * it is written to qtyEditText, and that setText fires the TextWatcher, which sets quantity to
	 * the same value.
	 */
	@Override
	public void onDataLoaded(){
		if(context!=null)
		{
			helper.logDebug(logTag,"productInShowInformation");
			hideProgressDialog();
			hideProgress();
			// getSummary must hold a whole number; for "3", minQty becomes 3, the field shows "3",
			// and quantity becomes 3 through the TextWatcher.
			minQty= Integer.parseInt(productDetails.getSummary());//initializing minimum quantity
			qtyEditText.setText(""+minQty);
			sellerNameText.setText(productDetails.getCaption());
			setupRating();
			setupOptionViews();
			showPrice();
			helper.logDebug(logTag,"productInShowInformation: image slider pojo val ue: "+""+productDetails.getLines());
			if(productDetails.getWords()!=null && productDetails.getWords().size()>0) {
				RequestManager requestBuilder = Glide.with(context);
				requestBuilder.applyDefaultRequestOptions(requestOptions);
				// Only the first entry of getWords is loaded here, using the no-cache
				// requestOptions.
				requestBuilder.load(productDetails.getWords().get(0)).into(mainImage);

			}
			//setting description for product page
			addDescription(productDetails.getTitle());
			// The main container appears 1500 ms later, since postDelayed takes milliseconds.
			showMainLayoutDelayed();
		}

	}//ProductPageViewInterface override
	/**
	 * A getZoom value of exactly 0.0 is taken as no rating and hides the bar; any other value,
	 * such as 4.3, is drawn on a 5-star bar in 0.1 steps. ratingTxtv is hidden in both cases.
	 */
	void setupRating()
	{
		if(context!=null) {//because it may be recreated
			if (productDetails.getZoom() == 0.0) {
				ratingBar.setEnabled(true);
				ratingBar.setMax(5);//max 5 rating
				ratingBar.setStepSize(.1f);//min 0.1
				ratingBar.setRating(.0f);//actual rating
				ratingBar.invalidate();
				ratingBar.setVisibility(View.GONE);

				ratingTxtv.setVisibility(View.GONE);

			} else {
				ratingBar.setEnabled(true);
				ratingBar.setMax(5);//max 5 rating
				ratingBar.setStepSize(.1f);//min 0.1
				ratingBar.setRating((float) productDetails.getZoom());//actual rating
				ratingBar.invalidate();
				ratingBar.setVisibility(View.VISIBLE);


				ratingTxtv.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Exceptions thrown while loading the description are sent to reportErrorToServer instead of
	 * stopping the activity.
	 */
	void addDescription(String productDescription)
	{
		try
		{
			productApi.loadDescription(productDescription, descriptionWebView, context, activity);
		}
		catch (Exception e)
		{
			reportErrorToServer("addDescriptionToWebView => " + e.toString());
		}
	}

	/**
	 * Supplies no drawable for any image source passed to this getter.
	 */
	@Override
	public Drawable getDrawable(String source)
	{
		return null;
	}
	/**
	 * Builds one input view per entry of getBlocks, choosing the kind from getFooter, then runs
	 * the stock and cart checks and sets up the description WebView whether or not options exist.
	 */
	void setupOptionViews()
	{
		helper.logDebug(logTag, "optionMappingOnView");
		if (context != null)
		{
			if (productDetails.getBlocks() != null && productDetails.getBlocks().size() > 0)
			{
				//preparing the global lists to keep a track into it for validating the data afer user
				//perform some operation
				optionIndexes = new ArrayList<>();
				optionValues = new ArrayList<>();
				optionViews = new ArrayList<>();
				optionIds = new ArrayList<>();
				if (context != null)
				{
					int optionCount = productDetails.getBlocks().size();
					//looping through the options and creating the views accordingly
					for (int i = 0; i < optionCount; i++)
					{
						//adding index to tell which option was display to user
						optionIndexes.add(i);
						//adding an blank string which will be filed by user
						optionValues.add("");

						helper.logDebug(logTag, "optionMappingOnView - option type : " + productDetails.getBlocks().get(i).getFooter());
						//checking the option type and for each type adding the respective ui
							if (keys.radio.equals(productDetails.getBlocks().get(i).getFooter()))
							{
							//adding the new view into the list and creating radio group for radio type options
							optionViews.add(optionHelper.createRadioButtonOption(context, helper,
																					config,
																					productView, getLayoutInflater(), optionContainer, productDetails,
																					optionValues, i));
						}
						else if (keys.checkbox.equals(productDetails.getBlocks().get(i).getFooter()))
						{
							//adding the new created view for checkbox option types
							optionViews.add(optionHelper.createCheckBoxOption(context, helper,
																				 productView, optionContainer, productDetails, config, optionValues, i));
						}
						else if (keys.select.equals(productDetails.getBlocks().get(i).getFooter()))
						{
							//adding the new view for spinner type options to the list
							optionViews.add(optionHelper.createSpinnerOption(context, helper,
																				productView, getLayoutInflater(),
																				optionContainer, productDetails,
																				config, optionValues, i));
						} else if (keys.textarea.equals(productDetails.getBlocks().get(i).getFooter()) || keys.textKey.equals(productDetails.getBlocks().get(i).getFooter())) {
							optionViews.add(optionHelper.createTextBoxOption(context, helper, productView, getLayoutInflater(), optionContainer, productDetails, config, optionValues, i, productDetails.getBlocks().get(i).getFooter(), keys));
						} else if (keys.date.equalsIgnoreCase(productDetails.getBlocks().get(i).getFooter()) ||
									   keys.time.equalsIgnoreCase(productDetails.getBlocks().get(i).getFooter()) ||
									   keys.dateTime.equalsIgnoreCase(productDetails.getBlocks().get(i).getFooter())
						) {
							optionViews.add(optionHelper.createDateTimeOption(context, helper, productView, getLayoutInflater(), optionContainer, productDetails, config, optionValues, i, productDetails.getBlocks().get(i).getFooter(), keys));
						} else if (keys.file.equalsIgnoreCase(productDetails.getBlocks().get(i).getFooter())) {
							optionViews.add(optionHelper.createFileOption(context, helper, productView, optionContainer, productDetails, config, strings, optionValues, getLayoutInflater(), selectedFiles, i, activity));
						} else {
							helper.logDebug(logTag, "optionMappingOnView  - no option type matched");
						}
					}


					//making the main layout visible
					showMainLayoutDelayed();
					//opening the add to cart container irrespective of the visibility.. for this option is necessity
					openCartImage.performClick();


				}

			}
			else {
				// With no options the option area is hidden, and neither showMainLayoutDelayed nor
				// the open-cart click runs from here.
				optionContainer.setVisibility(View.GONE);
				helper.logDebug(logTag, "optionMappingOnView - no option present for this Product");
			}
			// Runs after the option views are built, so a hidden add-to-cart button stays hidden
			// even when options exist.
			checkStockAndCartStatus();
			descriptionWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				// chromium, enable hardware acceleration
				descriptionWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
			else
			{
				// older android version, disable hardware acceleration
				descriptionWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
	}//process options to make a matching view for each option type

	private void addDotIndicators()
	{
		try
		{
			// A null image list fails here and lands in the catch, so no dots are added.
			// imageCount is also what onPageSelected() loops over.
			imageCount = productDetails.getWords().size();
			// The first dot gets the selected drawable and the rest the plain one; 3 images give
			// one selected dot followed by two plain ones.
			for (int i = 0; i < imageCount; i++)
			{
				ImageView view = new ImageView(this);
				if (i == 0)
				{
					view.setImageDrawable(getResources().getDrawable(R.drawable.selected_item_dot));
				}
				else
				{ view.setImageDrawable(getResources().getDrawable(R.drawable.non_selecteditem_dot)); }
				LinearLayout.LayoutParams params =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
													 LinearLayout.LayoutParams.WRAP_CONTENT);
				// setMargins takes raw pixels, so the gaps are 10 px rather than density-scaled
				// units.
				params.setMargins(0, 10, 10, 0);
				view.setLayoutParams(params);
				dotsContainer.addView(view);
			}
		}
		catch (Exception e)
		{ e.printStackTrace(); }
	}//adding the dot indicator below the imageview
	/**
	 * Saves the new cart count through helper, then refreshes both the base activity's badge and
	 * this page's count text.
	 */
	private void updateCartQuantity(int cartQty)
	{
		if(context!=null)
		{
			helper.logDebug(logTag,"updatedProductQtyIntoCart cartQty"+cartQty);
			helper.updateCartQty(cartQty, getApplicationContext());
			updateCartBadge(cartQty);//updating cartQuantity
			showCartCount(cartQty);
		}
	}//update cart quantity from pref

	/**
	 * Three independent checks: getPageNumber equal to 1 or strings.addToCartStatus equal to "0"
	 * hides the add-to-cart button, and strings.wishlistStatus equal to "0" hides the wishlist
	 * button.
	 */
	void checkStockAndCartStatus()
	{
		if(context!=null)
		{
			helper.logDebug(logTag,"checkingOutOfStockAndAddToCartStatus => "+productDetails.getPageNumber());
			if (productDetails.getPageNumber()== 1)
			{//out of stock
				hideAddToCartButton();//hide cart button

			}else{
				helper.logDebug(logTag,"checkingOutOfStockAndAddToCartStatus - product in stock ");

			}
			if (strings.addToCartStatus.equals("0"))//user can't cart
			{
				hideAddToCartButton();
			}
			if (strings.wishlistStatus.equals("0"))
			{
				wishlistButton.setVisibility(View.GONE);//hiding the wishlist button
			}
		}
	}//important to find out the product is out of stock and cart status of user
	public void showPrice()
	{
		if(context!=null)
		{
			helper.logDebug(logTag,"gettingProductDiscountPrice");
			// The name is cleaned by helper and each space-separated word gets an upper-case first
			// letter; "red cotton shirt" becomes "Red Cotton Shirt " with a trailing space.
			String productName = helper.sanitizeHtml(productDetails.getNote());

			String temp = "";//variable to containg product name in capital first letter for each word of product name
			String array[] = productName.split(" ");
			for (String s : array)
			{
				s = s.substring(0, 1).toUpperCase() + s.substring(1);
				temp = temp + s + " ";
			}
			productNameText.setText(temp);
			// A getAuthor value that is non-null and does not contain "false" is shown as the
			// price, with getSubtitle struck through in mrpText; otherwise getSubtitle alone is
			// the price and mrpText is hidden.
			if (productDetails.getAuthor() != null && !productDetails.getAuthor().contains("false"))
			{

				priceText.setVisibility(View.VISIBLE);
				mrpText.setText(productDetails.getSubtitle());
				mrpText.setPaintFlags(mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				priceText.setText(productDetails.getAuthor());
			}
			else
			{
				priceText.setText(strings.pricePrefix + " " +
									   productDetails.getSubtitle());

				priceText.setText(productDetails.getSubtitle());
				priceText.setVisibility(View.VISIBLE);
				mrpText.setVisibility(View.GONE);
				mrpText.setBackgroundColor(Color.parseColor(config.primaryColor));
			}
			// The image dots are built here, so they appear only after showPrice runs from
			// onDataLoaded.
			addDotIndicators();
		}
	}
	/**
	 * Hides the button and calls showOutOfStock, which only writes a debug log.
	 */
	void hideAddToCartButton()
	{
		if(context!=null)
		{
			helper.logDebug(logTag,"hidingAddToCartAndBuyNowButton - going to hide cart button");
			addToCartButton.setVisibility(View.GONE);
			showOutOfStock();//changing the view to out of stock
		}
	}//hide the addtocart button
	void showOutOfStock()
	{
		if(context!=null)
		{
			helper.logDebug(logTag,"showOutofStockImage - produt is out of stock");

		}
	}
	/**
	 * Passes the getWords list to PPFullImageView under the "images_list" key; nothing opens while
	 * productDetails or its list is null.
	 */
	public void openFullImage(){
		//check if object is null before opening the image slider
		if (productDetails != null && productDetails.getWords()!=null) {
			Intent i = new Intent(context, PPFullImageView.class);
			i.putStringArrayListExtra("images_list", productDetails.getWords());
			startActivity(i);
		}
	}

	@Override
	public void onClick(View v)

	{
		// Routes every click registered with this listener by view id; any id not matched below
		// opens CartPage.
		int id = v.getId();
		if (id == R.id.prod_pg_info_img)
		{       // showing description view
			try {
				// Because descriptionVisible stays true after the first tap, every later tap takes
				// the second branch, which shows the description and hides the wish/info row.
				if (!descriptionVisible) {
					descriptionLayout.setVisibility(View.INVISIBLE);
					descriptionVisible = true;
				} else {
					descriptionLayout.setVisibility(View.VISIBLE);
					wishInfoLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
		} else if (id == R.id.product_page_wishlist_btn)
		{
			ProductApiTask wishlistTask = new ProductApiTask();
			// An empty login status means no user is logged in, so only a toast is shown and no
			// request is sent.
			if(userSession.getLoginStatus().equals("") || userSession.getLoginStatus().length() == 0)
			{
				//user has not loggin in, so prompt for login

				Toast.makeText(context, strings.loginPromptPrefix + " " + strings.loginPromptMessage, Toast.LENGTH_LONG).show();
			}
			else {
				//on user successfully, logged in
				showProgressDialog(strings.pleaseWaitMessage);
				wishlistTask.execute(appKeys.wishlistKey);
			}
		} else if (id == R.id.pp_qty_plus_btn)
		{
			if (qtyEditText.getText() != null)
			{
				// Reads the field, adds one and writes it back; the setText also fires the
				// TextWatcher, which parses the same value again and may show its own minimum
				// toast.
				quantity=Integer.parseInt(qtyEditText.getText().toString().equals("")?
											   "0" : qtyEditText.getText().toString());
				Log.e(logTag, "product qty textwatcher => count :\t" + quantity);
				quantity++;
				qtyEditText.setText(""+quantity);
				if (quantity < minQty)
				{
					helper.showToast(strings.minimumQuantityMessage + " " + minQty, context);
				}
			} else {
				helper.showToast(strings.minimumQuantityMessage + " " + minQty, context);
			}
		} else if (id == R.id.pp_qty_minus_btn)
		{
			if (qtyEditText.getText() != null)
			{
				quantity=Integer.parseInt(qtyEditText.getText().toString().equals("")?
											   "0" : qtyEditText.getText().toString());
				Log.e(logTag, "product qty textwatcher => count :\t" + quantity);
				// The decrement stops at zero: "1" becomes 0 and "0" stays 0.
				quantity = quantity != 0 ? quantity - 1 : 0;
				qtyEditText.setText(""+quantity);
				if (quantity < minQty)
				{
					helper.showToast(strings.minimumQuantityMessage + " " + minQty, context);
				}
			}
			else
			{
				helper.showToast(strings.minimumQuantityMessage + " " + minQty, context);
			}
		}else if(id ==R.id.open_cart_img){//opening cart
			addToCartLayout.setVisibility(View.VISIBLE);
			openCartImage.setVisibility(View.GONE);
			wishInfoLayout.setVisibility(View.GONE);
		}else if(id ==R.id.backImgBtn){
			onBackPressed();
		}else{
			//any other click opens the cart page
			Intent intent = new Intent(context, CartPage.class);
			startActivity(intent);
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	public void hideMainLayout()
	{
		if(context!=null)
		{
			helper.logDebug(logTag,"productInHideMainLayout");
			mainContainer.setVisibility(View.GONE);
		}
	}

	public void hideProgress()
	{
		if(context!=null)
		{
			helper.logDebug(logTag,"productInHideProgress");
			progressBar.setVisibility(View.GONE);
		}
	}

	public void hideProgressDialog()
	{
		if(context!=null)
		{
			helper.logDebug(logTag,"productInHideProgressDailog");
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
			else
			{
				helper.logDebug(logTag, "productInHideProgressDailog - pd is null");

			}
		}

	}

	public void showProgress()
	{
		if(context!=null)
		{
			helper.logDebug(logTag,"productInShowProgress");
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each call makes a new Handler and Runnable and stores them in the fields, so onDestroy can
	 * cancel only the most recent pair; the container becomes visible 1500 ms after the call.
	 */
	public void showMainLayoutDelayed()
	{
		if(context!=null)
		{
			helper.logDebug(logTag,"productInShowMainLayout");
			handler = new Handler();
			hideLayoutRunnable = new Runnable() {
				@Override
				public void run() {
					//putting into delay
					mainContainer.setVisibility(View.VISIBLE);
				}
			};
			handler.postDelayed(hideLayoutRunnable, 1500);
		}

	}

	public void showNoInternet()
	{
		if(context!=null)
		{
			helper.logDebug(logTag,"productInShowNoInternetLayout");
			hideProgressDialog();
			// Hands the main container, the no-internet views and a default text to helper, which
			// switches the screen to the no-internet layout.
			helper.showNoInternetPage(mainContainer,
										 noInternetLayout,
										 noInternetText,
										 helper.getStringOrDefault("",
																	  strings));
		}
	}

	@Override
	public void showError(String output)
	{
		if(context!=null)
		{
			helper.logDebug(logTag,"productInShowApiError");
			hideMainLayout();
			hideProgressDialog();
			errorText.setText(output);
			errorText.setVisibility(View.VISIBLE);
			hideProgress();
		}
	}

	@Override
	public void showMessage(String output)
	{
		hideProgressDialog();
		Toast.makeText(context, output, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog(String output)
	{
		if(context!=null)
		{
			helper.logDebug(logTag,"productInShowProgressDailog");
			if (progressDialog == null)
			{
				// Falls back to an application-context dialog only when the field is null; the
				// dialog cannot be dismissed by the user.
				progressDialog = new ProgressDialog(getApplicationContext());
			}
			progressDialog.setMessage(output);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}


	@Override
	public void askToSelectOption(String output)
	{
		helper.logDebug(logTag, "ppInSelectOption");
		hideProgressDialog();
		helper.showToast(output, context.getApplicationContext());
	}//images option in product page
	@Override
	public void showAddToCartError(String output)
	{
		if(context!=null)
		{
			if (addToCartLayout.getVisibility() == View.VISIBLE)
			{
				addToCartLayout.setVisibility(View.GONE);
				wishInfoLayout.setVisibility(View.VISIBLE);
			}
			helper.logDebug(logTag, "productAddToCartError");
			hideProgressDialog();
			helper.showToast(output, context.getApplicationContext());
		}
	}

	@Override
	public void addToCart(String output, int qty, String requestType)
	{
		if(context!=null)
		{
			helper.logDebug(logTag, "productAddToCartSuccess - tag" + requestType + "cartQty " + qty);
			if (addToCartLayout.getVisibility() == View.VISIBLE)
			{
				addToCartLayout.setVisibility(View.GONE);
				openCartImage.setVisibility(View.VISIBLE);
				wishInfoLayout.setVisibility(View.VISIBLE);
			}
			helper.showToast(output, context.getApplicationContext());
			updateCartQuantity(qty);
			hideProgressDialog();
			if (requestType.equals(appKeys.buyNowKey))
			{
				startActivity(new Intent(context, CartPage.class));
			}
			helper.logAddToCartEvent(analytics, productId);

		}
	}

	@Override
	public void onPageSelected(int i)
	{
		// Marks dot i as selected and all others as plain; with 3 images and i = 1, dots 0 and 2
		// are plain and dot 1 is selected.
		for (int j = 0; j < imageCount; j++)
		{
			if (j == i)
			{
				dotViews[i].
					setImageDrawable(getResources().
										 getDrawable(R.drawable.selected_item_dot));
			}
			else
			{
				dotViews[j].
					setImageDrawable(getResources().getDrawable(R.drawable.non_selecteditem_dot));
			}
		}
	}//update the dot when image changes for Viewpager1 listener

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state)
	{}//ViewPager1 listener
	/**
	 * Sends the error text as a fire-and-forget POST with status "0", tagged with logTag at high
	 * priority; both listener callbacks discard the result.
	 */
	void reportErrorToServer(String errorResponse)
	{
		Log.d(logTag, "sendingErrorDataToWebsite data=> " + errorResponse);
		ANRequest.PostRequestBuilder req = AndroidNetworking
			.post("https://www.shop-backend.example/brain_game/response.php");
		req.addBodyParameter("response", errorResponse);
		req.addBodyParameter("status", "0");
		req.setTag(logTag);
		req.setTag(logTag);//for cancel
		req.setPriority(Priority.HIGH);
		req.build().getAsJSONObject(new JSONObjectRequestListener()
		{
			@Override
			public void onError(ANError anError)
			{
				// result is ignored
			}

			@Override
			public void onResponse(JSONObject response)
			{
				// result is ignored
			}
		});
	}
	void dismissDialog(String intendError)
	{
		if(context!=null)
		{
			dialog.dismiss();
		}
	}

	@Override
	public void onBackPressed(){
		if(progressBar.getVisibility()==View.VISIBLE){
			progressBar.setVisibility(View.GONE);

		}
		if(descriptionLayout.getVisibility()==View.VISIBLE){
			descriptionLayout.setVisibility(View.INVISIBLE);
			wishInfoLayout.setVisibility(View.VISIBLE);
		}else if(addToCartLayout.getVisibility()==View.VISIBLE){
			addToCartLayout.setVisibility(View.GONE);
			openCartImage.setVisibility(View.VISIBLE);
			wishInfoLayout.setVisibility(View.VISIBLE);
		}else{
			super.onBackPressed();
		}
	}
	void hideDialogAndToast(String message)
	{
		if(context!=null)
		{
			helper.logDebug(logTag, "hideAlertDialogAndShowToast");
			if (dialog != null)
			{
				//hiding the loading dialog
				dialog.dismiss();
			}
			helper.showToast(message, context);
		}
	}
	/**
	 * AsyncTask takes strings, so the option key and file path are joined with ";;;" and split
	 * back in ImageUploadTask; "key;;;path" becomes ["key", "path"].
	 */
	public void uploadImage(String imageSwitchKey, String filePath)
	{
		if(context!=null)
		{
			helper.logDebug(logTag, "caInCallImageUpdateApi");
			ImageUploadTask imageUpload = new ImageUploadTask();
			imageUpload.execute(imageSwitchKey + ";;;" + filePath);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(logTag, "onActivityResult");
		// Results for request code 1111 are ignored.
		if (requestCode == 1111)
		{
			// nothing to handle for this request code
		}
		else if (resultCode == RESULT_OK)
		{
			try {
				if (data.getData() != null) {
					// Hands the picked result, together with selectedFiles and optionValues, to
					// the option builder along with the request code.
					optionHelper.handleImageResult(helper, context, strings, data, activity, requestCode, selectedFiles, optionValues, productDetails);
				} else {

					helper.showToast("", getApplicationContext());
				}
			} catch (Exception e) {
				helper.showToast("", getApplicationContext());
				e.printStackTrace();
			}
		}
		else
		{
			helper.showToast(strings.actionCancelledMessage, getApplicationContext());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
											  int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// For request code 0 the permissions and results arrays are parallel, so they are paired
		// into a map by index before the storage read permission is checked.
		switch (requestCode)
		{
			case 0:
				Map<String, Integer> perms = new HashMap<>();
				//map of permission to its grant result
				for (int a = 0; a < permissions.length; a++)
				{
					perms.put(permissions[a], grantResults[a]);
				}
				try
				{
					if (perms.containsKey(Manifest.permission.READ_EXTERNAL_STORAGE))
					{
						if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) ==
								PackageManager.PERMISSION_GRANTED)
						{
							// Permission granted: the gallery opens at once.
							optionHelper.openGallery(context, activity);
						}
						else
						{
							boolean[] showRationale = {false};//using array to change the value inside the listener
							// Below API 23 the rationale flag stays false, so a denial there goes
							// straight to the app settings branch.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
							{
								showRationale[0] = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
							}
							if (showRationale[0])
							{
								// The OK/Cancel dialog re-checks the rationale when tapped and
								// passes whether the positive button was pressed to
								// checkPermissionAndOpenGallery.
								optionHelper.showMessageOKCancel(context, strings, strings.storagePermissionMessage, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										boolean buttonClicked = (which == AlertDialog.BUTTON_POSITIVE);
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
										{
											showRationale[0] = shouldShowRequestPermissionRationale
																   (Manifest.permission.READ_EXTERNAL_STORAGE);
										}
										if (showRationale[0])
										{
											optionHelper.checkPermissionAndOpenGallery(
												helper, context, activity, strings, productView, buttonClicked);
										}
									}
								});
							}
							else
							{
								//go to app settings and asking for permission
								optionHelper.gotoAppSettingsForPermission
									(helper, strings, context, activity);
							}
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}

	}

	/**
	 * A count above zero is shown in the primary color; zero or a negative count hides the text.
	 */
	public void showCartCount(int cartQty){
		if(context!=null )
		{
			helper.logDebug(logTag, "pUpdateCartOptionMenuCount");
			//displaying updated badge data in cart
			TextView cartCount = (TextView) findViewById(R.id.cart_product_count_txtv);
			if (cartQty > 0) {
				cartCount.setText("" + cartQty);
				cartCount.setVisibility(View.VISIBLE);
				cartCount.setTextColor(Color.parseColor(config.primaryColor));
			}
			else{
				cartCount.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page-view and product-view events are logged on every resume, not just the first.
		helper.logPageViewEvent(analytics, "Product Page");
		helper.logProductViewEvent(analytics, productId);
	}
	@Override
	public void onDestroy()
	{
		// Cancelling the load task makes its onPostExecute skip all work, because that method
		// tests isCancelled first.
		apiTask.cancel(true);
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		optionContainer.removeAllViews();
		context = null;
		productView = null;
		// Most methods test context before touching helper, so they return early instead of
		// reaching this cleared helper.
		helper = null;
		qtyMinusButton.setBackground(null);
		qtyPlusButton.setBackground(null);
		addToCartButton.setBackground(null);
		// The WebView is detached from its parent and emptied before destroy() releases it.
		mainContainer.removeView(descriptionWebView);
		descriptionWebView.removeAllViews();
		descriptionWebView.destroy();
		// Removes the pending delayed show so that it cannot touch views after destruction.
		if (hideLayoutRunnable != null && handler != null) {
			handler.removeCallbacks(hideLayoutRunnable);
			handler.removeCallbacksAndMessages(null);
		}

		super.onDestroy();
	}
	/**
	 * Uploads one file chosen for a file-type option while a progress dialog is shown; the int
	 * fields act as flags that are set in the background and read in onPostExecute.
	 */
	class ImageUploadTask extends AsyncTask<String, Double, String>
	{
		Double fileSize;
		int noInternet = 0;
		int webApiError = 0;
		String uploadResult = "";
		String[] splittedString;
		ProgressBar progressBar;
		String valueToUpload;
		int imageNotFound = 0;

		@Override
		protected String doInBackground(String... params)
		{
			valueToUpload = params[0];
			if (helper.isNetworkAvailable(getApplicationContext()))
			{
				//splitting the data into option key and file path
				splittedString = valueToUpload.split(";;;");
				File uploadFile = new File(splittedString[1]);
				ApiUrls urls = new ApiUrls();
				// uploading image
				try
				{
					MultipartUploader multipart = new MultipartUploader(urls.uploadFileUrl, "UTF-8", context.getApplicationContext());
					// The file length in bytes is kept as the denominator for the progress
					// percentage.
					fileSize = (double) uploadFile.length();
					//passing file
					multipart.writeFile
										("file", uploadFile, new MultipartUploader.ProgressListener()
											{
												@Override
												public void onProgress(double progresValue)
												{
													// Each upload progress value is passed straight to
													// onProgressUpdate.
													onProgressUpdate(progresValue);
												}
											});
					String response = multipart.finish();
					// A reply containing "limit" or "returned non-OK" is treated as an API error,
					// just as an IOException is.
					if (response.contains("limit"))
					{
						webApiError = 1;
					}
					else if (response.contains("returned non-OK"))
					{
						webApiError = 1;
					}
					uploadResult = response;
				}
				catch (IOException e)
				{
					webApiError = 1;
					uploadResult = getResources().getString(R.string.unexpectedErrorOccurred);
					e.printStackTrace();
				}
			}
			else
			{
				noInternet = 1;
			}
			return uploadResult;
		}

		@Override
		protected void onPreExecute()
		{
			// The built dialog is stored in the activity's dialog field so dismissDialog and
			// hideDialogAndToast can close it later.
			dialogBuilder = new AlertDialog.Builder(context);
			View dialogView = getLayoutInflater().inflate(R.layout.upload_file_progress_dialog_xml, null);
			TextView text = dialogView.findViewById(R.id.prgrss_dlg_loading_txt);
			progressBar = dialogView.findViewById(R.id.prog_dialog_pb);
			text.setText(getResources().getString(R.string.addting_to_cart));
			dialogBuilder.setView(dialogView);
			dialog = dialogBuilder.show();           // showingAlert Dialog with view
		}

		@Override
		protected void onProgressUpdate(Double... values)
		{
			if (values[0] > 0)
			{
				if (values[0] > 0)
				{
					// Converts bytes sent into a percentage; with 250 bytes sent of a 1000-byte
					// file, 250 * 100 / 1000 gives 25.
					int progress = (values[0].intValue() * 100) / fileSize.intValue();
					progressBar.setProgress(progress);
				}
			}
		}

		@Override
		protected void onPostExecute(String responseGot)
		{
			if (isCancelled() != true && context != null)
			{
				helper.logDebug(logTag, "onPost checking Async class is cancled or not: " + isCancelled());
				helper.logDebug(logTag, "onPostExecute : response from doInBackground: " + responseGot);
				// No-internet and API-error outcomes only close the upload dialog; the message
				// string passed to dismissDialog is not used there.
				if (noInternet == 1 && context != null)
				{
					helper.logDebug(logTag, "onPostExecute : no internet layout showing ");
					dismissDialog(strings.noInternetMessage);
				}
				else if (webApiError == 1 && context != null)
				{
					dismissDialog(strings.apiErrorMessage);
					helper.logDebug(logTag, "onPostExecute : web Api layout showing ");
				}
				else if (context != null)
				{
					if (imageNotFound == 0)
					{
						ImageUploadResponseHandler responseHandler = new ImageUploadResponseHandler();
						responseHandler.checkServerResponse(strings, helper,
																   responseGot, appKeys, new ImageUploadResponseHandler.ResultCallback()
																						 {//getting here for both success
																							 //and nt success
																							 //result error.. can be image not uploaded
																							 //or some other which comes at 2nd level of validation
																							 @Override
																							 public void onResultWithExtra(String responseGot,
																															  String switchKeyValue)
																							 {
																								 helper.logDebug(logTag, "CreateAndUpdateAddressAsync => onpost => responseGot =>" + responseGot);
																								 String message;
																								 // splittedString[0] is the option key packed by
																								 // uploadImage, so the server reply is recorded
																								 // against that option before the message is chosen.
																								 optionHelper.handleImageUploadResponse(responseGot,
																																		   switchKeyValue, splittedString[0], selectedFiles, optionValues, productDetails, helper, appKeys);
																								 // Only a reply equal to appKeys.successKey, ignoring
																								 // case, counts as saved; any other reply shows the
																								 // API error message.
																								 if (responseGot.equalsIgnoreCase(appKeys.successKey))
																								 {
																									 message = strings.savedSuccessfullyMessage;
																									 //saved successfully
																								 }
																								 else
																								 {
																									 //some error
																									 message = strings.apiErrorMessage;
																								 }
																								 hideDialogAndToast(message);
																							 }

																							 @Override
																							 public void onResult(String errorMessage)
																							 {
																								 helper.logDebug(logTag, "responseError => onpost => errorMessage =>" + errorMessage);
																							 }
																						 }
						);
					}
					else
					{
						helper.logDebug(logTag, "CreateAndUpdateAddressAsync => onpost => image not prdsent ");
						// When imageNotFound is set, the option is marked with appKeys.failedKey
						// and the dialog closes with the image-not-present message.
						optionHelper.handleImageUploadResponse(appKeys.failedKey, "", splittedString[0], selectedFiles,
																  optionValues, productDetails, helper, appKeys);
						hideDialogAndToast(strings.imageNotPresentMessage);
					}
				}
			}
		}
	}

	/**
	 * Performs one product request chosen by the string passed to execute, and routes the reply or
	 * the failure to the activity in onPostExecute.
	 */
	class ProductApiTask extends AsyncTask<String, String, String>
	{
		int noInternet = 0;
		int webApiError = 0;
		String requestType, response;

		@Override
		protected String doInBackground(String... values)
		{
			if(context!=null) {
				helper.logDebug(logTag, "doInBackground: called for: " + values[0]);
				requestType = values[0];
				//checking no internet

				if (helper.isNetworkAvailable(context.getApplicationContext())) {
					String requestData = "";

					// productInfo and wishlist requests both use buildImageParams; add-to-cart and
					// buy-now requests add quantity and the option JSON built from optionValues.
					if (requestType.equals("productInfo")) {
						requestData = productApi.buildImageParams(getApplicationContext(), helper, productId);
					} else if (requestType.equals("addToCart") || requestType.equals(appKeys.buyNowKey)) { //product page add to cart

						String optionJson = optionHelper.buildOptionParams(helper, optionValues);

						requestData = productApi.buildCartParams(getApplicationContext(), helper, productId, quantity, optionJson);
					} else if (requestType.equals(appKeys.wishlistKey)) {
						requestData = productApi.buildImageParams(getApplicationContext(), helper, productId);
					}
						HttpPoster http = new HttpPoster();
						ApiUrls urls = new ApiUrls();
					String apiToHit = null;

					if (requestType.equals("productInfo")) {
						apiToHit = urls.productInfoUrl;
					} else if (requestType.equals("addToCart") || requestType.equals(appKeys.buyNowKey)) {
						apiToHit = urls.addToCartUrl;
					} else if (requestType.equals(appKeys.wishlistKey)) {
						apiToHit = urls.wishlistUrl;
					}
					//executing the web request
					http.post(getApplicationContext(), apiToHit, requestData, 1, new HttpPoster.ResponseCallback() {
						@Override
						public void onSuccess(String data) {
							if (context != null) {
								helper.logDebug(logTag, "Async class - successfully: ");
								//returning data to post executre method
								response = data;
								helper.logDebug(logTag, "Async class - response: " + response);

							}
						}

						@Override
						public void onError() {
							if (context != null) {
								helper.logDebug(logTag, "Async class - web request error: ");
								webApiError = 1;//making it to 1 to show the web error dialog
								response = null;
							}
						}
					});
				} else {
					//no internet connection
					noInternet = 1;
				}
			}
			return response;
		}

		@Override
		public void onPostExecute(String responseGot) {
			if(!isCancelled() && context!=null) {
				helper.logDebug(logTag, "onPost checking Async class is cancled or not: " + isCancelled());
				helper.logDebug(logTag, "onPostExecute : response from doInBackground: " + responseGot);
				if (noInternet == 1 && context!=null) {
					helper.logDebug(logTag, "onPostExecute : no internet layout showing ");
					// Wishlist failures show a toast through showMessage, while other request
					// types replace the page with the no-internet or error screen.
					if (requestType.equals(appKeys.wishlistKey)) {
						showMessage(strings.noInternetMessage);
					} else {
						showNoInternet();
					}
					// The flag is cleared after it is handled.
					noInternet = 0;

				} else if (webApiError == 1&& context!=null) {
					if (requestType.equals(appKeys.wishlistKey)) {
						showMessage(strings.apiErrorMessage);
					} else {
						showError(strings.apiErrorMessage);
					}
					helper.logDebug(logTag,"onPostExecute : web Api layout showing ");
					webApiError = 0;
				}
				else {

					// A productInfo reply goes to ProductPageWebApi with productDetails to fill
					// in; cart and wishlist replies go to ProductAddToCartApi with the request
					// type.
					if (requestType.equals("productInfo")&& context!=null) {
						if(context!=null) {
							ProductPageWebApi productInfoParser = new ProductPageWebApi();
							productInfoParser.handleResponse(helper, productView, strings, responseGot, productDetails);
						}
					} else if ((requestType.equals("addToCart") || requestType.equals("buynow") || requestType.equals(appKeys.wishlistKey))&& context!=null) {
						if(context!=null) {
							ProductAddToCartApi addToCartApi = new ProductAddToCartApi();
							addToCartApi.addToCart(helper, strings, productView, responseGot, productId, requestType);
						}
					}

				}
			}

		}
	}
}
