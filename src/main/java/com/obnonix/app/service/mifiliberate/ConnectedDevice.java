package com.obnonix.app.service.mifiliberate;

/**
 * One connected client as the device's JSON lists it; disableBlock is 1 for a client that may not
 * be blocked.
 */
public class ConnectedDevice {

    String macAddress, name, hostname, ipAddress, iface, type;

    Integer disableBlock;

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public String getHostname() {
        return hostname;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getIface() {
        return iface;
    }

    public String getType() {
        return type;
    }

    public Integer getDisableBlock() {
        return disableBlock;
    }
}
