/*
 * Stands in for a device manager: every load, save, block and notification method does nothing,
 * and the capability queries return fixed answers.
 */
package com.obnonix.app.service.mock;

import com.obnonix.app.service.Handler;
import com.obnonix.app.service.MiFiManager;

public class MockMiFiManager implements MiFiManager {

    @Override
    public void loadEverything() {
    }

    /**
     * The handler is never called, so code waiting on it for a result gets no reply.
     */
    @Override
    public void saveCellularServiceSettings(Boolean domesticRoaming, Boolean internationalRoaming, Handler<Boolean> handler) {
    }

    @Override
    public void saveWiFiSettings(String ssid, String password, Boolean broadcast, Handler<Boolean> handler) {
    }

    @Override
    public void loadDevices() {
    }

    @Override
    public void blockDevice(String mac, Handler<Boolean> handler) {
    }

    @Override
    public void unblockDevice(String mac, Handler<Boolean> handler) {
    }

    @Override
    public void loadNotifications() {

    }

    @Override
    public void markNotificationsAsRead() {

    }

    @Override
    public void loadDeviceInfo() {
    }

    /**
     * Battery percentage and blocking report as supported, while every roaming query reports
     * unsupported.
     */
    @Override
    public boolean isBatteryPercentageSupported() {
        return true;
    }

    @Override
    public Boolean isRoamingSupported() {
        return false;
    }

    @Override
    public Boolean isDomesticRoamingSupported() {
        return false;
    }

    @Override
    public Boolean isInternationalRoamingSupported() {
        return false;
    }

    @Override
    public Boolean isBlockClickable() {
        return true;
    }

    /**
     * Returns null, so callers that show a URL must handle its absence.
     */
    @Override
    public String getFriendlyURL() {
        return null;
    }
}
