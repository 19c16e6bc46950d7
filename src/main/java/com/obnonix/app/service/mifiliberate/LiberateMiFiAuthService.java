/*
 * Logs in to a Liberate MiFi web interface and reports the outcome to the caller's callback. The
 * password is hashed with the secure token, posted to the login page, and the reply is judged by
 * its final URL and by whether it has an #authError element. On success, the name=value pair of
 * the first Set-Cookie header goes into the shared cookie manager. A LiberateMiFiManager is then
 * built over the same REST service and passed to the callback.
 */
package com.obnonix.app.service.mifiliberate;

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

public class LiberateMiFiAuthService implements MiFiAuthService {

    private final CookieManager cookieManager;
    private final MiFiLiberateWebUIService restService;
    private final String secureToken;
    private final RetrofitErrorHandler errorHandler;

    public LiberateMiFiAuthService(CookieManager cookieManager, MiFiLiberateWebUIService restService, String secureToken, RetrofitErrorHandler errorHandler) {
        this.cookieManager = cookieManager;
        this.restService = restService;
        this.secureToken = secureToken;
        this.errorHandler = errorHandler;
    }

    @Override
    public void authenticate(String password, final MiFiAuthCallback callback) {
        // The password is sent as a SHA-1 of password + token
        String hashedPassword = Helpers.sha1(password + secureToken);
        // The plain input field only gets a filler of the password's length
        String inputPassword = secureToken.substring(0, Math.min(password.length(), secureToken.length()));
        // The filler is the token cut to the password's length: a 5-character password sends the
        // token's first 5 characters, and a password longer than the token sends the whole token.
        restService.postLoginPage(hashedPassword, "/", inputPassword, new Callback<Response>() {

            @Override
            public void success(Response result, Response response) {
                Jerry page = Helpers.jerry(result);
                // Only a reply whose final URL is exactly this address can succeed; a reply at any
                // other URL is reported as WrongPassword without looking at the page.
                if (response.getUrl().equals("http://att.mifiliberate/")) {
                    if (page.$("#authError").length() == 0) {
                        List<Header> headers = response.getHeaders();
                        String sessionIdentifier = null;
                        // Only the first Set-Cookie header is used; headers with a null name are
                        // skipped so the equals check cannot throw.
                        for (Header header : headers) {
                            if (header.getName() != null) {
                                if (header.getName().equals("Set-Cookie")) {
                                    sessionIdentifier = header.getValue();
                                    break;
                                }
                            }
                        }
                        if (sessionIdentifier != null) {
                            // Keep only the name=value part of the cookie
                            String[] tokens = sessionIdentifier.split(";", 2);

                            // For example, a header value "SID=abc; Path=/" is stored as
                            // "SID=abc", and a value with no semicolon is stored whole.
                            cookieManager.setCookie(tokens[0]);
                        }
                        // A missing cookie does not stop success; the manager is still handed to
                        // the callback.
                        callback.success(new LiberateMiFiManager(restService, errorHandler));
                    } else {
                        callback.failure(Failure.WrongPassword);
                    }
                } else {
                    callback.failure(Failure.WrongPassword);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A 403 status means the credentials were rejected. Errors that carry no response,
                // and any other status, map to Other.
                if (error.getResponse() != null && error.getResponse().getStatus() == 403) {
                    callback.failure(Failure.WrongPassword);
                } else {
                    callback.failure(Failure.Other);
                }
            }
        });
    }
}
