/*
 * Logs in to a 2200 hotspot by posting the admin password to the login form, then turns the
 * outcome into either a manager for the device or a failure reason for the caller.
 */
package com.obnonix.app.service.mifi2200;

import com.obnonix.app.service.AbstractMiFiAuthService;
import com.obnonix.app.service.CookieManager;
import com.obnonix.app.service.Failure;
import com.obnonix.app.service.MiFiAuthService;
import com.obnonix.app.service.RetrofitErrorHandler;
import com.obnonix.app.util.Helpers;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class _2200MiFiAuthService extends AbstractMiFiAuthService<MiFi220WebUIService> implements MiFiAuthService {

    public _2200MiFiAuthService(CookieManager cookieManager, MiFi220WebUIService restService, RetrofitErrorHandler errorHandler) {
        super(cookieManager, restService, errorHandler);
    }

    @Override
    public void authenticate(String password, final MiFiAuthCallback callback) {
        restService.postLoginPage(password, "login", "home.html", new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                String bodyText = Helpers.text(response);
                // A wrong password still comes back as a normal page, so the body is searched for
                // the invalid-password token; a null body or any other text counts as success and
                // yields a manager on the same REST service.
                if (bodyText != null && bodyText.contains("TOK_CGIMSG_INVALID_PASSWORD")) {
                    callback.failure(Failure.WrongPassword);
                } else {
                    callback.success(new _2200MiFiManager(restService, errorHandler));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Any Retrofit error is reported as Failure.Other, never as WrongPassword.
                callback.failure(Failure.Other);
            }
        });
    }
}
