/*
 * Logs in to a device over the REST API using the secure token found at discovery. authenticate
 * sends a hash of the password joined with that token, stores the returned session identifier as a
 * mifisess cookie, and hands back a RestAPIMiFiManager that shares the same REST service and error
 * handler.
 */
package com.obnonix.app.service.rest;

import com.obnonix.app.model.AccessControlInvoke;
import com.obnonix.app.model.InvokeAccessControlPayload;
import com.obnonix.app.service.CookieManager;
import com.obnonix.app.service.Failure;
import com.obnonix.app.service.MiFiAuthService;
import com.obnonix.app.service.RetrofitErrorHandler;
import com.obnonix.app.util.Helpers;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RestAPIMiFiAuthService implements MiFiAuthService {

    private final CookieManager cookieManager;

    private final MiFiRESTService restService;

    private final String secureToken;

    private final RetrofitErrorHandler errorHandler;

    public RestAPIMiFiAuthService(CookieManager cookieManager, MiFiRESTService restService, String secureToken, RetrofitErrorHandler errorHandler) {
        this.cookieManager = cookieManager;
        this.restService = restService;
        this.secureToken = secureToken;
        this.errorHandler = errorHandler;
    }

    @Override
    public void authenticate(String plainTextPassword, final MiFiAuthCallback callback) {
        InvokeAccessControlPayload accessControlPayload = new InvokeAccessControlPayload();
        // The token is appended after the password before hashing, so password pw and token abc
        // hash the string pwabc.
        accessControlPayload.setPassword(Helpers.sha1(plainTextPassword + secureToken));
        restService.postAccessControl(accessControlPayload, new Callback<AccessControlInvoke>() {
            @Override
            public void success(AccessControlInvoke accessControlInvoke, Response response) {
                // The session cookie goes into the shared CookieManager before the manager is
                // handed to the callback.
                cookieManager.setCookie("mifisess=" + accessControlInvoke.getSessionIdentifier());
                callback.success(new RestAPIMiFiManager(restService, errorHandler));
            }

            @Override
            public void failure(RetrofitError error) {
                // Only an HTTP 401 counts as a wrong password; other statuses, and failures with
                // no response such as network errors, map to Other.
                callback.failure(error.getResponse() != null && error.getResponse().getStatus() == 401 ? Failure.WrongPassword : Failure.Other);
            }
        });
    }
}
