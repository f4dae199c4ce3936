/*
 * Runs the app's startup chain behind a splash image, then opens either the home page or an update
 * page. Each step starts the next from its callbacks: the splash config request loads an image
 * chosen by screen size, then the currency list is fetched and saved, then a LoginStatusChecker
 * runs with this activity as its SplashCallback. The SplashCallback methods carry on from there:
 * callFcmApi registers the push token only when needed, a version check sets updateRequired, a
 * StringsDownloader follows, and onResponseHandled picks the next screen. A non-null context
 * guards each asynchronous callback, and the FCM flags in SharedPrefManager keep two token
 * registrations from running at once.
 */
package com.raltanix.splashscreen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.shop.homepage.HomePage;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity implements SplashCallback{

    ImageView splashImage;
    RequestOptions glideOptions;
    FrameLayout mainContainer;
    View noInternetLayout;
    AppStrings strings;
    ColorSettings appTheme;
    CommonMethods utils;
    SharedPrefManager prefs;
    Button reloadButton;
    String splashImageUrl;
    String TAG="SPLASH SCREEN";
    String intentTag="ssIntenttag";
    Context context;
    /**
     * Passed to StringsDownloader; it is 1 for the first request from this activity and is set to
     * 2 afterwards.
     */
    int initState=1;
    ArrayList<String> intentExtras=new ArrayList<>();
    /**
     * A value of 0 sends the user to HomePage and 1 sends them to UpdationPage; only
     * VersionCheckTask sets it.
     */
    int updateRequired=0;
    ApiUrls endpoints=new ApiUrls();
    SplashCallback listener;
    ApiKeys apiKeys=new ApiKeys();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A boolean resource decides whether the splash is locked to portrait, so resource
        // qualifiers can choose this per screen configuration.
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_splash_screen);
        splashImage=(ImageView)findViewById(R.id.splash_screen_image);
        context=this;
        initImageOptions();
        mainContainer=(FrameLayout)findViewById(R.id.main_container);
        strings=new AppStrings(getApplicationContext());
        appTheme=new ColorSettings(getApplicationContext());
        utils=new CommonMethods();
        listener=SplashScreen.this;
        prefs=new SharedPrefManager(context);
        if(prefs.getCookies().length()<=0){
            prefs.saveCookies("");
        }
        noInternetLayout=findViewById(R.id.no_internetlayout);
        reloadButton=(Button)noInternetLayout.findViewById(R.id.reload);
        reloadButton.setBackground(utils.createStateDrawable(appTheme.checkoutPaymentBgColor,appTheme.primaryColor));
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recreate() restarts the activity, which reruns the whole startup chain from
                // fetchSplashConfig.
                recreate();
            }
        });
        prefs.saveUniqueKey("YOUR_API_KEY");
        fetchSplashConfig();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
    void fetchSplashConfig(){

        // Tags socket traffic from this thread with its id so that TrafficStats attributes the
        // request; the same tag is set before each request below.
        TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
        // The screen size code is converted to a string because it serves as the key for the image
        // URL inside the response JSON.
        final String screenSize=String.valueOf(utils.getScreenSizeCode(getApplicationContext()));
        ANRequest.PostRequestBuilder request= AndroidNetworking.post(endpoints.splashImagesUrl);
        request.addBodyParameter("key",utils.getUniqueKey(getApplication()));
        request.setTag(TAG);
        request.setPriority(Priority.MEDIUM);
        request.build() .getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                utils.logDebug(TAG,"response : "+response);
                if(context!=null){
                    try {
                        JSONObject jsonResponse=new JSONObject(response);
                        // Only status 1 changes the image; any other status still moves on to the
                        // currency list.
                        if(jsonResponse.getString(apiKeys.status).equals("1")){
                            // Image URLs are keyed by the screen size code
                            JSONObject images=new JSONObject(jsonResponse.getString(apiKeys.response));
                            splashImageUrl=images.getString(screenSize);
                            updateSplashImage();
                        }
                        downloadCurrencyList();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed response does not stop startup, which continues without a
                        // new splash image.
                        downloadCurrencyList();
                    }

                }

            }



            @Override
            public void onError(ANError error) {
                if (context != null) {
                    utils.logDebug(TAG,"error on fcm api : "+error.toString());
                    // A network error also continues to the currency list, so the splash image is
                    // optional.
                    downloadCurrencyList();
                }
            }
        });

    }

    void initImageOptions(){

        glideOptions=new RequestOptions();
        // Images go to the disk cache but skip the memory cache and any appearance animation.
        glideOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        glideOptions.skipMemoryCache(true);
        glideOptions.dontAnimate();
    }

    void updateSplashImage(){
        Log.d(TAG,"updatingImage sImage=> "+splashImageUrl);
        if(context!=null){
            RequestManager requestBuilder= Glide.with(context);
            // The options become defaults on this RequestManager, so the load below picks them up.
            requestBuilder.setDefaultRequestOptions(glideOptions);
            requestBuilder.load(splashImageUrl).into(splashImage);
        }

    }
    /**
     * Android calls this only when the manifest declares that the activity handles these changes
     * itself; both orientations reload the splash image into the existing view.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("On Config Change", "LANDSCAPE");
            updateSplashImage();
        }else{
            Log.e("On Config Change", "PORTRAIT");
            updateSplashImage();
        }
    }


    @Override
    public void callFcmApi() {
        if(context!=null){
            utils.logDebug(TAG,"ssCallFcmApi");
            syncFcmStatus();
        }

    }


    /**
     * Only logs; no error layout is shown.
     */
    @Override
    public void showErrorMessage(String error) {
        if(context!=null){
            utils.logDebug(TAG,"ssShowApiErrorLayout");
        }
    }

    @Override
    public void showNoInternetLayout() {
        if(context!=null){
            utils.logDebug(TAG,"ssShowNoInternetLayout");
            // Hiding the main content and showing the no-internet layout reveals the reload
            // button, which restarts the chain.
            mainContainer.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public void onResponseHandled() {
        if(context!=null){
            utils.logDebug(TAG,"ssInGotoHomepage");
            Intent nextIntent=null;
            // updateRequired stays 0 unless VersionCheckTask found a different store version.
            if(updateRequired==0){
                nextIntent=new Intent(this, HomePage.class);
                nextIntent.putStringArrayListExtra(intentTag, intentExtras);
            }else{
                nextIntent=new Intent(this, UpdationPage.class);
            }

            nextIntent.putStringArrayListExtra(intentTag, intentExtras);
            // Finishing before starting the next screen keeps the splash screen out of the back
            // stack.
            finish();
            startActivity(nextIntent);
        }

    }
    private void registerFcmToken(){

        // When offline, the in-flight flag is cleared so that a later attempt can register again,
        // and the chain stops at the no-internet layout instead of going on to the version check.
        if(!utils.isNetworkAvailable(getApplicationContext())){
            Toast.makeText(getApplicationContext(),strings.noInternetMessage, Toast.LENGTH_SHORT).show();
            prefs.setFcmApiCalled(false);
            showNoInternetLayout();
            return;
        }
        ApiUrls endpoints=new ApiUrls();
        CommonMethods utils=new CommonMethods();
        TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
        ANRequest.PostRequestBuilder request= AndroidNetworking.post(endpoints.fcmTokenUrl);
        request.addBodyParameter("key",utils.getUniqueKey(getApplication()));
        // The value from getFcmKey is sent as uid alongside the unique key.
        request.addBodyParameter("uid",prefs.getFcmKey());
        request.setTag(TAG);
        request.setPriority(Priority.MEDIUM);
        request.build() .getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                utils.logDebug(TAG,"response : "+response);
                if(context!=null){
                    updateFcmStatus(response);
                }
            }

            @Override
            public void onError(ANError error) {
                if (context != null) {
                    // On failure the token is marked as unsaved and not in flight, so the next
                    // start tries again, and startup continues to the version check.
                    prefs.saveFcmServerStatus(false);
                    prefs.setFcmApiCalled(false);
                    utils.logDebug(TAG,"error on fcm api : "+error.toString());
                    new VersionCheckTask().execute();
                }

            }
        });



    }
    /**
     * Starts a LoginStatusChecker with this activity as its SplashCallback, and does nothing once
     * context is null.
     */
    void startCurrencyDownload(){
        if(context!=null){
            LoginStatusChecker task=new LoginStatusChecker(context,strings);
            task.setCallback(listener);
            task.execute("");
        }

    }
    /**
     * Records whether the server accepted the token: status 1 saves true, and any other status or
     * unparsable JSON saves false.
     */
    private void updateFcmStatus(String response){
        if(context!=null){
            try{
                TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
                JSONObject json=new JSONObject(response);
                if(json.getString("status").equals("1")){
                    Log.i(TAG,"response is 1 updating updatStatusFcmToken to true ");
                    prefs.saveFcmServerStatus(true);
                }else{
                    Log.i(TAG,"response is not saved fcm tokem to server updating updatStatusFcmToken to false");
                    prefs.saveFcmServerStatus(false);
                }

            }catch (JSONException js){
                js.printStackTrace();
                Log.i(TAG,"error occurred while retrieveng json updatStatusFcmToken to false");
                prefs.saveFcmServerStatus(false);
            }finally {
                Log.i(TAG,"finally updating updatingFcmTokenAPiStatus to false - api is over now ");
                prefs.setFcmApiCalled(false);
                new VersionCheckTask().execute();
            }

        }
    }
    /**
     * Chooses between registering and skipping. With no FCM key, or with a token already saved on
     * the server, it goes straight to the version check. An unsaved token with no call in flight
     * starts registration. An unsaved token with a call already marked skips to the version check.
     */
    private void syncFcmStatus(){
        if(context !=null){
            if(prefs.getFcmKey().length()>0){
                if(prefs.isFcmServerSaved() == true){
                    Log.i(TAG,"fcm status is updated to server ");
                    new VersionCheckTask().execute();
                }else if(prefs.isFcmApiCalled() == false){
                    Log.i(TAG,"fcm status is not updated to server run api again - \n" +
                            " and no other api is called for fcm");
                    // The flag is set before the request, so any second entry here while the
                    // request runs takes the skip branch.
                    prefs.markFcmApiCalled();
                    Log.i(TAG,"calling fcm api and updating callingFcmTokenAPiStatus value to true ");
                    registerFcmToken();
                }else{
                    // Token not saved yet, but a registration call is already marked as running
                    new VersionCheckTask().execute();
                }
            }else{
                new VersionCheckTask().execute();
            }

        }
    }
    /**
     * Fetches the currency list and saves it through CurrencyResponseHandler; success and error
     * both move on to startCurrencyDownload, so a failed download does not block startup.
     */
    void downloadCurrencyList(){
        TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
        ANRequest.PostRequestBuilder request= AndroidNetworking.post(endpoints.currencyListUrl);
        request.addBodyParameter("key",utils.getUniqueKey(getApplication()));
        request.setTag(TAG);
        request.setPriority(Priority.MEDIUM);
        request.build() .getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                utils.logDebug(TAG,"downloadCurrencyList response : "+response);
                if(context!=null){
                    CurrencyResponseHandler handler=new CurrencyResponseHandler();
                    handler.saveCurrencyResponse(prefs,response,utils,strings);
                    startCurrencyDownload();
                }
            }

            @Override
            public void onError(ANError error) {
                if (context != null) {
                    utils.logDebug(TAG,"downloadCurrencyList error on fcm api : "+error.getErrorDetail());
                    startCurrencyDownload();
                }

            }
        });

    }

    /**
     * Reads the store version text from versionCheckUrl in the background, compares it with the
     * installed versionName on the main thread, and then starts the strings download.
     */
    private class VersionCheckTask extends AsyncTask<Void,String,String> {

        /**
         * This fallback stays in use when the package lookup fails or the device is offline,
         * because the lookup runs only when a network is available.
         */
        private String currentVersion = "1.03";
        int noNetwork=0;

        @Override
        protected String doInBackground(Void... params) {
            if(context!=null){
                try {
                    // Being offline only sets noNetwork; the version request below is still
                    // attempted and leaves information empty if the connection fails.
                    if(!utils.isNetworkAvailable(getApplicationContext())){
                        noNetwork=1;
                    }else{
                        PackageInfo packageInfo = getApplicationContext().getPackageManager()
                                .getPackageInfo(getPackageName(), 0);
                        currentVersion = packageInfo.versionName;
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Lines are joined without separators, and an exception leaves only what was read so
            // far, which is empty if the connection failed.
            String information = "";

            try {
                ApiUrls endPoints=new ApiUrls();
                URL url = new URL(endPoints.versionCheckUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                BufferedReader reader = null;
                try {
                    InputStream in = urlConnection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        information += line;
                    }
                } finally {
                    // The reader and the connection are released even when reading throws.
                    if (reader != null) {
                        reader.close();
                    }
                    urlConnection.disconnect();
                }
                Log.d(TAG,"version api got response => "+information);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return information;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            if(context!=null){
                try {
                    // noNetwork takes precedence over any response, so updateRequired keeps its
                    // previous value.
                    if(noNetwork==1){
                        SplashScreen.this.showNoInternetLayout();
                    }else if (onlineVersion != null && !onlineVersion.isEmpty()) {
                        // The version response holds the store version after the first ':'
                        String[] splittedData=onlineVersion.split(":");
                        // The second piece of a split on colons is trimmed and compared
                        // case-insensitively, so a response of version: 1.05 against an installed
                        // 1.04 sets updateRequired to 1 and saves "1". Text with no colon throws
                        // ArrayIndexOutOfBoundsException, which is caught below and leaves
                        // updateRequired unchanged.
                        if (!currentVersion.equalsIgnoreCase(splittedData[1].trim())) {
                            updateRequired = 1;
                            prefs.saveVersionUpdate("1");
                        }else{
                            prefs.saveVersionUpdate("0");
                            updateRequired =0;
                        }
                    }
                    // On an empty, null or colon-free response this line throws as well, and the
                    // catch absorbs the exception.
                    Log.d("Current version ","Current version "+currentVersion+"" +
                            "playstore versionCode => "+onlineVersion.split(":")[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not the comparison succeeded, so the strings download
                    // follows the version check; initState becomes 2 after the first call.
                    StringsDownloader downloader=new StringsDownloader();
                    downloader.sendServerRequest(context.getApplicationContext(),
                            strings, "strings",listener,initState);
                    initState=2;
                }

            }

        }
    }

}
