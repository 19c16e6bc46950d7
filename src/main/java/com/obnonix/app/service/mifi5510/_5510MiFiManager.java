/*
 * Connects the app's MiFi manager interface to the web UI of a 5510 device. It reads status, data
 * usage, Wi-Fi settings and device lists through asynchronous restService callbacks, which return
 * either parsed objects or HTML pages queried with Jerry selectors. Each result is written into
 * fields of the shared MiFiModel.INSTANCE, and the whole model is then posted on the Otto bus so
 * subscribers can read it again. Each write (saving Wi-Fi settings, blocking or unblocking a
 * device) first loads the Wi-Fi page to read its gSecureToken, then sends the change with that
 * token and reports success or failure through a Handler<Boolean>. The loads do not wait for each
 * other, so each callback changes only its own part of the model.
 */
package com.obnonix.app.service.mifi5510;

import android.util.Log;

import com.obnonix.app.model.BatteryStatus;
import com.obnonix.app.model.CellularServiceStatus;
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

/**
 * All the logic required to interpret responses from the 5510 specific WebUI service
 */
public class _5510MiFiManager implements MiFiManager {
    /**
     * Used as the log tag when the battery level cannot be parsed.
     */
    private static final String TAG = _5510MiFiManager.class.getSimpleName();
    private final MiFi5510WebUIService restService;
    /**
     * Passed to every callback, and also called directly with null when a response arrives but
     * lacks the data this class needs.
     */
    private final RetrofitErrorHandler errorHandler;
    /**
     * Each post sends the MiFiModel.INSTANCE object itself, not a copy.
     */
    private final Bus eventBus = MiFiEvents.INSTANCE.bus;

    public _5510MiFiManager(MiFi5510WebUIService restService, RetrofitErrorHandler errorHandler) {
        this.restService = restService;
        this.errorHandler = errorHandler;
    }

    @Override
    public void loadEverything() {
        // Starts four requests one after another without waiting for any of them. Each callback
        // posts on its own, so subscribers may receive the model several times while it is only
        // partly filled.
        getServiceStatus();
        getDataUsage();
        getWifiSettings();
        loadDevices();
    }

    @Override
    public void saveCellularServiceSettings(Boolean domesticRoaming, Boolean internationalRoaming, Handler<Boolean> handler) {
        // roaming settings cannot be changed on this device
    }

    @Override
    public void saveWiFiSettings(final String ssid, final String password, final Boolean ssidBroadcast, final Handler<Boolean> handler) {
        // The Wi-Fi page is fetched first because the save request must carry the secure token
        // from that page.
        restService.getWifiPage(new JerryMiFiCallback(errorHandler) {
            @Override
            public boolean isValid(Jerry page) {
                // Accepts the page only if no login form is shown and the device header mentions
                // 5510.
                return !showsLoginForm(page)
                        && page.$("#mifiDevice > p > strong").text().contains("5510");
            }

            @Override
            public void handle(Jerry page) {
                // The token is the value attribute of the hidden gSecureToken input.
                final String token = page.$("#gSecureToken").attr("value");

                // Only the token, SSID, password and broadcast flag change between calls. The
                // other positional arguments are the same fixed literals on every save.
                // ssidBroadcast must not be null, because the ternary unboxes it. It is sent as
                // "on" when enabled and as null otherwise.
                restService.postWiFiPage(
                        token,
                        "WPA2PSK",
                        ssid,
                        "BGN",
                        "WPA2PSK",
                        password,
                        "10",
                        ssidBroadcast ? "on" : null,
                        "0",
                        "High",
                        new MiFiCallback<Response>(errorHandler) {
                            @Override
                            public void handle(Response wifiSettings) {
                                // The response body is ignored. The shared settings object is
                                // updated in place from the caller's inputs rather than read back
                                // from the device, and the security mode is left as it was.
                                WiFiSettings newSettings = MiFiModel.INSTANCE.wifiSettings;
                                newSettings.setWiFiKey(password);
                                newSettings.setWiFiSSID(ssid);
                                newSettings.setWiFiSSIDBroadcastEnabled(ssidBroadcast);
                                eventBus.post(MiFiModel.INSTANCE);
                                // The model is posted before the handler runs, so subscribers
                                // already see the new values when the caller learns the save
                                // succeeded.
                                handler.handle(true);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Whichever step fails, the page load or the post, the caller
                                // receives false.
                                handler.handle(false);
                            }
                        });
            }

            @Override
            public void failure(RetrofitError error) {
                handler.handle(false);
            }
        });
    }

