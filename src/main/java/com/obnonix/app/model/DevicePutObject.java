/*
 * Carries one MAC address string, which is null until setDeviceMacAddress is called.
 */
package com.obnonix.app.model;

public class DevicePutObject {
    String DeviceMacAddress;

    public String getDeviceMacAddress() {
        return DeviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        DeviceMacAddress = deviceMacAddress;
    }
}
