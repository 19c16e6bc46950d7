/*
 * A single shared instance holds the latest device status and settings in public fields that any
 * caller can read or replace.
 */
package com.obnonix.app.model;

import java.util.List;

public enum MiFiModel {

    INSTANCE;

    //status
    public List<ConnectedDevice> connectedDevices;
    public List<BlockedDevice> blockedDevices;
    public String modemFWVersion;
    public String softwareVersion;
    public String phoneNumber;
    public Boolean connected;
    public String imei;
    public String priVersion;
    public BatteryStatus batteryStatus;
    public CellularServiceStatus cellularServiceStatus;
    public CellularServiceSettings cellularServiceSettings;
    public WiFiSettings wifiSettings;
    public SimStatus simStatus;
    public DataUsageStatistics dataUsageStatistics;
    public DataUsageLimit dataUsageLimit;

    /**
     * Pre-creates cellular status, cellular settings, Wi-Fi settings and a SIM status of "None";
     * the device lists, strings, connected flag, battery and usage fields start null.
     */
    private MiFiModel() {
        cellularServiceStatus = new CellularServiceStatus();
        cellularServiceSettings = new CellularServiceSettings();
        wifiSettings = new WiFiSettings();
        simStatus = new SimStatus("None");
    }

}
