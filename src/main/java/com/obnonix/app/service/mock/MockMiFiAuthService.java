/*
 * Authenticates without checking the password: each call at once reports success with a new
 * MockMiFiManager.
 */
package com.obnonix.app.service.mock;

import com.obnonix.app.service.MiFiAuthService;

public class MockMiFiAuthService implements MiFiAuthService {

    @Override
    public void authenticate(String plainTextPassword, MiFiAuthCallback callback) {
        callback.success(new MockMiFiManager());
    }
}
