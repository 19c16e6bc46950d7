/*
 * Retrofit callback that parses the raw response into a Jerry document and passes it on only when
 * parsing succeeds and isValid accepts it. Otherwise it reports a null error to the handler and
 * logs an AssertionError externally.
 */
package com.obnonix.app.service;

import com.obnonix.app.util.Helpers;

import jodd.jerry.Jerry;

import retrofit.client.Response;

public abstract class JerryMiFiCallback extends MiFiCallback<Response> {

    public JerryMiFiCallback(RetrofitErrorHandler errorHandler) {
        super(errorHandler);
    }

    public boolean isValid(Jerry doc) {
        return true;
    }

    @Override
    public void handle(Response response) {
        Jerry page = Helpers.jerry(response);
        if (page != null && isValid(page)) {
            handle(page);
        } else {
            errorHandler.handle(null);
            Helpers.ExternalLogger.logException(new AssertionError());
        }
    }

    public abstract void handle(Jerry page);

}
