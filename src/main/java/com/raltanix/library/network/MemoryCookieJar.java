package com.raltanix.library.network;

import f.l;
import f.m;
import f.u;

import java.util.ArrayList;
import java.util.List;

public class MemoryCookieJar implements m {

    private List<l> cookies;

    @Override
    public void a(u url, List<l> cookieList) {
        // Replaces the whole list for any url; the url is ignored.
        cookies = cookieList;
    }

    @Override
    public List<l> a(u url) {
        // Never null; the list is empty until one is stored.
        return cookies != null ? cookies : new ArrayList<l>();
    }


}
