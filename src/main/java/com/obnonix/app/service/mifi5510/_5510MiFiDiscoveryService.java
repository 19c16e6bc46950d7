/*
 * Probes an address to learn whether a 5510 device answers there and how to go on. It fetches the
 * login page, checks the model text, and rebuilds the service on the scheme and host the page was
 * actually served from. It then fetches the login page again through that rebuilt service. If the
 * page reports an active session, the cookie is stored and a ready manager is handed back;
 * otherwise the secure token is scraped and an auth service is built around it. Network and HTTP
 * errors map to Unreachable, and pages that are not a usable 5510 login page map to Other.
 */
package com.obnonix.app.service.mifi5510;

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

public class _5510MiFiDiscoveryService extends AbstractMiFiDiscoveryService implements MiFiDiscoveryService {

    public _5510MiFiDiscoveryService(RetrofitErrorHandler errorHandler) {
        super(errorHandler);
    }

    @Override
    public void create(String address, final MiFiDiscoveryService.Callback handler) {
        // createService and the cookieManager used below are not declared in this class, so both
        // come from AbstractMiFiDiscoveryService.
        final MiFi5510WebUIService service = createService(address, MiFi5510WebUIService.class);

        service.getLoginPage(new retrofit.Callback<Response>() {
            @Override
            public void success(final Response URLResponse, Response response) {
                Jerry jerry = Helpers.jerry(response);
                if (jerry != null) {
                    // A host that answers but whose device text does not contain 5510 is rejected
                    // with Other.
                    if (jerry.$("#mifiDevice > p > strong").text().contains("5510")) {
                        //Rebuild the base URL from the URL the login page was actually served from.
                        String newUrl = "";
                        if (URLResponse.getUrl() != null) {
                            String[] urlArray = URLResponse.getUrl().split("/");
                            newUrl = urlArray[0] + "//" + urlArray[2];
                        }

                        MiFi5510WebUIService tempService;
                        // With no URL on the response, the original service is reused unchanged.
                        if (URLResponse.getUrl() != null) {
                            tempService = createService(newUrl, MiFi5510WebUIService.class);
                        } else {
                            tempService = service;
                        }

                        // A final copy is needed because the anonymous callback below captures it.
                        final MiFi5510WebUIService newService = tempService;

                        // The second fetch goes through the rebuilt base, so the cookie, the token
                        // and every later request all use that same host.
                        tempService.getLoginPage(new retrofit.Callback<Response>() {
                            @Override
                            public void success(Response URLResponse, Response response) {
                                Jerry jerry = Helpers.jerry(response);
                                if (jerry == null) {
                                    handler.failure(Failure.Other);
                                    return;
                                }
                                // A session is detected only by the word "already" in the login
                                // heading; this branch skips authentication entirely.
                                boolean alreadyLoggedIn = jerry.$("#login_content > h2").text().contains("already");
                                if(alreadyLoggedIn){
                                    //A session is already logged in. Grab the cookie anyway and continue.
                                    List<Header> headerList = response.getHeaders();
                                    String sessionIdentifier = null;
                                    for(Header header : headerList)
                                    {
                                        if(header.getName() != null && header.getName().equals("Set-Cookie"))
                                        {
                                            sessionIdentifier = header.getValue();
                                            break;
                                        }
                                    }

                                    if(sessionIdentifier != null){
                                        //Retrieve and store the first part of the response, which is the session cookie name and value
                                        String[] tokens = sessionIdentifier.split(";", 2);
                                        cookieManager.setCookie(tokens[0]);
                                    }
                                    // The manager is built on newService, the same base the cookie
                                    // was taken from.
                                    handler.alreadyLoggedIn(new _5510MiFiManager(newService, errorHandler));
                                } else {
                                    //Retrieve the secure token. If it's not present, the login page is not usable
                                    String secureToken = jerry.$("#gSecureToken").attr("value");
                                    // A null token is reported as Other, because no login post can
                                    // be built without it.
                                    if (secureToken != null) {
                                        handler.success(new _5510MiFiAuthService(cookieManager, newService, secureToken, errorHandler));
                                    } else {
                                        handler.failure(Failure.Other);
                                    }

                                }
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                // Any request error on the second fetch, including an HTTP error
                                // status, is reported as Unreachable.
                                handler.failure(Failure.Unreachable);
                            }
                        });

                    } else {
                        handler.failure(Failure.Other);
                    }
                } else {
                    handler.failure(Failure.Other);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A failure on the first fetch is reported as Unreachable, the same as on the
                // second fetch.
                handler.failure(Failure.Unreachable);
            }
        });
    }
}
