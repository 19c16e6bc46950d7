/*
 * Probes a host to decide whether it is a 2200 hotspot and whether an admin session is already
 * open. It builds the REST service with this device type's own timeouts and fetches the login
 * page. It then hands the caller a ready manager, an auth service to log in with, or a failure
 * reason.
 */
package com.obnonix.app.service.mifi2200;

import com.obnonix.app.service.AbstractMiFiDiscoveryService;
import com.obnonix.app.service.Failure;
import com.obnonix.app.service.MiFiDiscoveryService;
import com.obnonix.app.service.RetrofitErrorHandler;
import com.obnonix.app.util.Helpers;

import jodd.jerry.Jerry;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class _2200MiFiDiscoveryService extends AbstractMiFiDiscoveryService implements MiFiDiscoveryService {

    public _2200MiFiDiscoveryService(RetrofitErrorHandler errorHandler) {
        super(errorHandler);
        this.CONNECTION_TIMEOUT = 10;
        this.READ_TIMEOUT = 15;
    }

    @Override
    public void create(String host, final Callback handler) {
        // The service is bound to the given host and passed on to whichever object is returned, so
        // all later calls reach the same host.
        final MiFi220WebUIService service = createService(host, MiFi220WebUIService.class);

        service.getLogin(new retrofit.Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                Jerry adminGUI = Helpers.jerry(response);
                // A 2200 device is recognised by its footer text
                if (adminGUI != null && adminGUI.$("#textfooter").text().contains("2200")) {
                    // A Logout link means an admin session is already open, so the manager is
                    // returned directly and no password is asked for.
                    if (adminGUI.$("#logoutdiv > a").text().contains("Logout")) {
                        handler.alreadyLoggedIn(new _2200MiFiManager(service, errorHandler));
                    } else {
                        handler.success(new _2200MiFiAuthService(cookieManager, service, errorHandler));
                    }
                } else {
                    // A reachable host whose page is missing or lacks the 2200 footer is
                    // Failure.Other; only a failed request counts as Unreachable.
                    handler.failure(Failure.Other);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                handler.failure(Failure.Unreachable);
            }
        });
    }
}
