/*
 * Shows a search filter screen, built from a `Catalog` and a `Counter` passed in the intent. A
 * `FilterAdapter` lists the filter categories. A `FilterViewBuilder` adds one option view per
 * category to a container and records them in `filterOptionViews`; only the first is shown at
 * start. Tapping a category shows the option view at the same index and hides the rest. Apply
 * returns the `selectedValues` list, which was also handed to the builder, as a result with
 * `RESULT_OK`.
 */
package com.raltanix.shop.searchpage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.book.catalog.Catalog;
import com.raltanix.book.catalog.Counter;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.shop.homepage.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterActivity extends Activity {

    /**
     * Log tag passed to every debug message from this activity.
     */
    private String tag="SearchFilterActivity";
    public Context context;
    public ProgressBar progressBar;

    // var to check internet connection
    View noInternetView;

    Catalog productInfo;
    Counter priceInfo;

    // container for the filter option views
    LinearLayout optionsContainer;
    RecyclerView filterList;
    FilterAdapter categoryAdapter;

    Button applyButton, clearButton;
    ColorSettings themeConfig;
    AppStrings strings;
    ArrayList<String> brands= new ArrayList<>();
    String[] wishlist_list={"Brand","Price","Size","Discount","Color"};

    CommonMethods logger;
    FilterViewBuilder optionsBuilder;

    /**
     * This same list object is given to `FilterViewBuilder` and later returned as the result on
     * apply. Whatever is in it at that moment is what the caller receives.
     */
    ArrayList<String> selectedValues = new ArrayList<>();
     /**
      * Filled by `FilterViewBuilder`. Index i must correspond to category row i, because a click
      * on row i shows the view at index i.
      */
     List<View> filterOptionViews=  new ArrayList<>();

    void initHelpers(){

        strings = new AppStrings(getApplicationContext());

        themeConfig = new ColorSettings(getApplicationContext());
    }



     /**
      * Builds the screen only when both extras are present and non-null; otherwise it shows a
      * toast and leaves the options empty. It uses `logger`, `optionsBuilder` and the views found
      * in `onCreate`, so it must run after those are set.
      */
     void readIntentData(){

      //check intent
         logger.logDebug(tag,"gettingIntentDataAndCallApi "   );
         Intent intent = getIntent();
         Bundle extras = intent.getExtras();
         if (extras != null) {

             PrefKeys prefKeys = new PrefKeys();
             if (extras.containsKey(prefKeys.filterKey) &&    extras.containsKey(prefKeys.filterPriceKey)  &&  extras.get(prefKeys.filterKey) !=null && extras.get(prefKeys.filterPriceKey) !=null) {


                 logger.logDebug(tag,"gettingIntentDataAndCallApi - got product Id, calling download product info APi "   );


                 productInfo = (Catalog) intent.getSerializableExtra(prefKeys.filterKey);
                 priceInfo = (Counter) intent.getSerializableExtra(prefKeys.filterPriceKey);

                 // The category list is set up before the option views are built, so the rows
                 // exist even if no option view is created.
                 setupCategoryAdapter(productInfo);



                 logger.logDebug(tag,"gettingIntentDataAndCallApi values - pojo: "+productInfo+ " :: pricepojo: "+ priceInfo  );

                 // The builder receives the container, the list it fills with option views and the
                 // shared `selectedValues` list.
                 optionsBuilder.addFilterOptions( optionsContainer,  logger,  context,  progressBar,  productInfo, priceInfo  ,filterOptionViews,  selectedValues);

                 // after adding options, show first option view
                 if(filterOptionViews.size()>=1)
                     filterOptionViews.get(0).setVisibility(View.VISIBLE);
                 else {
                     logger.logDebug(tag,"gettingIntentDataAndCallApi - options not created"   );

                 }
             }else{
                 // no values in intent
                 logger.showToast("no values in intent", getApplicationContext());

             }



         }else{
             // no values in intent
             logger.showToast("no values in intent", getApplicationContext());

         }

     }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set portrait orientation
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.searchfilterlayout);
        context = SearchFilterActivity.this;


        // Must come before `applyTheme` and before `setupCategoryAdapter`, since both read
        // `strings` and `themeConfig`.
        initHelpers();

        logger = new CommonMethods();
        optionsBuilder = new FilterViewBuilder();

        // define view layout
        optionsContainer = (LinearLayout) findViewById(R.id.filter_options_llist_ll);
        noInternetView = findViewById(R.id.no_internetlayout);
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressBar = (ProgressBar) findViewById(R.id.offer_zone_pbar);

        filterList=   findViewById(R.id.srch_fltr_frag_rcv);
        clearButton=   findViewById(R.id.search_clear_btn);
        applyButton=   findViewById(R.id.search_apply_btn);





        // define itemspacing
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(context, R.dimen.item_offset, R.dimen.item_offsettop);
        filterList.addItemDecoration(itemDecoration);
        // define item UI layout manager
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        filterList.setLayoutManager(layoutManager);

        // style default elem
        applyButton.setBackground(logger.createStateDrawable(themeConfig.checkoutPaymentBgColor, themeConfig.primaryColor));
        clearButton.setBackground(logger.createStateDrawable(themeConfig.primaryColor, themeConfig.checkoutPaymentBgColor));

        applyTheme();

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                returnSelectedFilters(selectedValues);
                finish();


            }
        });

        // check if intent is not null
        readIntentData();

    }

    @Override
    public void onDestroy() {

        filterList = null;
        categoryAdapter=null;
        context = null;
        logger = null;
        super.onDestroy();
    }

    // to apply theme on layout elements
    public void applyTheme()
    {
        int res;
        // Theme colour strings must be in a form `Color.parseColor` accepts, such as "#RRGGBB";
        // otherwise it throws `IllegalArgumentException`.
        res=  Color.parseColor(themeConfig.whiteColor);
        clearButton.setTextColor(res);
        clearButton.setText(strings.clearText);
        applyButton.setTextColor(res);
        applyButton.setText(strings.applyText);
        res=  Color.parseColor(themeConfig.homepageBgColor);
        filterList.setBackgroundColor(res);

    }




    // FUNCTION TO SHOW SUBCATEGORY
    private void setupCategoryAdapter( Catalog catalogPojo) {

        logger.logDebug(tag,  "settingFilterCategoryAdapter");

        // initialize the adapter
        categoryAdapter = new FilterAdapter(context, strings,  themeConfig, catalogPojo,
                new FilterAdapter.FilterClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        logger.logDebug(tag,  "showOptionOfSelectedCategory - adapter send position of "+position+" size of filterOptionViews "+filterOptionViews.size());
                        progressBar.setVisibility(View.VISIBLE);

                        // With five option views and position 2, index 2 becomes `VISIBLE` and the
                        // other four `GONE`. A position at or beyond `size` hides them all.
                        int size= filterOptionViews.size();
                        for(int i=0; i<size; i=i+1){
                            if(i == position) {
                                filterOptionViews.get(i).setVisibility(View.VISIBLE);
                                logger.logDebug(tag,  "showOptionOfSelectedCategory - showing view");

                            }else{
                                filterOptionViews.get(i).setVisibility(View.GONE);
                                logger.logDebug(tag,  "showOptionOfSelectedCategory - hiding view");

                            }
                        }
                        progressBar.setVisibility(View.GONE);

                    }
                });
        // set the adapter object to the Recyclerview
        filterList.setAdapter(categoryAdapter);
        // Called right after `setAdapter`, on an adapter that already has its catalog data.
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the list under the search-filter key, sets `RESULT_OK` and finishes, so the launching
     * activity gets the values in its result callback.
     */
    public void returnSelectedFilters(ArrayList<String> list){

        Intent returnIntent = new Intent();
        PrefKeys prefKeys= new PrefKeys();
        returnIntent.putStringArrayListExtra(prefKeys.searchFilterOptionKey, list);
        setResult(Activity.RESULT_OK, returnIntent);

        finish();
    }
}
