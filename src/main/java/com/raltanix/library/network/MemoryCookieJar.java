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
        // Never null; only the stored cookies that match the url's host and path are sent.
        List<Cookie> matching = new ArrayList<>();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
        }
        return matching;
    }


}
