/*
 * Probes a base URL for one device type and reports an auth service, an existing session, or a
 * Failure.
 */
package com.obnonix.app.service;

public interface MiFiDiscoveryService {
    
    interface Callback {

        void success(MiFiAuthService miFiService);

        void alreadyLoggedIn(MiFiManager manager);

        void failure(Failure failure);

    }

     void create(String baseUrl, Callback callback);

}
