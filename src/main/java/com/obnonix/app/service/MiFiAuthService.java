/*
 * Authenticates against a discovered device and reports either a manager on success or a Failure.
 */
package com.obnonix.app.service;

public interface MiFiAuthService {

    interface MiFiAuthCallback {

        void success(MiFiManager miFiManager);

        void failure(Failure failure);

    }

    void authenticate(String password, MiFiAuthCallback callback);

}
