/*
 * Carries connected and blocked device lists plus an int login flag. The lists are null until
 * their setters run, and the flag starts at 0.
 */
package com.obnonix.app.model;

import java.util.List;

public class ServerConnectedDevices {

    private List<ConnectedDevice> connectedDeviceList;
    private List<BlockedDevice> blockedDeviceList;
    /**
     * An int rather than a boolean, so any integer can be stored; only the initial 0 is set here.
     */
    private int gIsLoggedIn = 0;
    public ServerConnectedDevices() {
    }
    public List<ConnectedDevice> getConnectedDeviceList() {
        return connectedDeviceList;
    }

    public void setConnectedDeviceList(List<ConnectedDevice> connectedDeviceList) {
        this.connectedDeviceList = connectedDeviceList;
    }

    public List<BlockedDevice> getBlockedDeviceList() {
        return blockedDeviceList;
    }

    public void setBlockedDeviceList(List<BlockedDevice> blockedDeviceList) {
        this.blockedDeviceList = blockedDeviceList;
    }

    public int getgIsLoggedIn() {
        return gIsLoggedIn;
    }

    public void setgIsLoggedIn(int gIsLoggedIn) {
        this.gIsLoggedIn = gIsLoggedIn;
    }
}
