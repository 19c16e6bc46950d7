/*
 * Talks to the 6620 hotspot's web interface through asynchronous REST calls, turns the responses
 * into the app's shared MiFiModel singleton, and announces each update by posting that model on
 * the event bus. Reads either parse JSON-backed response objects (status, data usage, device
 * lists) or scrape HTML pages with Jerry selectors (Wi-Fi settings, diagnostics, version info).
 * Each write first fetches the Wi-Fi page to read the secure token from #gSecureToken and only
 * then sends the change with that token. Results of writes go back to the caller through a
 * Handler<Boolean>, while reads report only through the bus. Roaming and notification features are
 * reported unsupported or left as no-ops.
 */
package com.obnonix.app.service.mifi6620;

import com.obnonix.app.model.BatteryStatus;
import com.obnonix.app.model.BlockedDevice;
import com.obnonix.app.model.CellularServiceStatus;
import com.obnonix.app.model.ConnectedDevice;
import com.obnonix.app.model.DataUsageLimit;
import com.obnonix.app.model.DataUsageStatistics;
import com.obnonix.app.model.MiFiModel;
import com.obnonix.app.model.SimStatus;
import com.obnonix.app.model.WiFiSettings;
import com.obnonix.app.service.Handler;
import com.obnonix.app.service.JerryMiFiCallback;
import com.obnonix.app.service.MiFiCallback;
import com.obnonix.app.service.MiFiEvents;
import com.obnonix.app.service.MiFiManager;
import com.obnonix.app.service.RetrofitErrorHandler;
import com.obnonix.app.util.Constants;
import com.obnonix.app.util.Helpers;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import jodd.jerry.Jerry;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class _6620MiFiManager implements MiFiManager {

    // instance variables
    private final Bus eventBus;
    /**
     * REST interface used for every request; each call takes a callback, so no method here returns
     * data directly.
     */
    private final MiFi6620WebUIService restService;
    /**
     * Passed to every callback so request failures are routed to one shared handler;
     * getServiceStatus also calls it directly when the status body is empty.
     */
    private final RetrofitErrorHandler errorHandler;

    /**
     * Create a new instance of {@code _6620MiFiManager} given an api service and an error handler
     *
     * @param restService {@link com.obnonix.app.service.mifi6620.MiFi6620WebUIService} REST interface
     * @param errorHandler handles errors on REST calls
     */
    public _6620MiFiManager(MiFi6620WebUIService restService, RetrofitErrorHandler errorHandler) {
        // The bus comes from the MiFiEvents singleton rather than a parameter, so every manager
        // and subscriber shares the same bus.
        this.eventBus = MiFiEvents.INSTANCE.bus;
        this.restService = restService;
        this.errorHandler = errorHandler;
    }

    @Override
    public void loadEverything() {
        // Starts four independent requests; each one writes its own part of MiFiModel and posts
        // the model when it finishes, so subscribers may see several partial updates in any order.
        getServiceStatus();
        getDataUsage();
        getWifiSettings();
        loadDevices();
    }

    @Override
    public String getFriendlyURL() {
        // No friendly URL for this model; callers get null.
        return null;
    }

    @Override
    public boolean isBatteryPercentageSupported() {
        return true;
    }

    @Override
    public Boolean isRoamingSupported() {
        return false;
    }

    @Override
    public Boolean isDomesticRoamingSupported() {
        return false;
    }

    @Override
    public Boolean isInternationalRoamingSupported() {
        return false;
    }

    @Override
    public Boolean isBlockClickable() {
        return true;
    }

    @Override
    public void saveWiFiSettings(final String ssid, final String password, final Boolean ssidBroadcast, final Handler<Boolean> handler) {
        // Two-step save: fetch the Wi-Fi page for a fresh secure token, then post the new settings
        // with that token from inside the first callback, so the post never starts before the
        // token is known.
        restService.getWifiPage(new JerryMiFiCallback(errorHandler) {
            @Override
            public boolean isValid(Jerry document) {
                Jerry badCheck = document.$("#inputPassword");
                Jerry copyright = document.$("#copyright");
                return badCheck.length() == 0 && copyright.text().contains("6620");
            }

            @Override
            public void handle(Jerry document) {
                // The token is the value attribute of #gSecureToken; if the element is absent,
                // attr returns null and that null is what gets posted.
                Jerry inputSecureToken = document.$("#gSecureToken");
                final String value = inputSecureToken.attr("value");
                // Arguments are positional form values in the order the service method declares;
                // only the token, SSID, password and broadcast flag vary, and broadcast sends "on"
                // when enabled and null otherwise.
                restService.postWiFiPage(
                        value,
                        "0",
                        "",
                        "",
                        "1",
                        "on",
                        ssid,
                        "4",
                        password,
                        "15",
                        "1",
                        "5",
                        "0",
                        "on",
                        "on",
                        ssidBroadcast ? "on" : null,
                        new MiFiCallback<Response>(errorHandler) {
                            @Override
                            public void handle(Response response) {
                                // update the cache manually and notify the bus
                                WiFiSettings wiFiSettings = MiFiModel.INSTANCE.wifiSettings;
                                // On success the cache is updated from the values just sent
                                // instead of re-reading the page, so the model shows the new SSID,
                                // key and broadcast flag right away.
                                wiFiSettings.setWiFiKey(password);
                                wiFiSettings.setWiFiSSID(ssid);
                                wiFiSettings.setWiFiSSIDBroadcastEnabled(ssidBroadcast);
                                eventBus.post(MiFiModel.INSTANCE);

                                // The caller is told of success only after subscribers have been
                                // sent the updated model.
                                handler.handle(true);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Failure of the post itself; the cached settings are left as they
                                // were.
                                handler.handle(false);
                            }
                        }
                );
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Failure of the token fetch; the post is never attempted in this case.
                handler.handle(false);
            }
        });
    }

    @Override
    public void saveCellularServiceSettings(Boolean domesticRoaming, Boolean internationalRoaming, Handler<Boolean> handler) {
        // this device does not support this call
    }

    @Override
    public void loadDevices() {
        // Builds both device lists from one response, blocked first, because the connected list is
        // filtered against it; then replaces both lists in the model and posts once.
        restService.getConnectedDevices(new MiFiCallback<MiFi6620WebUIService.ConnectedDevices>(errorHandler) {
            @Override
            public void handle(MiFi6620WebUIService.ConnectedDevices connectedDevices) {
                List<MiFi6620WebUIService.ConnectedDevices.ConnectedDevice> connectedList = connectedDevices.getConnectedDevicesList();
                List<MiFi6620WebUIService.ConnectedDevices.BlockedDevice> blockedList = connectedDevices.getBlockedDevicesList();

                // create blocked device list
                List<BlockedDevice> blockedDevicesList = new ArrayList<>();
                BlockedDevice myDevice;
                // Copies MAC address, appliance type and name of each blocked entry into the app's
                // BlockedDevice model, keeping the response order.
                for(int index = 0; index < blockedList.size(); index++) {
                    myDevice = new BlockedDevice();
                    myDevice.setDeviceMacAddress(blockedList.get(index).getMacAddress());
                    myDevice.setDeviceApplianceType(blockedList.get(index).getType());
                    myDevice.setDeviceFriendlyName(blockedList.get(index).getName());
                    blockedDevicesList.add(myDevice);
                }

                // set blocked device list
                MiFiModel.INSTANCE.blockedDevices = blockedDevicesList;

                // create connected device list
                List<ConnectedDevice> connectedDevicesList = new ArrayList<>();
                ConnectedDevice connectedDevice;
                // A fresh ConnectedDevice is created for every entry, but only those that pass the
                // blocked check below are added.
                for(int index = 0; index < connectedList.size(); index++) {
                    connectedDevice = new ConnectedDevice();
                    MiFi6620WebUIService.ConnectedDevices.ConnectedDevice myConnectedDevice = connectedList.get(index);

                    // check connected device against blocked list to make sure the connected device isn't in the blocked list
                    boolean alreadyBlocked = false;
                    // Linear scan by exact MAC string match, so the cost is connected × blocked
                    // comparisons; blocked entries with a null MAC are skipped and never match.
                    for (BlockedDevice device : blockedDevicesList) {
                        String deviceMacAddress = device.getDeviceMacAddress();
                        if (deviceMacAddress != null) {
                            if (deviceMacAddress.equals(myConnectedDevice.getMacAddress())) {
                                alreadyBlocked = true;
                                break;
                            }
                        }
                    }

                    if (!alreadyBlocked) {
                        connectedDevice.setConnectedDeviceMacAddress(myConnectedDevice.getMacAddress());
                        connectedDevice.setConnectedDeviceFriendlyName(myConnectedDevice.getName());
                        connectedDevice.setConnectedDeviceHostName(myConnectedDevice.getHostname());
                        connectedDevice.setConnectedDeviceIPv4Address(myConnectedDevice.getIpAddress());
                        connectedDevice.setConnectedDeviceConnectionType(myConnectedDevice.getInterfaceType());
                        connectedDevice.setConnectedDeviceApplianceType(myConnectedDevice.getType());
                        // Blockable when the disable flag is absent or equal to 0; for example a
                        // flag of 1 marks the device as not blockable, and a missing flag leaves
                        // it blockable.
                        connectedDevice.setConnectedDeviceBlockable(myConnectedDevice.getDisableBlock() == null || myConnectedDevice.getDisableBlock().equals(0));

                        // add device to list
                        connectedDevicesList.add(connectedDevice);
                    }
                }

                // set connected device list
                MiFiModel.INSTANCE.connectedDevices = connectedDevicesList;

                // Posted even when both lists are empty, so subscribers clear stale device lists.
                eventBus.post(MiFiModel.INSTANCE);
            }
        });
    }

    @Override
    public void blockDevice(final String mac, final Handler<Boolean> handler) {
        // Same token-then-request pattern as saving Wi-Fi settings, but without an isValid
        // override, so page acceptance is left to JerryMiFiCallback's own default.
        restService.getWifiPage(new JerryMiFiCallback(errorHandler) {
            @Override
            public void handle(Jerry document) {
                Jerry inputSecureToken = document.$("#gSecureToken");
                final String value = inputSecureToken.attr("value");
                // The first two arguments are sent as null; only the MAC and the token identify
                // the device.
                restService.blockDevice(
                        null,
                        null,
                        mac,
                        value,
                        new MiFiCallback<Response>(errorHandler) {
                            @Override
                            public void handle(Response response) {
                                // Reports success only; the device lists in the model are not
                                // refreshed here, so a later loadDevices call is needed to show
                                // the change.
                                handler.handle(true);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                handler.handle(false);
                            }
                        }
                );
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Token fetch failed, so the block request was never sent.
                handler.handle(false);
            }
        });
    }

    @Override
    public void unblockDevice(final String mac, final Handler<Boolean> handler) {
        // Mirror of blockDevice using the unblock endpoint, with the same token fetch and the same
        // null leading arguments.
        restService.getWifiPage(new JerryMiFiCallback(errorHandler) {
            @Override
            public void handle(Jerry document) {
                Jerry inputSecureToken = document.$("#gSecureToken");
                final String value = inputSecureToken.attr("value");

                restService.unblockDevice(
                        null,
                        null,
                        mac,
                        value,
                        new MiFiCallback<Response>(errorHandler) {
                            @Override
                            public void handle(Response response) {
                                // As with blocking, the model is not changed; callers must reload
                                // devices to see the device leave the blocked list.
                                handler.handle(true);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                handler.handle(false);
                            }
                        }
                );
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Token fetch failed, so the unblock request was never sent.
                handler.handle(false);
            }
        });
    }

    @Override
    public void loadNotifications() {
        // not available on this device
    }

    @Override
    public void markNotificationsAsRead() {
        // not available on this device
    }

    @Override
    public void loadDeviceInfo() {
        // load phone number and imei
        restService.getDiagnosticsPage(new JerryMiFiCallback(errorHandler) {
            @Override
            public void handle(Jerry document) {
                // Phone number and IMEI are scraped as trimmed element text, so a missing element
                // yields an empty string rather than null. Neither this callback nor the version
                // one below posts to the bus, so subscribers see these values only on the next
                // post from another request.
                Jerry jPhoneNumber = document.$("#modemInfoPhoneNumber");
                String phoneNumber = jPhoneNumber.text().trim();
                MiFiModel.INSTANCE.phoneNumber = phoneNumber;
                Jerry jIMEI = document.$("#modemInfoIMEI");
                String sIMEI = jIMEI.text().trim();
                MiFiModel.INSTANCE.imei = sIMEI;
            }
        });

        // load software and firmware version
        restService.getJetpackInfoPage(new JerryMiFiCallback(errorHandler) {
            @Override
            public void handle(Jerry document) {
                // Runs independently of the diagnostics request above; there is no ordering
                // between the two callbacks.
                Jerry jOSVersion = document.$("#globalOsVersion");
                Jerry jModemVersion = document.$("#modemVersion");
                Jerry jPriVersion = document.$("#priVersion");
                MiFiModel.INSTANCE.softwareVersion = jOSVersion.text().trim();
                MiFiModel.INSTANCE.modemFWVersion = jModemVersion.text().trim();
                MiFiModel.INSTANCE.priVersion = jPriVersion.text().trim();
            }
        });
    }

    /**
     * Get the current services status of the device
     */
    private void getServiceStatus() {
        // One status request feeds three parts of the model; a single post follows once all three
        // are written.
        restService.getSrvStatus(new MiFiCallback<MiFi6620WebUIService.StatusData>(errorHandler) {
            @Override
            public void handle(MiFi6620WebUIService.StatusData statusData) {
                // All three helpers read from the same inner object, which must be non-null before
                // any of them run.
                if (statusData.getStatusData() != null) {
                    MiFi6620WebUIService.StatusData.StatusDataObject data = statusData.getStatusData();
                    getBatteryStatus(data);
                    getCellularServiceStatus(data);
                    getSimStatus(data);

                    // notify bus that the model has to be updated
                    eventBus.post(MiFiModel.INSTANCE);
                } else {
                    // A response without inner status data is reported as an error with no
                    // RetrofitError attached, and nothing in the model is changed.
                    errorHandler.handle(null);
                }
            }
        });
    }

    private void getDataUsage() {
        // Sets the usage limit and the byte count only when the device reports usage information
        // as "available"; any other state leaves both unchanged and posts nothing.
        restService.getDataUsageInfo(new MiFiCallback<MiFi6620WebUIService.DataUsageInfo>(errorHandler) {
            @Override
            public void handle(MiFi6620WebUIService.DataUsageInfo dataUsageInfo) {
                String usageInformationState = dataUsageInfo.getUsageInformationState();
                if (usageInformationState != null && usageInformationState.equals("available")) {
                    Integer date = null;
                    String usageTimestamp = dataUsageInfo.getUsageTimestamp();
                    if (usageTimestamp != null) {
                        // The timestamp must have exactly three slash-separated fields and the
                        // middle one is parsed as the integer date; for "a/15/b" the date is 15,
                        // while two fields or a non-numeric middle field leave it null.
                        String[] split = usageTimestamp.split("/");
                        if (split.length == 3) {
                            try {
                                date = Integer.parseInt(split[1]);
                            } catch (NumberFormatException nfe) {
                                Helpers.ExternalLogger.logException(nfe);
                            }
                        }
                    }

                    String unit = dataUsageInfo.getUnit();
                    // Without a parsed date no limit is stored, and any previous limit stays in
                    // the model.
                    if (date != null) {
                        final String allowance = dataUsageInfo.getAllowance();
                        // Matched case-insensitively; an unlimited plan stores the UNLIMITED
                        // constant as the unit with a limit of 0.
                        if (allowance != null && allowance.toUpperCase().equals("UNLIMITED")) {
                            MiFiModel.INSTANCE.dataUsageLimit = new DataUsageLimit(Constants.UNLIMITED, 0D, date);
                        } else if (allowance != null) {
                            Double allowanceValue = null;
                            try {
                                allowanceValue = Double.parseDouble(allowance);
                            } catch (NumberFormatException numberFormatException) {
                                Helpers.ExternalLogger.logException(numberFormatException);
                            }
                            // A numeric allowance is stored only if the unit is also present; an
                            // unparsable allowance is logged and leaves the old limit in place.
                            if (unit != null && allowanceValue != null) {
                                MiFiModel.INSTANCE.dataUsageLimit = new DataUsageLimit(unit, allowanceValue, date);
                            }
                        }
                    }

                    // now set usage
                    Double usage = dataUsageInfo.getTotalShrUsage();
                    // Usage is posted independently of the limit branch, so a missing date still
                    // lets the usage figure update.
                    if (unit != null && usage != null) {
                        double dl = usage;
                        // Converts the shared total to bytes using binary multiples: 1.5 with unit
                        // "GB" becomes 1.5 × 1073741824 = 1610612736, and 2 "MB" becomes 2097152.
                        // Any other unit keeps the raw number, and the cast to long drops any
                        // fraction.
                        switch (unit.toUpperCase()) {
                            case "GB":
                                dl = usage * 1073741824D;
                                break;
                            case "MB":
                                dl = usage * 1048576D;
                                break;
                            case "KB":
                                dl = usage * 1024D;
                                break;
                        }
                        // The first statistic is always 0 and the converted total fills the
                        // second.
                        MiFiModel.INSTANCE.dataUsageStatistics = new DataUsageStatistics(0L, (long) dl);

                        // notify bus that the model has to be updated
                        eventBus.post(MiFiModel.INSTANCE);
                    }
                }
            }
        });
    }

    /**
     * get the current wifi settings
     */
    private void getWifiSettings() {
        // Scrapes the Wi-Fi page with the same validity check as the save path and writes the
        // values into the cached WiFiSettings object in place.
        restService.getWifiPage(new JerryMiFiCallback(errorHandler) {
            @Override
            public boolean isValid(Jerry document) {
                Jerry badCheck = document.$("#inputPassword");
                Jerry copyright = document.$("#copyright");
                return badCheck.length() == 0 && copyright.text().contains("6620");
            }

            @Override
            public void handle(Jerry document) {
                // cached wifi model
                WiFiSettings wifiSettings = MiFiModel.INSTANCE.wifiSettings;

                // get wifi settings
                String inputWiFiSSID = document.$("#wifiSettingsSsid").attr("value");
                String inputWiFiKey = document.$("#wifiSettingsNetworkKey").attr("value");
                Jerry checkBroadcastWiFiSSID = document.$("#wifiSettingsBroadcastSsid");
                // True only when the checkbox carries checked="checked"; a missing attribute or
                // any other value counts as broadcast off.
                Boolean wifiBroadcastState = (checkBroadcastWiFiSSID != null && checkBroadcastWiFiSSID.attr("checked") != null) && checkBroadcastWiFiSSID.attr("checked").equals("checked");
                String inputWiFiSecuritySSID = document.$("#wifiSettingsSecurityHidden").attr("value");

                // set cached model
                if ((inputWiFiSecuritySSID != null) && (!inputWiFiSecuritySSID.equals("0"))) {
                    // set secured wifi
                    wifiSettings.setWiFiSecurity(WiFiSettings.WiFiSecurity.SECURE);
                    // The key is stored only for a secured network, where the hidden security
                    // value is present and not "0"; for an open network the previously cached key
                    // is kept.
                    wifiSettings.setWiFiKey(inputWiFiKey);
                } else {
                    // set unsecured wifi
                    wifiSettings.setWiFiSecurity(WiFiSettings.WiFiSecurity.NONE);
                }
                wifiSettings.setWiFiSSID(inputWiFiSSID);
                wifiSettings.setWiFiSSIDBroadcastEnabled(wifiBroadcastState);

                eventBus.post(MiFiModel.INSTANCE);
            }
        });
    }

    /**
     * get the current battery status
     *
     * @param statusDataObject 6620 api container
     */
    private void getBatteryStatus(MiFi6620WebUIService.StatusData.StatusDataObject statusDataObject) {
        BatteryStatus batteryStatus = new BatteryStatus();
        // Presence and percentage are copied as reported; the fields below derive charging state
        // and source from one string.
        batteryStatus.setBatteryPresent(statusDataObject.getStatusBarBatteryDetection());
        batteryStatus.setBatteryChargeLevelPercentage(statusDataObject.getStatusBarBatteryPercent());
        // Charging means a source is reported and it is not "ChargingSourceNone"; a null source
        // counts as not charging.
        batteryStatus.setBatteryChargingState((statusDataObject.getStatusBarBatteryChargingSource() != null && !statusDataObject.getStatusBarBatteryChargingSource().equals("ChargingSourceNone")));
        // "ChargingSourceUSB" is shortened to "USB"; other sources, including
        // "ChargingSourceNone", are stored verbatim, and a null source leaves the field unset.
        if (statusDataObject.getStatusBarBatteryChargingSource() != null) switch (statusDataObject.getStatusBarBatteryChargingSource()) {
            case "ChargingSourceUSB":
                batteryStatus.setBatteryChargingSource("USB");
                break;
            default:
                batteryStatus.setBatteryChargingSource(statusDataObject.getStatusBarBatteryChargingSource());
                break;
        }

        // save battery status to model
        MiFiModel.INSTANCE.batteryStatus = batteryStatus;
    }

    /**
     * get the current cellular status
     *
     * @param statusDataObject 6620 api container
     */
    private void getCellularServiceStatus(MiFi6620WebUIService.StatusData.StatusDataObject statusDataObject) {
        CellularServiceStatus cellularServiceStatus = new CellularServiceStatus();
        // Maps the device's "Connected" to the app's "InService"; every other state string is
        // stored unchanged.
        switch (statusDataObject.getStatusBarConnectionState()) {
            case "Connected":
                cellularServiceStatus.setCurrentServiceStatus("InService");
                break;
            default:
                cellularServiceStatus.setCurrentServiceStatus(statusDataObject.getStatusBarConnectionState());
                break;
        }
        cellularServiceStatus.setCurrentSignalStrengthInBars(statusDataObject.getStatusBarSignalBars());
        cellularServiceStatus.setCurrentCarrierNetworkName(statusDataObject.getStatusBarNetwork());
        cellularServiceStatus.setCurrentWirelessTechnology(statusDataObject.getStatusBarTechnology());
        // "None" becomes "NotRoaming"; any other roaming string is stored as reported.
        switch (statusDataObject.getStatusBarRoaming()) {
            case "None":
                cellularServiceStatus.setCurrentRoamingState("NotRoaming");
                break;
            default:
                cellularServiceStatus.setCurrentRoamingState(statusDataObject.getStatusBarRoaming());
                break;
        }

        MiFiModel.INSTANCE.cellularServiceStatus = cellularServiceStatus;
    }

    /**
     * get the current sim status
     *
     * @param statusDataObject 6620 api container
     */
    private void getSimStatus(MiFi6620WebUIService.StatusData.StatusDataObject statusDataObject) {
        // SimError is the fallback, so any status string not listed below ends up as SimError.
        Constants.SimStatus simStatus = Constants.SimStatus.SimError;
        switch (statusDataObject.getStatusBarSimStatus()) {
            case "Not Supported":
                simStatus = Constants.SimStatus.NotValid;
                break;
            case "SIM Error":
                simStatus = Constants.SimStatus.SimError;
                break;
            case "Not Found":
                simStatus = Constants.SimStatus.NotPresent;
                break;
            case "PUK Locked":
                simStatus = Constants.SimStatus.PUKLocked;
                break;
            case "PIN Locked":
                simStatus = Constants.SimStatus.PINLocked;
                break;
            // "Unlocked" and "Ready" are both treated as a ready SIM.
            case "Unlocked":
                simStatus = Constants.SimStatus.Ready;
                break;
            case "Ready":
                simStatus = Constants.SimStatus.Ready;
                break;
        }
        // The model stores the enum constant's name as a string, for example "PINLocked", not the
        // device's original text.
        MiFiModel.INSTANCE.simStatus = new SimStatus(simStatus.name());
    }
}
