/*
 * Probes an address for this model's web UI and works out whether the client is already logged in.
 * It fetches the root page, checks that the model text contains 4620 but not LE, and reads the
 * stoken form value. If the page already shows a Logout link, it stores the session cookie in the
 * inherited cookieManager and returns a ready manager. Otherwise it scrapes pwtoken from the page
 * script and returns an auth service that still needs a password. A page that fails the model
 * check gives Failure.Other, and a request error gives Failure.Unreachable.
 */
package com.obnonix.app.service.mifi4620l;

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

public class _4620LMiFiDiscoveryService extends AbstractMiFiDiscoveryService implements MiFiDiscoveryService {

    public _4620LMiFiDiscoveryService(RetrofitErrorHandler errorHandler) {
        super(errorHandler);
    }

    public void create(String address, final Callback handler) {
        final MiFi4620LWebUIService service = createService(address, MiFi4620LWebUIService.class);

        service.getLoginPage(new retrofit.Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                Jerry page = Helpers.jerry(response);
                // Model text that contains 4620 and also LE is rejected. The null check guards the
                // case where Helpers.jerry yields no page.
                boolean firstPageForSure = page != null && page.$("#bottom_model_info").text().contains("4620") && !page.$("#bottom_model_info").text().contains("LE");

                if (firstPageForSure) {
                    boolean alreadyLoggedIn = page.$("#main-top-inner > .right > a").text().contains("Logout");
                    // Read before branching, because both the logged-in manager and the auth
                    // service need it.
                    String stoken = page.$("[name=\"stoken\"]").attr("value");

                    if(alreadyLoggedIn) {
                        List<Header> hrds = response.getHeaders();

                        String cookie = null;
                        // Only the first Set-Cookie header is used; with no such header, no cookie
                        // is stored but the manager is still returned.
                        for (Header h : hrds){
                            if (h.getName() != null && h.getName().equals("Set-Cookie")){
                                    cookie = h.getValue();
                                    break;
                            }
                        }

                        if (cookie != null) {
                            // Keeps the name=value part before the first semicolon and drops the
                            // cookie attributes, so "sid=abc; path=/" becomes "sid=abc".
                            String[] tokens = cookie.split(";",2);
                            cookieManager.setCookie(tokens[0]);
                        }

                        handler.alreadyLoggedIn(new _4620LMiFiManager(stoken, service, errorHandler));
                    } else {

                        // Starts as an empty string, never null, so a page without a pwtoken still
                        // passes the check below and hashing then uses an empty token.
                        String pwTokenVal = "";
                        Pattern regexPattern = Pattern.compile("var pwtoken=\"([^\"]+)\"");
                        // Matched against the raw body text, because pwtoken is a script variable
                        // rather than a form element.
                        Matcher matcher = regexPattern.matcher(Helpers.text(result));
                        if (matcher.find()) {
                            pwTokenVal = matcher.group(1);
                        }

                        if (stoken != null && pwTokenVal != null) {
                            handler.success(new _4620LMiFiAuthService(cookieManager, service, stoken, errorHandler, pwTokenVal));
                        } else {
                            handler.failure(Failure.Other);
                        }
                    }
                } else {
                    handler.failure(Failure.Other);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                handler.failure(Failure.Unreachable);
            }
        });
    }
}
