/*
 * Receives request failures; the page callbacks pass null when a response can't be parsed or fails
 * validation.
 */
package com.obnonix.app.service;

import retrofit.RetrofitError;

public interface RetrofitErrorHandler {

    public void handle(RetrofitError error);

}
