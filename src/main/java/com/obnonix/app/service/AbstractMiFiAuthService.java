/*
 * Base for device-specific authentication services: it holds the shared cookie interceptor, the
 * Retrofit interface of type T, and the error handler that subclasses report failures to.
 */
package com.obnonix.app.service;

public abstract class AbstractMiFiAuthService<T> {

    protected final CookieManager cookieManager;

    protected final T restService;

    protected final RetrofitErrorHandler errorHandler;

    public AbstractMiFiAuthService(CookieManager cookieManager, T restService, RetrofitErrorHandler errorHandler) {
        this.cookieManager = cookieManager;
        this.restService = restService;
        this.errorHandler = errorHandler;
    }

}
