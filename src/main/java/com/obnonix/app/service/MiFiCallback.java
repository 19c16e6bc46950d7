/*
 * Base Retrofit callback that routes every outcome either to the subclass handle method or to the
 * error handler.
 */
package com.obnonix.app.service;

import com.obnonix.app.util.Helpers;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class MiFiCallback<T> implements Callback<T> {

    protected RetrofitErrorHandler errorHandler;

    protected MiFiCallback(RetrofitErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void success(T t, Response response) {
        // Any exception thrown while a subclass handles the body becomes an unexpected
        // RetrofitError, so the error handler still sees the failure.
        try {
            handle(t);
        } catch (Throwable e) {
            errorHandler.handle(RetrofitError.unexpectedError("Whooooops", e));
            Helpers.ExternalLogger.logException(e);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // The handler always gets the error first. External logging then happens only when the
        // error has a cause that isn't a routine network or HTTP failure.
        errorHandler.handle(retrofitError);
        Throwable cause = retrofitError.getCause();
        if (cause != null && !shouldBeIgnored(retrofitError, cause)) {
            Helpers.ExternalLogger.logException(retrofitError);
        }
    }

    /**
     * Example: a SocketTimeoutException cause, or a message containing "404" or "401", is not
     * logged, while a cause such as IllegalStateException is.
     */
    private boolean shouldBeIgnored(RetrofitError retrofitError, Throwable cause) {
        return cause instanceof SocketTimeoutException
                || cause instanceof SocketException
                || cause instanceof InterruptedIOException
                || cause instanceof UnknownHostException
                || (retrofitError.getMessage() != null && retrofitError.getMessage().contains("404"))
                || (retrofitError.getMessage() != null && retrofitError.getMessage().contains("401"));
    }

    public abstract void handle(T t);

}
