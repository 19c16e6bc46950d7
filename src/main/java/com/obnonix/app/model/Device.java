/*
 * Describes one network client: MAC address, name, appliance type, connection type and two block
 * flags. Strings start empty and the connection type starts as "WiFi". Its setter keeps that
 * default for blank input.
 */
package com.obnonix.app.model;

public class Device {

    String DeviceMacAddress = "";
    String DeviceFriendlyName = "";
    String DeviceApplianceType = "";
    String DeviceConnectionType = "WiFi";
    /**
     * Boxed, so it is null until setDeviceBlockable runs and getDeviceBlockable can return null;
     * it is stored separately from blocked.
     */
    Boolean DeviceBlockable;
    /**
     * Primitive flag defaulting to false; nothing in this class ties it to DeviceBlockable.
     */
    boolean blocked;

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public String getDeviceMacAddress() {
        return DeviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        DeviceMacAddress = deviceMacAddress;
    }

    public String getDeviceFriendlyName() {
        return DeviceFriendlyName;
    }

    public void setDeviceFriendlyName(String deviceFriendlyName) {
        DeviceFriendlyName = deviceFriendlyName;
    }

    public String getDeviceApplianceType() {
        return DeviceApplianceType;
    }

    public void setDeviceApplianceType(String deviceApplianceType) {
        DeviceApplianceType = deviceApplianceType;
    }

    public String getDeviceConnectionType() {
        return DeviceConnectionType;
    }

    /**
     * Null, empty or whitespace-only input resets the value to "WiFi"; anything else is stored
     * trimmed, so "  Ethernet " becomes "Ethernet".
     */
    public void setDeviceConnectionType(String deviceConnectionType) {
        if (deviceConnectionType == null || deviceConnectionType.trim().equals("")) {
            DeviceConnectionType = "WiFi";
        } else {
            DeviceConnectionType = deviceConnectionType.trim();
        }
    }

    public Boolean getDeviceBlockable() {
        return DeviceBlockable;
    }

    public void setDeviceBlockable(Boolean deviceBlockable) {
        DeviceBlockable = deviceBlockable;
    }
}
