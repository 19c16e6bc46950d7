/*
 * Logs in with the token taken from the login page, then stores the session cookie and hands a
 * _6620MiFiManager to the caller. A reply page showing an inline error right after #submitCol
 * means the password was rejected. An HTTP 403 also counts as a wrong password, and any other
 * failure is Failure.Other.
 */
package com.obnonix.app.service.mifi6620;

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

public class _6620MiFiAuthService implements MiFiAuthService {
  private final CookieManager cookieManager;
  private final MiFi6620WebUIService restService;
  private final String secureToken;
  private final RetrofitErrorHandler errorHandler;

  public _6620MiFiAuthService(CookieManager cookieManager, MiFi6620WebUIService restService, String secureToken, RetrofitErrorHandler errorHandler) {
    this.cookieManager = cookieManager;
    this.restService = restService;
    this.secureToken = secureToken;
    this.errorHandler = errorHandler;
  }

  @Override
  public void authenticate(final String password, final MiFiAuthCallback callback) {
    // The typed password is never posted. shaPassword carries Helpers.sha1 of the password plus
    // the token, and inputPassword is the token's first min(password length, token length)
    // characters; for example, a 5-character password sends the token's first 5 characters.
    String hashedPassword = Helpers.sha1(password + secureToken);
    String inputPassword = secureToken.substring(0, Math.min(password.length(), secureToken.length()));

    restService.postLoginPage(hashedPassword, secureToken, "/", inputPassword, new Callback<Response>() {
      @Override
      public void success(Response result, Response response) {
        Jerry page = Helpers.jerry(result);
        if (page != null) {
          if (page.$("#submitCol + .inline_error").length() == 0) {
            List<Header> headers = response.getHeaders();
            String sessionIdentifier = null;
            // Only the first header named exactly "Set-Cookie" is used, compared case-sensitively.
            // If there is none, success still follows but no cookie is stored. Splitting "sid=1;
            // path=/" keeps "sid=1".
            for(Header header : headers) {
              if (header.getName() != null && header.getName().equals("Set-Cookie")) {
                sessionIdentifier = header.getValue();
                break;
              }
            }

            if (sessionIdentifier != null) {
              String[] tokens = sessionIdentifier.split(";", 2);
              cookieManager.setCookie(tokens[0]); // keep only the first name=value pair of the cookie
            }
          } else {
            callback.failure(Failure.WrongPassword);
            return;
          }
          callback.success(new _6620MiFiManager(restService, errorHandler));
        } else {
          callback.failure(Failure.Other);
        }
      }

      @Override
      public void failure(RetrofitError error) {
        if (error.getResponse() != null && error.getResponse().getStatus() == 403) {
          callback.failure(Failure.WrongPassword);
        } else {
          callback.failure(Failure.Other);
        }
      }
    });
  }
}
