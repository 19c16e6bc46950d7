/*
 * Works like the Jerry page callback but also extracts the response body as text, so subclasses
 * validate and handle the parsed page and the raw text together. A null page or a rejected pair
 * reports a null error to the handler instead of reaching the subclass.
 */
package com.obnonix.app.service;

import com.obnonix.app.util.Helpers;

import io.fabric.sdk.android.Fabric;

import jodd.jerry.Jerry;

import retrofit.client.Response;

public abstract class JerryTextMiFiCallback extends MiFiCallback<Response> {

    public JerryTextMiFiCallback(RetrofitErrorHandler errorHandler) {
        super(errorHandler);
    }

    public boolean isValid(Jerry page, String text) {
        return true;
    }

    @Override
    public void handle(Response response) {
        Jerry page = Helpers.jerry(response);
        String text = Helpers.text(response);
        if (page != null && isValid(page, text)) {
            handle(page, text);
        } else {
            errorHandler.handle(null);
            if (Fabric.isInitialized()) {
                Helpers.ExternalLogger.logException(new AssertionError());
            }
        }
    }

    public abstract void handle(Jerry page, String text);

}
