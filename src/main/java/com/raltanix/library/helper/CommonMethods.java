package com.raltanix.library.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.raltanix.R;
import com.raltanix.library.ActionCallbacks;
import com.raltanix.library.AppStrings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Entities;
import org.jsoup.parser.Parser;
import androidx.core.content.ContextCompat;

public class CommonMethods {
    // Log tag
    String TAG = "CommonMthods";
    /**
     * Method to display the toast
     */
    public void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Used for logging
     */
    public void logDebug(String tag, String msg) {
        Log.d("======================", "======================");
        Log.d(tag, msg);
        Log.d("======================", "======================");
    }

    /**
     * Method to check datas and find screen size
     */
    public int getScreenSizeCode(Context context) {
        logDebug(TAG, "checkingScreenSize");
        int code = 0;
        String data = Float.toString(context.getResources().getDimension(R.dimen.screen_size)/context.getResources().getDisplayMetrics().density);

        if(data.contains("720") || data.contains("330") || data.contains("820") ) {
            code = 7201280;

        } else if(data.contains("400")) {
            code = 480800;

        } else if(data.contains("320")) {
            code = 320480;

        } else if(data.contains("750") || data.contains("600")) {
            code = 9601600;

        } else {
            code = 12801920;

        }

        return code;
    }

    /**
     *  Method to get stored user id and token from shared preference
     */
    public ArrayList<String> getUserIdAndTokenList(Context context){
        SharedPrefManager sharedPrefManager = new SharedPrefManager(context);
        List<String> userdataList = sharedPrefManager.getUserIdAndToken();
        return  new ArrayList<>(userdataList);
    }

    /**
     *  Method to get the unique key from shared preference
     */
    public String getUniqueKey(Context context){
        SharedPrefManager sharedPrefManager = new SharedPrefManager(context);
        String uniqueKey = sharedPrefManager.getUniqueKey();
        if(uniqueKey!=null) {
            return uniqueKey;
        } else {
            return "";
        }
    }

    /**
     * Method to check Network is available or not
     */
    public boolean isOffline(Context context){
        return !isNetworkAvailable(context);
    }

    /**
     * Method to create Loading dailog
     */
    public Dialog createProgressDialog(Context context) {
        // Create custom dialog object
        final Dialog dialog = new Dialog(context);
        // Set the progress bar layout
        dialog.setContentView(R.layout.progressbarlayout);
        return dialog;
    }

    /**
     * Method to disable the button
     * @param view s Button to change the color and enabling
     */
    public void disableButton(Button view, Context context){
        logDebug(TAG, "cmDisableEnableButton");
        view.setEnabled(false);
        view.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
    }

