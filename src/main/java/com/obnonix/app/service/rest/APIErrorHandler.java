/*
 * Converts each Retrofit failure into an APIException wrapping an APIErrorResponse and logs it.
 * Network failures get a localized no-internet message, other failures have their body parsed as
 * APIErrorResponse, and the HTTP status is copied in whenever a response exists.
 */
package com.obnonix.app.service.rest;

import android.content.Context;
import android.util.Log;

import com.obnonix.app.R;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class APIErrorHandler implements ErrorHandler {

    private static final String TAG = APIErrorHandler.class.getSimpleName();

    private Context ctx;

    APIErrorHandler(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public Throwable handleError(RetrofitError cause) {
        Throwable exception = cause;
        Response r = cause.getResponse();
        APIErrorResponse apiErrorResponse = null;
        try {
            // The kind is matched by its name, so only the NETWORK kind takes this branch.
            if (cause.getKind() != null && cause.getKind().toString().equals("NETWORK")) {
                apiErrorResponse = new APIErrorResponse(ctx.getString(R.string.no_internet_access));
            } else {
                apiErrorResponse = (APIErrorResponse) cause.getBodyAs(APIErrorResponse.class);
            }
            // If the body parsed to null while a response exists, setStatus throws and the catch
            // below builds the error from the raw body instead.
            if (cause.getResponse() != null) {
                apiErrorResponse.setStatus(cause.getResponse().getStatus());
            }
        } catch (Exception ex) {
            // body could not be parsed; report the raw response instead
            String body = "";
            if (r != null && r.getBody() instanceof TypedByteArray) {
                body = new String(((TypedByteArray) r.getBody()).getBytes());
            }
            apiErrorResponse = new APIErrorResponse("API Changed Something, response: " + body);
        }
        // This is null only when there is no response and no parsed body; then the original
        // RetrofitError is returned unchanged.
        if (apiErrorResponse != null) {
            Log.e(TAG, "Endpoint Error. StatusCode: " + (r != null ? r.getStatus() : "!No Response!") + ", Error: " + apiErrorResponse.getError());
            exception = new APIException(apiErrorResponse);
        }
        return exception;
    }

}
