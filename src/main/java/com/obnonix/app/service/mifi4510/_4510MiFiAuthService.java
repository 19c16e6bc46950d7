/*
 * Logs into the device by hashing the user's password together with a per-page password token,
 * then posting the hash with the secure token. Both tokens come from the login page read during
 * discovery. On a 2xx reply the caller receives a manager that shares the same REST service and
 * secure token. Other outcomes are turned into Failure values.
 */
package com.obnonix.app.service.mifi4510;

import com.obnonix.app.service.AbstractMiFiAuthService;
import com.obnonix.app.service.CookieManager;
import com.obnonix.app.service.Failure;
import com.obnonix.app.service.MiFiAuthService;
import com.obnonix.app.service.RetrofitErrorHandler;
import com.obnonix.app.util.Helpers;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("UnusedDeclaration")
public class _4510MiFiAuthService extends AbstractMiFiAuthService<MiFi4510WebUIService> implements MiFiAuthService {
    /**
     * Token from the login page's stoken input, sent with the login POST and handed on to the
     * manager.
     */
    private final String secureToken;
    /**
     * Value of the page's pwtoken script variable, appended to the password before hashing.
     */
    private final String passwordToken;

    public _4510MiFiAuthService(CookieManager cookieManager, MiFi4510WebUIService restService, RetrofitErrorHandler errorHandler, String secureToken, String passwordToken) {
        super(cookieManager, restService, errorHandler);
        this.secureToken = secureToken;
        this.passwordToken = passwordToken;
    }

    @Override
    public void authenticate(final String password, final MiFiAuthCallback callback) {
        // Hashes the password followed by the token, so the same password gives a different hash
        // whenever the page issues a new pwtoken.
        String hashedPassword = Helpers.sha1(password + passwordToken);

        restService.postLoginPage(hashedPassword, secureToken, new Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                // 401 and 403 mean a wrong password; any other non-2xx status fails as Other, for
                // example 302 / 100 = 3 or 500 / 100 = 5.
                if (response.getStatus() == 401 || response.getStatus() == 403) {
                    callback.failure(Failure.WrongPassword);
                } else if (response.getStatus() / 100 != 2) {
                    callback.failure(Failure.Other);
                } else {
                    callback.success(new _4510MiFiManager(restService, errorHandler, secureToken));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only a 401 response counts as a wrong password here; every other error,
                // including ones with no response at all, is reported as Unreachable.
                if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    callback.failure(Failure.WrongPassword);
                } else {
                    callback.failure(Failure.Unreachable);
                }
            }
        });
    }
}
