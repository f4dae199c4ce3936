package com.raltanix.library.network;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.List;

public class MemoryCookieJar implements CookieJar {

    private List<Cookie> cookies;

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookieList) {
        // Replaces the whole list for any url; the url is ignored.
        cookies = cookieList;
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Never null; the list is empty until one is stored.
        return cookies != null ? cookies : new ArrayList<Cookie>();
    }


}