    // Network check
    public boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * Method to enable the button
     */
    public void enableButton(Button view, Drawable drawable){
        logDebug(TAG, "cmEnableButton");
        view.setEnabled(true);
        view.setBackground(drawable);
    }
    /**
     * Method to santize the html tags from string which is coming from server and returning a fresh
     * string without any html tags
     */
    public String sanitizeHtml(String dataStr) {
        if (dataStr==null || dataStr.length()==0) {
            return dataStr;
        } else {

            Document document =  Jsoup.parse(dataStr, "", Parser.htmlParser());
            document.outputSettings().escapeMode(Entities.EscapeMode.base);
            document.outputSettings().charset("UTF-8");
            return Jsoup.parse(document.body().html()).text();
        }
    }
    /**
     * Logging page view event to Firebase
     */
    public void logPageViewEvent(FirebaseAnalytics firebaseAnalytics, String userEmail){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT, "Home Page");
        firebaseAnalytics.setUserProperty("Page", userEmail);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
    /**
     * Logging product view event to Firebase
     */
    public void logProductViewEvent(FirebaseAnalytics firebaseAnalytics, String productId){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT, "Home Page");
        firebaseAnalytics.setUserProperty("produc_id", productId);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
    /**
     * Method to add to cart page view event to Firebase
     */
    public void logAddToCartEvent(FirebaseAnalytics firebaseAnalytics, String mProductId){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, mProductId);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Add to cart event");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
    }
    /**
     * Method to  purchase page view event to Firebase
     */
    public void logPurchaseEvent(FirebaseAnalytics firebaseAnalytics, String mOrderId, String total, String currency,String customerId){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, mOrderId);
        try {
            double totaldouble = Double.parseDouble(total);
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, totaldouble);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        }catch (Exception e){
            Log.d(TAG, "logFirebaseEventPurchased => error either currency or total");
            e.printStackTrace();
        }
        bundle.putString(FirebaseAnalytics.Param.CONTENT, "customer id = " + customerId);
        firebaseAnalytics.logEvent("ecommerce_purchase", bundle);
    }
    /**
     * Method to show the internet not availble page with the given message
     */
    public void showNoInternetPage(View contentMainLayout,View noInternetLayout,TextView noInternetTextView,String message){
        logDebug(TAG, "cmShowNoInternetPage");
        contentMainLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        noInternetTextView.setText(message);
    }

    /**
     * Creating params for add to wishlist and delete from wishlist
     */
    public String buildWishlistParams(Context context,CommonMethods commonMethods){
        commonMethods.logDebug(TAG, "creatingParamForAddToWishlistAndDelete");
        String param = "";
        SharedPrefManager sharedPrefManager = new SharedPrefManager(context);
        String key = commonMethods.getUniqueKey(context);
        List<String> list = new ArrayList<>();
        list = sharedPrefManager.getLoginCredentials();
        // Store the parameter for the  API server
        commonMethods.logDebug(TAG, "creatingParamForLoginStatus=> " + list.get(0));
        param =  "key=" + key + "&email=" + Uri.encode(list.get(0)) +
                "&password=" + Uri.encode(list.get(1));
        return param;
    }

    /**
     * Method to return the string or a default text when it is empty
     */
    public String getStringOrDefault(String orignalStr, AppStrings appStrings){
        if(orignalStr == null || orignalStr.length()<=0){
            return appStrings.defaultText;
        } else {
            return orignalStr;
        }

    }
    /**
     * Method to get Connection Status
     * @param ctx Used for the getting  connection status for online and offline
     */
    public int getConnectionStatus(Context ctx) {
        logDebug(TAG, "checkConnection");
        if (isOffline(ctx)) {
            return 0;
        } else {
            return 1;
        }

    }

    /**
     * Method to find height of adapter to set it to listview in ScrollView
     * @param lv Used for setting the height
     */
    // Finding height of adapter and set the value to ListView
    public void setListViewHeight(ListView lv) {
        // Getting the adapter of ListView
        ListAdapter adapter = lv.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;

        int adapterCount = adapter.getCount();
        for (int size = 0; size < adapterCount; size++) {
            // getting each view of ListView
            View listItem = adapter.getView(size, null, lv);
            listItem.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            // measure the height of each view of ListView
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams prmt = lv.getLayoutParams();
        prmt.height = totalHeight + lv.getDividerHeight() * (adapter.getCount() - 1);
        lv.setLayoutParams(prmt);
    }

    /**
     * Getting current java date
     */
    public String getCurrentDateIso(){
        logDebug(TAG, "getCurrentDates");
        String date = "";
        // Getting date and time using Calendar class
        Calendar currentDate = Calendar.getInstance();
        System.out.println("Current time => " + currentDate.getTime());
        // Converting the DATETIME format
        SimpleDateFormat sdb = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        date = sdb.format(currentDate.getTime());
        logDebug(TAG, "getCurrentDates" + " date- " + date);
        return date;
    }
    /**
     * Method to set the currency icon according to currency
     */
    // SETTING THE CURRENCY
    public Drawable getCurrencyDrawable(String mCurrency, Context context){
        if("USD".equals(mCurrency) || "SGD".equals(mCurrency)){
            return  context.getDrawable(R.drawable.currency_american_dollar);
        }else if("INR".equals(mCurrency)){
            return  context.getDrawable(R.drawable.currency_indian_rupee);
        }else if("GBP".equals(mCurrency)){
            return  context.getDrawable(R.drawable.currency_pound);
        }else {
            return  context.getDrawable(R.drawable.currency_euro);
        }

    }
    /**
     * Method to getting the dd - mm-yyyyy date
     */
    public String getCurrentDateDmy(){
        logDebug(TAG, "getCurrentDates");
        String date = "";
        // Getting date and time using Calendar class
        Calendar currentDate = Calendar.getInstance();
        System.out.println("Current time => " + currentDate.getTime());
        // Converting the DATETIME format
        SimpleDateFormat sdb = new SimpleDateFormat("dd-MM-yyyy");
        date = sdb.format(currentDate.getTime());
        logDebug(TAG, "getCurrentDates" + " date- " + date);
        return date;
    }
    /**
     * getting view size during the Layout Creation
     */
    // getting the view size during proper layout creation by CM class
    public int[] getViewSizeOnLayout(final View view ){
        final int [] container = new int[2];
        final float currentapiVersion = Build.VERSION.SDK_INT;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container[0] = view.getWidth();
                container[1] = view.getHeight();
                if (currentapiVersion < 16) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }});
        return container;
    }
    /**
     * Method to create grid view item counts
     * @param dataStr Used for the checking screen sizes and getting the count
     */
    // Checking the screen size
    public int getGridItemCount(String dataStr) {
        logDebug(TAG, "checkingScreenSizeAndGivingGridViewItemCount");

        if(dataStr.equals("default")) {
            return 3;
        } else if(dataStr.equals("hdp")) {
            return 2;
        } else if(dataStr.equals("mdp")) {
            return 2;
        } else if(dataStr.equals("xhdp")) {
            return 2;
        } else if(dataStr.equals("xxhdp")) {
            return 2;
        } else if(dataStr.equals("600")) {
            return 4;
        } else {
            return 5;
        }


    }
    /**
     * Method to set the text into progress dialog
     * @param data Used to set the data into progress dialog
     */
    public void setDialogText(String data, Dialog dialog){
        TextView tv = (TextView) dialog.findViewById(R.id.pro_alert_txtv);
        tv.setText(data);
    }

    public  StateListDrawable createStateDrawable(String pressedColor, String normalColor) {
        // Creating pressed state bitmap
        Rect normalRectangle = new Rect(0,0,1,1);
        Bitmap normalBitmap = Bitmap.createBitmap(normalRectangle.width(),normalRectangle.height(), Bitmap.Config.ARGB_8888);
        Canvas normalCanvas = new Canvas(normalBitmap);
        int parseNormalColor = Color.parseColor(pressedColor);
        Paint normalPaint = new Paint();
        normalPaint.setColor(parseNormalColor);
        normalCanvas.drawRect(normalRectangle,normalPaint);
        RectF normalRectf = new RectF();
        normalRectf.round(normalRectangle);
        // Creating default state bitmap
        Rect pressedRectangle = new Rect(0,0,1,1);
        Bitmap pressedBitmap = Bitmap.createBitmap(pressedRectangle.width(),pressedRectangle.height(), Bitmap.Config.ARGB_8888);
        Canvas pressedCanvas = new Canvas(pressedBitmap);
        int parsePressedColor = Color.parseColor(normalColor);
        Paint pressedPaint = new Paint();
        pressedPaint.setColor(parsePressedColor);
        pressedCanvas.drawRect(pressedRectangle,pressedPaint);
        // Creating state list drawable
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},new BitmapDrawable(normalBitmap));
        stateListDrawable.addState(StateSet.WILD_CARD,new BitmapDrawable(pressedBitmap));
        return stateListDrawable;
    }
    /**
     * Returns the comma-separated list of product ids added to the cart, with productId appended.
     */
    public String addCartProductId(String cartProductIds, String productId) {
        if (cartProductIds == null || cartProductIds.length() == 0) {
            return productId;
        }
        return cartProductIds + "," + productId;
    }
    public void updateCartQty(int qty, Context context){
        if(context!=null) {
            SharedPrefManager sharedPrefManager = new SharedPrefManager(context);
            logDebug(TAG, "updatedProductQtyIntoCart " + "cartQty" + qty);
            sharedPrefManager.saveProductQty(qty);
            logDebug(TAG, "cartQty: " + qty);
        }
    }
    public void parseStatusResponse(String response, ActionCallbacks actionCallbacks) {
        try {
            JSONObject jsonrootObject = new JSONObject(response);
            if(!response.equals(("null"))) {
                String status = jsonrootObject.getString("status");
                if (status.equals("1")) {
                    actionCallbacks.onFailed();
                } else {
                    actionCallbacks.onStarted();
                }
            } else {
                actionCallbacks.onCompleted();
            }
        } catch (Exception e) {
            e.printStackTrace();
            actionCallbacks.onCompleted();
        }
    }
    /**
     * Creating params with value
     * @param context Used to get the unique key
     * @return params
     */
    public String buildKeyParam(Context context, CommonMethods commonMethods) {
        SharedPrefManager sharedPrefManager = new SharedPrefManager(context);
        String param = "";
        commonMethods.logDebug(TAG, "creatingParamForAddToWishlistAndDelete");
        String key = commonMethods.getUniqueKey(context);
        List<String> list = new ArrayList<>();
        list = sharedPrefManager.getLoginCredentials();
        // Store the parameter for the  API server
        commonMethods.logDebug(TAG, "creatingParamForLoginStatus=> " + list.get(0));
        param =  "key=" + key;
        return param;
    }

}
