/*
 * One device connected to the hotspot, described by its type, connection type, names, IPv4 and
 * IPv6 addresses, MAC address and whether it can be blocked. Addresses are kept as strings with no
 * parsing. Every field starts as null until its setter is called, including the boxed blockable
 * flag.
 */
package com.obnonix.app.model;

public class ConnectedDevice {

    String ConnectedDeviceApplianceType;
    String ConnectedDeviceConnectionType;
    String ConnectedDeviceFriendlyName;
    String ConnectedDeviceHostName;
    String ConnectedDeviceIPv4Address;
    String ConnectedDeviceIPv6Address;
    String ConnectedDeviceMacAddress;
    /**
     * Boxed, so there are three possible states: true, false, and null when the flag was never
     * set; unboxing a null value throws NullPointerException.
     */
    Boolean ConnectedDeviceBlockable;

    public String getConnectedDeviceApplianceType() {
        return ConnectedDeviceApplianceType;
    }

    public void setConnectedDeviceApplianceType(String connectedDeviceApplianceType) {
        ConnectedDeviceApplianceType = connectedDeviceApplianceType;
    }

    public String getConnectedDeviceConnectionType() {
        return ConnectedDeviceConnectionType;
    }

    public void setConnectedDeviceConnectionType(String connectedDeviceConnectionType) {
        ConnectedDeviceConnectionType = connectedDeviceConnectionType;
    }

    public String getConnectedDeviceFriendlyName() {
        return ConnectedDeviceFriendlyName;
    }

    public void setConnectedDeviceFriendlyName(String connectedDeviceFriendlyName) {
        ConnectedDeviceFriendlyName = connectedDeviceFriendlyName;
    }

    public String getConnectedDeviceHostName() {
        return ConnectedDeviceHostName;
    }

    public void setConnectedDeviceHostName(String connectedDeviceHostName) {
        ConnectedDeviceHostName = connectedDeviceHostName;
    }

    public String getConnectedDeviceIPv4Address() {
        return ConnectedDeviceIPv4Address;
    }

    public void setConnectedDeviceIPv4Address(String connectedDeviceIPv4Address) {
        ConnectedDeviceIPv4Address = connectedDeviceIPv4Address;
    }

    public String getConnectedDeviceIPv6Address() {
        return ConnectedDeviceIPv6Address;
    }

    public void setConnectedDeviceIPv6Address(String connectedDeviceIPv6Address) {
        ConnectedDeviceIPv6Address = connectedDeviceIPv6Address;
    }

    public String getConnectedDeviceMacAddress() {
        return ConnectedDeviceMacAddress;
    }

    public void setConnectedDeviceMacAddress(String connectedDeviceMacAddress) {
        ConnectedDeviceMacAddress = connectedDeviceMacAddress;
    }

    public Boolean getConnectedDeviceBlockable() {
        return ConnectedDeviceBlockable;
    }

    /**
     * Unlike the other setters, its parameter is named blockable, but it still writes
     * ConnectedDeviceBlockable.
     */
    public void setConnectedDeviceBlockable(Boolean blockable) {
        ConnectedDeviceBlockable = blockable;
    }
}
