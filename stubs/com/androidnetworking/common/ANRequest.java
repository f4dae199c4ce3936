/*
 * Stand-in for com.androidnetworking.common.ANRequest of Fast Android Networking, which is not
 * served here. Only what the app calls: the POST builder (addBodyParameter, setTag, setPriority,
 * build) and getAsString / getAsJSONObject. The request is sent by OkHttp on its own background
 * threads with an application/x-www-form-urlencoded body; the listener is called on the main
 * thread, and any network, HTTP or parse error goes to onError.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.internal.StandInClient;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ANRequest {

    private final String url;
    private final Map<String, String> bodyParameters;
    private final Object tag;

    private ANRequest(PostRequestBuilder builder) {
        this.url = builder.url;
        this.bodyParameters = new LinkedHashMap<>(builder.bodyParameters);
        this.tag = builder.tag;
    }

    /** Sends the request; the listener gets the response body as text. */
    public void getAsString(final StringRequestListener listener) {
        send(new Delivery() {
            @Override
            public void success(String body) {
                listener.onResponse(body);
            }

            @Override
            public void error(ANError error) {
                listener.onError(error);
            }
        });
    }

    /** Sends the request; the listener gets the response body parsed as a JSON object. */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        send(new Delivery() {
            @Override
            public void success(String body) {
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    listener.onError(new ANError("parse error", e.getMessage(), e));
                    return;
                }
                listener.onResponse(json);
            }

            @Override
            public void error(ANError error) {
                listener.onError(error);
            }
        });
    }

    /** What a finished call hands on; both run on the main thread. */
    private interface Delivery {
        void success(String body);

        void error(ANError error);
    }

    private void send(final Delivery delivery) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        Request request;
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> parameter : bodyParameters.entrySet()) {
                form.add(parameter.getKey(), parameter.getValue() == null ? "" : parameter.getValue());
            }
            request = new Request.Builder().url(url).post(form.build()).tag(tag).build();
        } catch (RuntimeException e) {
            // A missing or malformed URL: reported like a failed connection.
            postError(mainThread, delivery, new ANError("connection error", "bad url " + url, e));
            return;
        }
        StandInClient.get().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(mainThread, delivery, new ANError("connection error", e.toString(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    postError(mainThread, delivery,
                            new ANError("response from server error", "HTTP " + response.code() + ": " + body, null));
                    return;
                }
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        delivery.success(body);
                    }
                });
            }
        });
    }

    private static void postError(Handler mainThread, final Delivery delivery, final ANError error) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                delivery.error(error);
            }
        });
    }

    public static class PostRequestBuilder {

        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private Object tag;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /** Accepted and ignored: the stand-in sends requests in the order they are made. */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
