/*
 * Holds two lists side by side, the connected devices and the blocked devices. Both are set
 * together by the constructor and can be replaced one at a time by the setters. Each list is
 * stored and returned exactly as given, with no copying and no null checks.
 */
package com.obnonix.app.service.mifiliberate;

import java.util.List;

public class ConnectedDevices {
    private List<ConnectedDevice> connectedDevicesList;
    private List<BlockedDevice> blockedDevicesList;

    public ConnectedDevices(List<ConnectedDevice> connectedDevicesList, List<BlockedDevice> blockedDevicesList) {
        this.connectedDevicesList = connectedDevicesList;
        this.blockedDevicesList = blockedDevicesList;
    }

    public List<ConnectedDevice> getConnectedDevicesList() {
        return connectedDevicesList;
    }

    public void setConnectedDevicesList(List<ConnectedDevice> connectedDevicesList) {
        this.connectedDevicesList = connectedDevicesList;
    }

    public List<BlockedDevice> getBlockedDevicesList() {
        return blockedDevicesList;
    }

    public void setBlockedDevicesList(List<BlockedDevice> blockedDevicesList) {
        this.blockedDevicesList = blockedDevicesList;
    }
}
