/*
 * Describes a blocked device by MAC address, friendly name and appliance type, each a plain
 * String. There is no constructor that sets them, so all three are null until their setters run.
 */
package com.obnonix.app.model;

public class BlockedDevice {

    String DeviceMacAddress;

    String DeviceFriendlyName;

    String DeviceApplianceType;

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
}
