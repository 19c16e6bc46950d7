/*
 * Probes an address to decide whether it serves this device's web UI, and picks how the app
 * continues from there. It fetches the login page and rejects it unless the footer text contains
 * "4510". If the page already shows a Logout link, the session cookie from the response is stored
 * and a ready manager is returned. Otherwise the stoken and pwtoken values are pulled from the
 * page and an auth service is returned. Transport errors are reported as Unreachable.
 */
package com.obnonix.app.service.mifi4510;

import com.obnonix.app.service.AbstractMiFiDiscoveryService;
import com.obnonix.app.service.Failure;
import com.obnonix.app.service.MiFiDiscoveryService;
import com.obnonix.app.service.RetrofitErrorHandler;
import com.obnonix.app.util.Helpers;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jodd.jerry.Jerry;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class _4510MiFiDiscoveryService extends AbstractMiFiDiscoveryService implements MiFiDiscoveryService {
    public _4510MiFiDiscoveryService(RetrofitErrorHandler errorHandler) {
        super(errorHandler);
    }

    @Override
    public void create(String address, final Callback handler) {
        // Builds a REST client for the given address through the base class; the same client is
        // passed on to the auth service or manager.
        final MiFi4510WebUIService service = createService(address, MiFi4510WebUIService.class);

        service.getLoginPage(new retrofit.Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                Jerry page = Helpers.jerry(response);
                // A page that cannot be parsed, or that has no 4510 in its footer, is treated as
                // some other device.
                if (page == null || !page.$("#textfooter").text().contains("4510")) {
                    handler.failure(Failure.Other);
                    return;
                }

                boolean alreadyLoggedIn = page.$("#logoutdiv .logout").text().contains("Logout");
                // Read from the hidden stoken input; this is null when the page has no such input.
                String secureToken = page.$("[name=\"stoken\"]").attr("value");

                if (alreadyLoggedIn) {

                    // Pull the cookie out of the header
                    List<Header> headers = response.getHeaders();
                    String sessionIdentifier = null;

                    // Only the first Set-Cookie header is kept.
                    for (Header header : headers) {
                        if (header.getName() != null && header.getName().equals("Set-Cookie")) {
                            sessionIdentifier = header.getValue();
                            break;
                        }
                    }

                    if (sessionIdentifier != null) {
                        // Keep only the name=value part of the cookie
                        String[] tokens = sessionIdentifier.split(";", 2);
                        // For a header such as "sid=abc; path=/", split with a limit of 2 gives
                        // "sid=abc" as the stored cookie.
                        cookieManager.setCookie(tokens[0]);
                    }
                    handler.alreadyLoggedIn(new _4510MiFiManager(service, errorHandler, secureToken));
                    return;
                }

                // pwtoken sits in an inline script, so it is found by a regex over the raw body
                // rather than through the parsed page.
                Pattern regexPattern = Pattern.compile("var pwtoken=\"([^\"]+)\"");
                Matcher matcher = regexPattern.matcher(Helpers.text(s));
                String passwordToken = "";
                if(matcher.find()) {
                    passwordToken = matcher.group(1);
                }
                // passwordToken starts as "" and is only replaced by a match, so this check fails
                // only when the page had no stoken value.
                if(secureToken == null || passwordToken == null) {
                    handler.failure(Failure.Other);
                }
                else {
                    handler.success(new _4510MiFiAuthService(cookieManager, service, errorHandler, secureToken, passwordToken));
                } 
            }

            @Override
            public void failure(RetrofitError error) {
                handler.failure(Failure.Unreachable);
            }
        });
    }
}
