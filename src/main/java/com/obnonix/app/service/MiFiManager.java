/*
 * Operations on an authenticated device, in two groups. The actions report a Boolean through a
 * Handler where one is taken, and the capability queries are read by MiFiService once, when the
 * manager is set.
 */
package com.obnonix.app.service;

public interface MiFiManager {

    /**
     * Failure reasons for manager calls; they are separate from the top-level Failure enum and add
     * NotAuthorized.
     */
    enum Failure {
        Unreachable,
        Timeout,
        ServerError,
        NotAuthorized,
        Other
    }

    /* BASIC ACTIONS */

    void loadEverything();

    void saveCellularServiceSettings(Boolean domesticRoaming, Boolean internationalRoaming, Handler<Boolean> handler);

    void saveWiFiSettings(String networkName, String wiFiPassword, Boolean broadcastNetworkName, Handler<Boolean> handler);

    void loadDevices();

    void blockDevice(String macAddress, Handler<Boolean> handler);

    void unblockDevice(String macAddress, Handler<Boolean> handler);

    void loadNotifications();

    void markNotificationsAsRead();

    void loadDeviceInfo();

    boolean isBatteryPercentageSupported();

    /* ROAMING */

    Boolean isRoamingSupported();

    Boolean isDomesticRoamingSupported();

    Boolean isInternationalRoamingSupported();

    /* BLOCK DEVICES BUTTON */

    Boolean isBlockClickable();

    /* OTHER INFO */

    String getFriendlyURL();

}
