/*
 * Base for device managers: it keeps the Retrofit interface of type T, the error handler, and the
 * app-wide Otto bus from MiFiEvents for posting results.
 */
package com.obnonix.app.service;

import com.squareup.otto.Bus;

public abstract class AbstractMiFiManager<T> {

    protected final Bus eventBus = MiFiEvents.INSTANCE.bus;

    protected final T restService;

    protected final RetrofitErrorHandler errorHandler;

    public AbstractMiFiManager(T restService, RetrofitErrorHandler errorHandler) {
        this.restService = restService;
        this.errorHandler = errorHandler;
    }

}
