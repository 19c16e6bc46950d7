/*
 * Probes an address for a Liberate MiFi and reports one of three outcomes to the discovery
 * callback: an auth service ready for login, a manager for a session that is already open, or a
 * failure. Three requests run in order, each started only inside the previous one's success
 * callback. The login page is fetched and its title checked. The status endpoint then supplies the
 * secure token. Finally, the login page is fetched again on a service rebased to the final URL, to
 * see whether a session already exists.
 */
package com.obnonix.app.service.mifiliberate;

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

public class LiberateMiFiDiscoveryService extends AbstractMiFiDiscoveryService
        implements MiFiDiscoveryService {

    public LiberateMiFiDiscoveryService(RetrofitErrorHandler errorHandler) {
        super(errorHandler);
    }

    @Override
    public void create(final String address, final MiFiDiscoveryService.Callback handler) {
        final MiFiLiberateWebUIService service = createService(address, MiFiLiberateWebUIService.class);
        service.getLoginPage(new retrofit.Callback<Response>() {


            @Override
            public void success(final Response result, Response response) {
                // The page is parsed from the callback's Response; a null result counts as not
                // this device and ends in Other.
                final Jerry page = Helpers.jerry(response);
                if (page != null) {
                    // A reachable page whose title lacks "Liberate" is treated as some other
                    // device, so it fails with Other rather than Unreachable.
                    if (page.$("title").text().contains("Liberate")) {
                        // Use scheme and host of the final (possibly redirected) URL as base
                        String newUrl = "";
                        if (result.getUrl() != null) {
                            String[] urlArray = result.getUrl().split("/");
                            newUrl = urlArray[0] + "//" + urlArray[2];
                        }
                        // Without a final URL, the original service is kept and the empty newUrl
                        // is not used.
                        final MiFiLiberateWebUIService newService = (result.getUrl() != null) ? createService(newUrl, MiFiLiberateWebUIService.class) : service;
                        newService.getSrvStatus(new retrofit.Callback<StatusData>() {

                            @Override
                            public void success(StatusData statusData, Response response) {
                                // The token is captured here so the later auth service can hash
                                // the password with it.
                                final String gSecureToken = statusData.getgSecureToken();
                                newService.getLoginPage(new retrofit.Callback<Response>() {
                                    @Override
                                    public void success(Response result, Response response) {
                                        String pageText = Helpers.text(response);
                                        // A heading under #login_inner that contains "Logout" is
                                        // taken as an already open session.
                                        boolean alreadyLoggedIn = Jerry.jerry(pageText).$("#login_inner > h2").text().contains("Logout");

                                        if (alreadyLoggedIn) {
                                            // The session cookie is taken the same way as after a
                                            // login: the first Set-Cookie header, cut to its
                                            // name=value part.
                                            List<Header> headers = response.getHeaders();
                                            String sessionIdentifier = null;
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
                                                cookieManager.setCookie(tokens[0]);
                                            }
                                            // The manager uses newService, so later calls go to
                                            // the rebased base URL.
                                            handler.alreadyLoggedIn(
                                                    new LiberateMiFiManager(newService, errorHandler));
                                        } else {
                                            // Otherwise the caller gets an auth service on the
                                            // same rebased service, carrying the token from the
                                            // status reply.
                                            handler.success(new LiberateMiFiAuthService(
                                                cookieManager, newService, gSecureToken,
                                                errorHandler));

                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        // A failure of this second login-page fetch is reported as
                                        // Unreachable without going through the error handler.
                                        handler.failure(Failure.Unreachable);
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // A status failure goes to the error handler, and the search
                                // goes on as after an unreachable login page.
                                errorHandler.handle(error);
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
            public void failure(RetrofitError error) {
                // If the very first login-page request fails, no later step runs and the address
                // is reported as Unreachable.
                handler.failure(Failure.Unreachable);
            }
        });
    }

}
