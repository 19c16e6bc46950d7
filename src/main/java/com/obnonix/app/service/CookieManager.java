/*
 * Retrofit interceptor that adds a Cookie header to each request once setCookie has stored a
 * value; while the value is null, no header is added.
 */
package com.obnonix.app.service;

import retrofit.RequestInterceptor;

public class CookieManager implements RequestInterceptor {

    private String cookie;

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    @Override
    public void intercept(RequestFacade request) {
        if (cookie != null) {
            request.addHeader("Cookie", cookie);
        }
    }

}
