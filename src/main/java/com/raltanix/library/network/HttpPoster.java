/*
 * Sends a form POST over HttpURLConnection and hands the response body to a callback, while also
 * returning it. Cookies are carried between calls through SharedPrefManager: post reads the saved
 * cookie string into the Cookie header, and storeCookies rebuilds that string from the response's
 * Set-Cookie headers. The call blocks the calling thread.
 */
package com.raltanix.library.network;

import android.content.Context;
import android.net.TrafficStats;
import android.text.TextUtils;

import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.SharedPrefManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class HttpPoster {


    /**
     * Returns the body read so far. It is empty when the failure comes before reading, and the
     * same text is passed to onSuccess on success. Connect and read timeouts come from
     * PrefKeys.timeoutMillis.
     */
    public String post(final Context context, String address, String postParams, int TIME_OUT_FOR_CONNECTION, ResponseCallback callback) {
        final StringBuffer response = new StringBuffer();
        HttpURLConnection con = null;
        try {
            long threadId = Thread.currentThread().getId();
            // Tags this thread's socket traffic with the thread id, so Android network statistics
            // attribute the bytes to that tag.
            TrafficStats.setThreadStatsTag((int) threadId);
            URL obj = new URL(address);

            PrefKeys prefKeys= new PrefKeys();

            con = (HttpURLConnection) obj.openConnection();
            SharedPrefManager sharedPrefManager =new SharedPrefManager(context);
            String cookies = sharedPrefManager.getCookies();

            con.setRequestProperty("charset", "utf-8");
            con.setRequestProperty("Connection", "Keep-Alive");
            
            con.setConnectTimeout(prefKeys.timeoutMillis);
            con.setReadTimeout(prefKeys.timeoutMillis);

            con.setRequestMethod("POST");

            // Sends the string that storeCookies saved earlier, cookies joined with ";".
            con.setRequestProperty ("Cookie", cookies);

            // Send post request
            con.setDoInput(true);
            con.setDoOutput(true);

            con.connect();
            // No charset is given, so postParams is encoded with the platform default, which is
            // UTF-8 on Android.
            OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());

            wr.write(postParams);
            wr.flush();
            wr.close();

            //adding cookie logic

            Map<String, List<String>> headerFields = con.getHeaderFields();
            // Cookies are stored before the status and body are read, so they are kept even if
            // reading the body then fails.
            storeCookies(headerFields,sharedPrefManager);

            int responseCode = con.getResponseCode();
            System.out.println("\nSending 'POST' request to URL : " + address);
            System.out.println("Response Code : " + responseCode);

            // HttpURLConnection throws IOException from getInputStream for error statuses such as
            // 404, so those responses reach onError rather than onSuccess.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            // Lines are appended with no separator, so the body's line breaks are dropped.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }

            System.out.println("Api response: " + response.toString());
            callback.onSuccess(response.toString());


            con.disconnect();

        } catch (MalformedURLException e) {
            if (con != null) {
                con.disconnect();
            }
            e.printStackTrace();
            callback.onError();
        } catch (ProtocolException e) {
            con.disconnect();
            e.printStackTrace();
            callback.onError();
        } catch (IOException e) {
            if (con != null) {
                con.disconnect();
            }
            e.printStackTrace();
            callback.onError();
        }

        return response.toString();
    }

    /**
     * Parses each Set-Cookie header and keeps only its first cookie, adding it to
     * prefKeys.cookieManager's store with no URI. It then joins every cookie in that store with
     * ";". For example, stored cookies a=1 and b=2 become "a=1;b=2", in the store's order.
     */
    private void storeCookies(Map<String, List<String>> headerFields, SharedPrefManager sharedPrefManager){

        PrefKeys prefKeys= new PrefKeys();
        if(headerFields != null)
        {
            List<String> cookiesHeader = headerFields.get("Set-Cookie");

            if(cookiesHeader != null)
            {
                for (String cookie : cookiesHeader)
                {
                    prefKeys.cookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                }
            }

            String cookieString = TextUtils.join(";",  prefKeys.cookieManager.getCookieStore().getCookies());

            try{
                // The string is saved whenever this response sets a cookie, replacing any
                // stored string. Any exception here is ignored.
                if(cookiesHeader != null && cookieString != null && !cookieString.isEmpty()){
                    sharedPrefManager.saveCookies(cookieString);
                }
            } catch (Exception e){

            }


        }
    }

    /**
     * onSuccess receives the full body as one line of text; onError carries no detail about the
     * failure.
     */
    public interface ResponseCallback{
        void onSuccess(String respone);
        void onError();
    }

}
