/*
 * Holds one status reading returned by getSrvStatus in MiFiLiberateWebUIService: battery,
 * connection, signal, network, roaming, traffic and SIM values, plus a gSecureToken. All fields
 * are final and set once by the constructor, and each getter returns its field unchanged, so an
 * instance never changes after creation. It is the only shown response type that carries a
 * gSecureToken, which the settings, blocking and roaming POSTs of that service require.
 */
package com.obnonix.app.service.mifiliberate;

public class StatusData {

    /**
     * Boxed rather than primitive, so it may be null; unboxing it into a boolean without a check
     * would throw.
     */
    private final Boolean statusBarBatteryStateVisible;

    /**
     * Kept as text, so a caller that needs a number must parse it and handle a value that is not
     * numeric.
     */
    private final String statusBarBatteryPercent;

    private final String statusBarBatteryState;

    private final String statusBarConnectionState;

    private final String statusBarSignalBars;

    private final String statusBarTechnology;

    private final String statusBarNetwork;

    private final Boolean statusBarNetworkVisible;

    private final String statusBarRoaming;

    /**
     * Byte counts stay as strings, so no numeric range limits them here; parsing is up to the
     * caller.
     */
    private final String statusBarBytesReceived;

    private final String statusBarBytesTransmitted;

    private final String statusBarSimStatus;

    private final String gSecureToken;

    /**
     * Arguments are stored in the order given with no checks, so any of them may be null.
     */
    public StatusData(Boolean statusBarBatteryStateVisible,
                      String statusBarBatteryPercent,
                      String statusBarBatteryState,
                      String statusBarConnectionState,
                      String statusBarSignalBars,
                      String statusBarTechnology,
                      String statusBarNetwork,
                      Boolean statusBarNetworkVisible,
                      String statusBarRoaming,
                      String statusBarBytesReceived,
                      String statusBarBytesTransmitted,
                      String statusBarSimStatus,
                      String gSecureToken) {
        this.statusBarBatteryStateVisible = statusBarBatteryStateVisible;
        this.statusBarBatteryPercent = statusBarBatteryPercent;
        this.statusBarBatteryState = statusBarBatteryState;
        this.statusBarConnectionState = statusBarConnectionState;
        this.statusBarSignalBars = statusBarSignalBars;
        this.statusBarTechnology = statusBarTechnology;
        this.statusBarNetwork = statusBarNetwork;
        this.statusBarNetworkVisible = statusBarNetworkVisible;
        this.statusBarRoaming = statusBarRoaming;
        this.statusBarBytesReceived = statusBarBytesReceived;
        this.statusBarBytesTransmitted = statusBarBytesTransmitted;
        this.statusBarSimStatus = statusBarSimStatus;
        this.gSecureToken = gSecureToken;
    }

    public Boolean getStatusBarBatteryStateVisible() {
        return statusBarBatteryStateVisible;
    }

    public String getStatusBarBatteryPercent() {
        return statusBarBatteryPercent;
    }

    public String getStatusBarBatteryState() {
        return statusBarBatteryState;
    }

    public String getStatusBarConnectionState() {
        return statusBarConnectionState;
    }

    public String getStatusBarSignalBars() {
        return statusBarSignalBars;
    }

    public String getStatusBarTechnology() {
        return statusBarTechnology;
    }

    public String getStatusBarNetwork() {
        return statusBarNetwork;
    }

    public Boolean getStatusBarNetworkVisible() {
        return statusBarNetworkVisible;
    }

    public String getStatusBarRoaming() {
        return statusBarRoaming;
    }

    public String getStatusBarBytesReceived() {
        return statusBarBytesReceived;
    }

    public String getStatusBarBytesTransmitted() {
        return statusBarBytesTransmitted;
    }

    public String getStatusBarSimStatus() {
        return statusBarSimStatus;
    }

    /**
     * The name keeps the lowercase g after get, matching the field gSecureToken.
     */
    public String getgSecureToken() {
        return gSecureToken;
    }
}
