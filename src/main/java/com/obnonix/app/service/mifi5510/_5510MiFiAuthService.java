/*
 * Logs in by posting the login form with a Helpers.sha1 digest of the password joined to the
 * secure token, then judges the outcome from the returned HTML. If no inline error follows the
 * submit column, the login counts as a success. The session cookie from Set-Cookie is then stored
 * in the shared CookieManager, and a _5510MiFiManager over the same REST service is returned. The
 * token is fixed for each instance, so an instance belongs to the login page it was scraped from.
 */
package com.obnonix.app.service.mifi5510;

import com.obnonix.app.service.CookieManager;
import com.obnonix.app.service.Failure;
import com.obnonix.app.service.MiFiAuthService;
import com.obnonix.app.service.RetrofitErrorHandler;
import com.obnonix.app.util.Helpers;

import java.util.List;

import jodd.jerry.Jerry;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class _5510MiFiAuthService implements MiFiAuthService {
    private final MiFi5510WebUIService restService;
    private final CookieManager cookieManager;
    private final String secureToken;
    private final RetrofitErrorHandler errorHandler;

    public _5510MiFiAuthService(CookieManager cookieManager, MiFi5510WebUIService restService, String secureToken, RetrofitErrorHandler errorHandler) {
        this.cookieManager = cookieManager;
        this.restService = restService;
        this.secureToken = secureToken;
        this.errorHandler = errorHandler;
    }
    @Override
    public void authenticate(String password, final MiFiAuthCallback callback) {
        String hashedPassword;
        // The digest covers the password followed by the token, so the same password gives a
        // different value under each new token.
        hashedPassword = Helpers.sha1(password + secureToken);
        //Grab as many leading characters of the secure token as the password has
        String inputPassword = secureToken.substring(0, Math.min(password.length(), secureToken.length()));

        restService.postLoginPage(hashedPassword, secureToken, "/", inputPassword, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                //If the password was wrong, there will be an error div after the submit column
                Jerry results = Helpers.jerry(response);
                if (results != null) {
                    if (results.$("#submitCol + .inline_error").length() == 0) {
                        //The password was right, grab the cookie and generate a low-level manager
                        List<Header> headerList = response2.getHeaders();
                        String sessionIdentifier = null;
                        for (Header header : headerList) {
                            if (header.getName() != null && header.getName().equals("Set-Cookie")) {
                                sessionIdentifier = header.getValue();
                                break;
                            }
                        }

                        // If there is no Set-Cookie header, nothing is stored, but success is
                        // still reported with a new manager.
                        if (sessionIdentifier != null) {
                            // Only the name=value part before the first ';' is kept: "id=ab;
                            // path=/" stores "id=ab", and a value with no ';' is stored whole.
                            String[] tokens = sessionIdentifier.split(";", 2);
                            cookieManager.setCookie(tokens[0]);
                        }
                        callback.success(new _5510MiFiManager(restService, errorHandler));
                    } else {
                        callback.failure(Failure.WrongPassword);
                    }
                } else {
                    callback.failure(Failure.Other);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A 403 status counts as a rejected password. A missing response, as after a
                // network error, or any other status maps to Other.
                if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 403)
                    callback.failure(Failure.WrongPassword);
                else
                    callback.failure(Failure.Other);
            }
        });
    }
}