    @Override
    public void loadDevices() {
        restService.getConnectedDevices(
                new MiFiCallback<MiFi5510WebUIService.ConnectedDevices>(errorHandler) {
                    @Override
                    public void handle(MiFi5510WebUIService.ConnectedDevices connectedDevices) {
                        // A null body counts as an error. The model is left unchanged and nothing
                        // is posted.
                        if (connectedDevices != null) {
                            List<MiFi5510WebUIService.ConnectedDevices.ConnectedDevice> connectedList;
                            // A missing list becomes an empty one. For example, a response with
                            // connected devices but no blocked list still replaces blockedDevices,
                            // in this case with an empty list, so devices from the previous load
                            // are dropped.
                            if (connectedDevices.getConnectedDevicesList() == null)
                                connectedList = new ArrayList<>();
                            else
                                connectedList = connectedDevices.getConnectedDevicesList();

                            List<MiFi5510WebUIService.ConnectedDevices.BlockedDevice> blockedList;
                            if (connectedDevices.getBlockedDevicesList() == null)
                                blockedList = new ArrayList<>();
                            else
                                blockedList = connectedDevices.getBlockedDevicesList();

                            List<com.obnonix.app.model.ConnectedDevice> connectedDevicesList = new ArrayList<>();
                            for (int i = 0; i < connectedList.size(); i++) {
                                com.obnonix.app.model.ConnectedDevice myDevice;
                                myDevice = new com.obnonix.app.model.ConnectedDevice();
                                myDevice.setConnectedDeviceMacAddress(connectedList.get(i).getMacAddress());
                                myDevice.setConnectedDeviceFriendlyName(connectedList.get(i).getName());
                                myDevice.setConnectedDeviceHostName(connectedList.get(i).getHostname());
                                myDevice.setConnectedDeviceIPv4Address(connectedList.get(i).getIpAddress());
                                myDevice.setConnectedDeviceConnectionType(connectedList.get(i).getInterfaceType());
                                myDevice.setConnectedDeviceApplianceType(connectedList.get(i).getType());
                                // Every connected device is marked as blockable, which fits
                                // isBlockClickable returning true.
                                myDevice.setConnectedDeviceBlockable(true);
                                connectedDevicesList.add(myDevice);
                            }
                            // The list is replaced as a whole rather than merged with the previous
                            // one.
                            MiFiModel.INSTANCE.connectedDevices = connectedDevicesList;

                            // Blocked entries carry only MAC, type and name. No host name, IP or
                            // connection type is copied.
                            List<com.obnonix.app.model.BlockedDevice> blockedDevicesList = new ArrayList<>();
                            for (int i = 0; i < blockedList.size(); i++) {
                                com.obnonix.app.model.BlockedDevice myDevice;
                                myDevice = new com.obnonix.app.model.BlockedDevice();
                                myDevice.setDeviceMacAddress(blockedList.get(i).getMacAddress());
                                myDevice.setDeviceApplianceType(blockedList.get(i).getType());
                                myDevice.setDeviceFriendlyName(blockedList.get(i).getName());
                                blockedDevicesList.add(myDevice);
                            }
                            MiFiModel.INSTANCE.blockedDevices = blockedDevicesList;

                            // A single post is sent after both lists have been replaced, so
                            // subscribers never see one list updated without the other.
                            eventBus.post(MiFiModel.INSTANCE);
                        } else {
                            errorHandler.handle(null);
                        }
                    }
                });
    }

