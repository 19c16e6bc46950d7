/*
 * Singleton that holds the one Otto bus shared by services and managers.
 */
package com.obnonix.app.service;

import com.squareup.otto.Bus;

public enum MiFiEvents {
    INSTANCE;

    public Bus bus = new Bus();

}
