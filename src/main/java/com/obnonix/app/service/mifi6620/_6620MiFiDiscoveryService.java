/*
 * Probes an address by loading the login page there and decides what the caller gets next. A first
 * h1 containing 6620 confirms the device. If an h2 mentions "already", a session already exists:
 * the cookie is saved and a _6620MiFiManager goes to alreadyLoggedIn. Otherwise the #gSecureToken
 * value seeds a _6620MiFiAuthService, and every other outcome reports a failure.
 */
package com.obnonix.app.service.mifi6620;

import com.obnonix.app.service.AbstractMiFiDiscoveryService;
import com.obnonix.app.service.Failure;
import com.obnonix.app.service.MiFiDiscoveryService;
import com.obnonix.app.service.RetrofitErrorHandler;
import com.obnonix.app.util.Helpers;

import java.util.List;

import jodd.jerry.Jerry;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class _6620MiFiDiscoveryService extends AbstractMiFiDiscoveryService implements MiFiDiscoveryService {

  public _6620MiFiDiscoveryService(RetrofitErrorHandler errorHandler) {
    super(errorHandler);

    // Replaces the timeout values inherited from AbstractMiFiDiscoveryService, after that class's
    // constructor has already run.
    this.CONNECTION_TIMEOUT = 12;
    this.WRITE_TIMEOUT = 12;
    this.READ_TIMEOUT = 12;
  }

  @Override
  public void create(String address, final Callback handler) {
    // request the login page at the given address
    // if its heading mentions 6620 we have the correct device
    // if the user isn't logged in yet, the secure token is extracted from the form to be used in authentication
    final MiFi6620WebUIService service = createService(address, MiFi6620WebUIService.class);
    service.getLoginPage(new retrofit.Callback<Response>() {
      @Override
      public void success(Response result, Response response) {
        Jerry page = Helpers.jerry(response);
        if (page != null) {
          // Any page whose first h1 does not contain "6620" ends in Failure.Other, so other
          // devices are rejected here.
          if (page.$("#login_content > h1").first().text().contains("6620")) {
            boolean alreadyLoggedIn = page.$("#login_content > h2").text().contains("already");
            if (alreadyLoggedIn) {

              List<Header> headers = response.getHeaders();
              String sessionIdentifier = null;
              for(Header header : headers) {
                if (header.getName() != null && header.getName().equals("Set-Cookie")) {
                  sessionIdentifier = header.getValue();
                  break;
                }
              }

              // Same rule as in authentication: the first Set-Cookie header is cut at its first
              // ';', and when there is none, nothing is stored.
              if (sessionIdentifier != null) {
                String[] tokens = sessionIdentifier.split(";", 2);
                cookieManager.setCookie(tokens[0]); // keep only the first name=value pair of the cookie
              }

              handler.alreadyLoggedIn(new _6620MiFiManager(service, errorHandler));
              return;
            }

            String secureToken = page.$("#gSecureToken").attr("value");

            // A null token ends in Failure.Other, because authentication cannot hash or post
            // without it.
            if(secureToken != null) {
              handler.success(new _6620MiFiAuthService(cookieManager, service, secureToken, errorHandler));
            } else {
              handler.failure(Failure.Other);
            }

          } else {
            handler.failure(Failure.Other);
          }
        } else {
          handler.failure(Failure.Other);
        }
      }

      @Override
      public void failure(RetrofitError error) {
        // Every Retrofit error maps to Unreachable here, whereas authentication singles out HTTP
        // 403 as a wrong password.
        handler.failure(Failure.Unreachable);
      }
    });
  }

}