    @Override
    public void blockDevice(final String mac, final Handler<Boolean> handler) {
        restService.getWifiPage(new JerryMiFiCallback(errorHandler) {
            @Override
            public boolean isValid(Jerry page) {
                // Unlike the save path, this check only looks for the login form and does not
                // check the model name.
                return !showsLoginForm(page);
            }

            @Override
            public void handle(Jerry page) {
                // Uses the same token mechanism as saving Wi-Fi settings.
                final String token = page.$("#gSecureToken").attr("value");

                // The device is identified only by mac, and the first two arguments are null. Any
                // successful response reports true whatever its body. The device lists in the
                // model are not changed here; they change on the next loadDevices.
                restService.blockDevice(null, null, mac, token, new MiFiCallback<Response>(errorHandler) {
                    @Override
                    public void handle(Response blockedDevice) {
                        handler.handle(true);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handler.handle(false);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                handler.handle(false);
            }
        });
    }

    @Override
    public void unblockDevice(final String mac, final Handler<Boolean> handler) {
        restService.getWifiPage(new JerryMiFiCallback(errorHandler) {
            @Override
            public boolean isValid(Jerry page) {
                return !showsLoginForm(page);
            }

            @Override
            public void handle(Jerry page) {
                final String token = page.$("#gSecureToken").attr("value");

                // Mirrors blockDevice but calls the unblock endpoint, using the same token fetch
                // and the same true/false reporting.
                restService.unblockDevice(null, null, mac, token, new MiFiCallback<Response>(errorHandler) {
                    @Override
                    public void handle(Response blockedDevice) {
                        handler.handle(true);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handler.handle(false);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                handler.handle(false);
            }
        });
    }

    @Override
    public void loadNotifications() {
        // not curently implemented
    }

    @Override
    public void markNotificationsAsRead() {
        // not curently implemented
    }

    @Override
    public void loadDeviceInfo() {
        // Two separate page loads write model fields directly. Neither posts on the bus, so
        // subscribers see these values only when a later load posts the model.
        restService.getDiagnosticsPage(new JerryMiFiCallback(errorHandler) {
            @Override
            public void handle(Jerry page) {
                // Phone number and IMEI are trimmed; the version texts below are stored as they
                // are.
                MiFiModel.INSTANCE.phoneNumber = page.$("#modemInfoPhoneNumber").text().trim();
                MiFiModel.INSTANCE.imei = page.$("#modemInfoIMEI").text().trim();
            }
        });

        restService.getJetpackInfoPage(new JerryMiFiCallback(errorHandler) {
                        @Override
                        public void handle(Jerry page) {
                            MiFiModel.INSTANCE.softwareVersion = page.$("#globalOsVersion").text();
                            MiFiModel.INSTANCE.modemFWVersion = page.$("#modemVersion").text();
                            MiFiModel.INSTANCE.priVersion = page.$("#priVersion").text();

                        }
                    });

    }

    @Override
    public boolean isBatteryPercentageSupported() {
        // These capability answers are constants for this model and do not depend on any device
        // response.
        return false;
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
    public String getFriendlyURL() {
        // This device has no friendly URL, so null is returned.
        return null;
    }

    public Boolean showsLoginForm(Jerry page) {
        // A page counts as the login form when it contains at least one element with the id
        // inputPassword.
        return page.$("#inputPassword").length() != 0;
    }

    private void getDataUsage() {
        restService.getDataUsageInfo(
                new MiFiCallback<MiFi5510WebUIService.DataUsageInfo>(errorHandler) {
                    @Override
                    public void handle(MiFi5510WebUIService.DataUsageInfo dataUsageInfo) {
                        // Nothing is updated or posted unless the state is exactly "available".
                        String state = dataUsageInfo.getUsageInformationState();

                        if (state != null && state.equals("available")) {
                            Integer date = null;

                            String timestamp = dataUsageInfo.getCycleEndDt();
                            if (timestamp != null) {
                                // The cycle day is the middle part of a three-part slash-separated
                                // value, so "A/15/B" gives 15. Any other shape leaves date null.
                                String[] timestampParts = timestamp.split("/");
                                if (timestampParts.length == 3) {
                                    try {
                                        // If parsing fails, the error is logged and date stays
                                        // null. The limit is then skipped, but usage is still
                                        // processed below.
                                        date = Integer.parseInt(timestampParts[1]);
                                    } catch (NumberFormatException e) {
                                        Helpers.ExternalLogger.logException(e);
                                    }
                                }
                            }

                            final String unit = dataUsageInfo.getUnit();

                            // usage limit model
                            if (date != null) {
                                final String allowance = dataUsageInfo.getAllowance();
                                // "UNLIMITED" is matched in any letter case and stored with limit
                                // 0.0, whatever the unit. A null allowance, or a numeric limit
                                // that cannot be parsed, leaves the previous limit in the model.
                                if (allowance != null && allowance.toUpperCase().equals("UNLIMITED")) {
                                    MiFiModel.INSTANCE.dataUsageLimit = new DataUsageLimit(Constants.UNLIMITED, 0.0d, date);
                                } else if (allowance != null) {
                                    Double limit = null;
                                    try {
                                        limit = Double.parseDouble(allowance);
                                    } catch (NumberFormatException e) {
                                        Helpers.ExternalLogger.logException(e);
                                    }
                                    // A numeric limit needs a unit too; without one the old limit
                                    // stays in place.
                                    if (unit != null && limit != null) {
                                        MiFiModel.INSTANCE.dataUsageLimit = new DataUsageLimit(unit, limit, date);
                                    }
                                }
                            }

                            String shrUsageString = dataUsageInfo.getTotalShrUsage();
                            Double shrUsage = null;
                            if (shrUsageString != null) {
                                try {
                                    // Usage that cannot be parsed is dropped without logging, and
                                    // then nothing is posted for this response.
                                    shrUsage = Double.parseDouble(shrUsageString);
                                } catch (NumberFormatException ignored) {
                                }
                            }

                            // posting usage stats model
                            if (unit != null && shrUsage != null) {
                                double dl = shrUsage;

                                // Converts to bytes using powers of 1024. For example, 1.5 with
                                // unit "gb" gives 1.5 × 1073741824 = 1610612736. An unknown unit
                                // leaves the number unchanged.
                                switch (unit.toUpperCase()) {
                                    case "GB":
                                        dl *= (1024 * 1024 * 1024);
                                        break;
                                    case "MB":
                                        dl *= (1024 * 1024);
                                        break;
                                    case "KB":
                                        dl *= 1024;
                                        break;
                                }

                                // The cast to long drops any fractional byte.
                                DataUsageStatistics dataUsageStatistics = new DataUsageStatistics(0L, (long) dl);
                                MiFiModel.INSTANCE.dataUsageStatistics = dataUsageStatistics;

                                // The post happens only when usage is known. A limit updated above
                                // without usable usage data is stored but not posted by this
                                // callback.
                                eventBus.post(MiFiModel.INSTANCE);
                            }
                        }
                    }
                }
        );
    }

    private void getWifiSettings() {
        restService.getWifiPage(new JerryMiFiCallback(errorHandler) {
            @Override
            public boolean isValid(Jerry page) {
                return !showsLoginForm(page)
                        && page.$("#mifiDevice > p > strong").text().contains("5510");

            }

            @Override
            public void handle(Jerry page) {
                // The shared settings object is changed in place, not replaced.
                WiFiSettings wiFiSettings = MiFiModel.INSTANCE.wifiSettings;
                String ssid = page.$("#wifiSettingsSsid").attr("value");
                String wifiPassword = page.$("#wifiSettingsNetworkKey").attr("value");

                Jerry broadcastSsid = page.$("#wifiSettingsBroadcastSsid");
                // True only when the checked attribute is present and exactly equals "checked". If
                // it is absent or has any other value, the flag is false.
                Boolean wifiBroadcastState = broadcastSsid == null
                        || broadcastSsid.attr("checked") == null
                        || !broadcastSsid.attr("checked").equals("checked") ? false : true;


                String security = page.$("#wifiSettingsSecurityHidden").attr("value");
                // The network key is read in every case but stored only for secured networks. With
                // "None", the previously stored key is kept.
                if (security != null && security.equals("None")) {
                    wiFiSettings.setWiFiSecurity(WiFiSettings.WiFiSecurity.NONE);
                } else {
                    wiFiSettings.setWiFiSecurity(WiFiSettings.WiFiSecurity.SECURE);
                    wiFiSettings.setWiFiKey(wifiPassword);
                }

                wiFiSettings.setWiFiSSID(ssid);
                wiFiSettings.setWiFiSSIDBroadcastEnabled(wifiBroadcastState);

                eventBus.post(MiFiModel.INSTANCE);
            }
        });
    }

    private void getServiceStatus() {
        restService.getSrvStatus(
                new MiFiCallback<MiFi5510WebUIService.StatusData>(errorHandler) {
                    @Override
                    public void handle(MiFi5510WebUIService.StatusData data) {
                        // A non-null notification flag is taken as the sign that the status
                        // payload is usable. Otherwise errorHandler gets null and the model is not
                        // changed.
                        if (data.getNotificationFlag() != null) {
                            // Each helper replaces one model field. The single post after them
                            // means battery, cellular and SIM data reach subscribers together.
                            getBatteryStatus(data);
                            getCellularServiceStatus(data);
                            getSimStatus(data);
                            eventBus.post(MiFiModel.INSTANCE);
                        } else {
                            errorHandler.handle(null);
                        }
                    }
                }
        );
    }

    private void getBatteryStatus(MiFi5510WebUIService.StatusData data) {
        final BatteryStatus batteryStatus = new BatteryStatus();

        // checking if battery status element is empty or not, if battery bar exists or not
        batteryStatus.setBatteryPresent((data.getStatusBarBatteryStateVisible() != null && data.getStatusBarBatteryStateVisible().equals(1)));

        Integer batteryPercent;
        // battery percentage: the level after the underscore multiplied by 20, null if it cannot be parsed
        try {
            // Takes the part after the first underscore and multiplies it by 20, so "..._3" gives
            // 60. The USB icon name "..._usb" fails to parse, so its percentage becomes null and
            // the error is logged.
            batteryPercent = Integer.parseInt(data.getStatusBarBatteryState().split("_")[1]) * 20;
        } catch (Exception e) {
            batteryPercent = null;
            Log.e(TAG, e.getMessage());
        }
        // the battery state element also shows whether the device is charging over USB
        if (data.getStatusBarBatteryState().equals("sprite-icn-status-battery_usb")) {
            batteryStatus.setBatteryChargingState(true);
        } else {
            batteryStatus.setBatteryChargingState(false);
        }
        batteryStatus.setBatteryChargeLevelPercentage(batteryPercent);
        MiFiModel.INSTANCE.batteryStatus = batteryStatus;
    }

    private void getCellularServiceStatus(MiFi5510WebUIService.StatusData data) {
        final CellularServiceStatus cellularServiceStatus = new CellularServiceStatus();
        //service status
        switch (data.getStatusBarConnectionState()) {
            // Two device labels are mapped to the model's names. Any other label is passed through
            // unchanged.
            case "Connected":
                cellularServiceStatus.setCurrentServiceStatus("InService");
                break;
            case "Unactivated":
                cellularServiceStatus.setCurrentServiceStatus("NoService");
                break;
            default:
                cellularServiceStatus.setCurrentServiceStatus(data.getStatusBarConnectionState());
                break;
        }


        //signal strength
        Integer strengthBars;
        try {
            // "..._4" gives 4 bars. A value with no underscore, or with a non-numeric part after
            // it, gives 0.
            strengthBars = Integer.parseInt(data.getStatusBarSignalBars().split("_")[1]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            strengthBars = 0;
        }
        cellularServiceStatus.setCurrentSignalStrengthInBars(strengthBars);

        // carrier name
        cellularServiceStatus.setCurrentCarrierNetworkName(data.getStatusBarNetwork());
        // wireless technology
        cellularServiceStatus.setCurrentWirelessTechnology(data.getStatusBarTechnology());
        // roaming, this class does not support data roaming, whether current state is roaming or not
        switch (data.getStatusBarRoamingVisible()) {
            case 0:
                cellularServiceStatus.setCurrentRoamingState("NotRoaming");
                break;
            default:
                cellularServiceStatus.setCurrentRoamingState("NotRoaming");
                break;
        }

        MiFiModel.INSTANCE.cellularServiceStatus = cellularServiceStatus;
    }

    private void getSimStatus(MiFi5510WebUIService.StatusData data) {
        // The checks run in order, and the order matters. "NOT VALID" contains "NO" but reaches
        // the VALID test first, so it becomes NotValid. "PIN LOCKED" is caught by the PIN test.
        // Text that matches none of the tests, and a null status, both count as Ready.
        Constants.SimStatus simState = Constants.SimStatus.SimError;

        String statusBarSimStatus = data.getStatusBarSimStatus();

        if (statusBarSimStatus != null) {
            String statusText = statusBarSimStatus.toUpperCase();

            if (statusText.contains("ERROR")) {
                simState = Constants.SimStatus.SimError;
            } else if (statusText.contains("PUK")) {
                simState = Constants.SimStatus.PUKLocked;
            } else if (statusText.contains("PIN")) {
                simState = Constants.SimStatus.PINLocked;
            } else if (statusText.contains("LOCKED")) {
                simState = Constants.SimStatus.PINLocked;
            } else if (statusText.contains("VALID")) {
                simState = Constants.SimStatus.NotValid;
            } else if (statusText.contains("NO")) {
                simState = Constants.SimStatus.NotPresent;
            } else {
                simState = Constants.SimStatus.Ready;
            }
        } else {
            simState = Constants.SimStatus.Ready;
        }

        // The model stores the enum constant's name as a string.
        MiFiModel.INSTANCE.simStatus = new SimStatus(simState.name());
    }
}
