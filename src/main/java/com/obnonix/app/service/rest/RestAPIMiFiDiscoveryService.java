/*
 * Probes an address for the REST API by reading AccessControl; a non-null reply supplies the
 * secure token for a RestAPIMiFiAuthService built on the same service, cookie manager and error
 * handler.
 */
package com.obnonix.app.service.rest;

import com.obnonix.app.model.AccessControl;
import com.obnonix.app.service.AbstractMiFiDiscoveryService;
import com.obnonix.app.service.Failure;
import com.obnonix.app.service.MiFiDiscoveryService;
import com.obnonix.app.service.RetrofitErrorHandler;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RestAPIMiFiDiscoveryService extends AbstractMiFiDiscoveryService implements MiFiDiscoveryService {

    public RestAPIMiFiDiscoveryService(RetrofitErrorHandler errorHandler) {
        super(errorHandler);
    }

    @Override
    public void create(String address, final Callback handler) {
        // createService comes from the base class, which also provides the cookieManager and
        // errorHandler used below.
        final MiFiRESTService service = createService(address, MiFiRESTService.class);
        service.getAccessControl(new retrofit.Callback<AccessControl>() {

            @Override
            public void success(AccessControl ctl, Response response) {
                // A null result is reported as Unreachable, the same outcome as any request
                // failure below.
                if (ctl == null) {
                    handler.failure(Failure.Unreachable);
                } else {
                    handler.success(new RestAPIMiFiAuthService(cookieManager, service, ctl.getSecureToken(), errorHandler));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                handler.failure(Failure.Unreachable);
            }
        });

    }
}
