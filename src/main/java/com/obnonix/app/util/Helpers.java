package com.obnonix.app.util;

import android.util.Log;

import com.obnonix.app.model.ErrorMessageForEventBus;
import com.obnonix.app.service.MiFiEvents;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jodd.jerry.Jerry;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class Helpers {
    private final static String TAG = Helpers.class.getSimpleName();

    /**
     * Posts error message to be displayed by Activities.
     *
     * @param error              The failed request's error
     * @param noDataUsageMessage Whether the data usage message should be suppressed
     */
    public static void postCallbackErrorToEventBus(RetrofitError error, boolean noDataUsageMessage) {
        ErrorMessageForEventBus errorMessageForEventBus = new ErrorMessageForEventBus();
        try {
            errorMessageForEventBus.setMessage(error.getLocalizedMessage());
            errorMessageForEventBus.setNoDataUsageMessage(noDataUsageMessage);
            errorMessageForEventBus.setCode(error.getResponse().getStatus());
        } catch (Exception e) {
            errorMessageForEventBus.setCode(-999);
        }
        MiFiEvents.INSTANCE.bus.post(errorMessageForEventBus);
    }

    /**
     * Posts an error code to be displayed by Activities.
     *
     * @param errorCode The error code to post
     */
    public static void postCallbackErrorToEventBus(Integer errorCode) {
        ErrorMessageForEventBus errorMessageForEventBus = new ErrorMessageForEventBus();
        errorMessageForEventBus.setCode(errorCode);
        MiFiEvents.INSTANCE.bus.post(errorMessageForEventBus);
    }

    /**
     * Parses the response body with jerry.
     *
     * @param response The response whose body is parsed
     * @return <i>Jerry</i> wrapper of the response body
     */
    public static Jerry jerry(Response response) {
        return Jerry.jerry(text(response));
    }

    /**
     * Reads the response body into <i>String</i> content.
     *
     * @param response The response to read
     * @return <i>String</i> content, or null if the body couldn't be read
     */
    public static String text(Response response) {
        String mResponse = null;

        try {
            InputStream mInputStream = response.getBody().in();
            StringBuilder textBuilder = new StringBuilder();

            Reader reader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
            int c;
            while ((c = reader.read()) != -1) {
                textBuilder.append((char) c);
            }

            mResponse = textBuilder.toString();

        } catch (Exception e) {
            Log.d(TAG, "Error retrieving body from the response", e);
        }

        return mResponse;
    }

    /**
     * Accepts <i>String</i> type and converts to sha1 digest.
     *
     * @param input The text to hash
     * @return <i>String</i> hash
     */
    public static String sha1(String input) {

        String sha1 = "";

        try {
            MessageDigest mDigest = MessageDigest.getInstance("SHA1");
            byte[] result = mDigest.digest(input.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                // Adding 0x100 forces three hex digits, and dropping the first keeps a zero-padded
                // pair. Byte 0x0a gives 266, "10a", "0a", and byte -1 gives 511, "1ff", "ff".
                sb.append(Integer.toString((result[i] & 0xff) + 0x100, 16)
                        .substring(1));
            }

            sha1 = sb.toString();

        } catch (NoSuchAlgorithmException e) {
        }

        return sha1;
    }

    /**
     * Convenience method to convert boolean values to integers (1 or 0).
     *
     * @param bool The value to convert
     * @return Boolean as integer
     */
    public static int boolToInt(boolean bool) {
        return bool ? 1 : 0;
    }

    // Logging wrappers that fall back to logcat when Fabric isn't initialized
    public static class ExternalLogger {

        private static final String TAG = ExternalLogger.class.getSimpleName();

        // Simple Logging
        public static void log(final int priority, final String tag, final String msg) {
            // Without Fabric, messages go to logcat at verbose level under ExternalLogger's own
            // tag. The given priority and tag are not used there.
            if (Fabric.isInitialized())
                log(priority, tag, msg);
            else
                Log.v(TAG, msg);
        }

        // Simple Logging
        public static void log(final String msg) {
            if (Fabric.isInitialized())
                log(msg);
            else
                Log.v(TAG, msg);
        }

        // For Caught Exceptions
        public static void logException(final Throwable throwable) {
            if (Fabric.isInitialized())
                logException(throwable);
            else
                Log.v(TAG, throwable.getMessage(), throwable);
        }
    }

}
