/*
 * Ignores the address and at once hands the callback a new MockMiFiAuthService, so discovery here
 * never fails.
 */
package com.obnonix.app.service.mock;

import com.obnonix.app.service.MiFiDiscoveryService;

public class MockMiFiDiscoveryService implements MiFiDiscoveryService {

    @Override
    public void create(String address, Callback callback) {
        callback.success(new MockMiFiAuthService());
    }
}
