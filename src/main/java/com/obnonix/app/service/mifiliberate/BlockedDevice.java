package com.obnonix.app.service.mifiliberate;

/**
 * One blocked client as the device's JSON lists it.
 */
public class BlockedDevice {

    String macAddress, hostname, deviceType;

    public String getMacAddress() {
        return macAddress;
    }

    public String getHostname() {
        return hostname;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
