/*
 * Drives a logged-in 2200 hotspot by fetching its admin pages and status report and scraping them
 * into the shared MiFiModel singleton. After each update it posts the model on the event bus so
 * listeners refresh. Reads run as independent asynchronous requests that may finish in any order,
 * and each overwrites only its own part of the model. Saves post the device's forms and copy the
 * new values into the model once the device answers. Because the advanced form carries SSID
 * broadcast and both roaming flags together, each save fills the fields it does not change from
 * the model, so the model should be loaded before saving.
 */
package com.obnonix.app.service.mifi2200;

import android.util.Log;
import android.util.SparseArray;

import com.obnonix.app.model.BatteryStatus;
import com.obnonix.app.model.CellularServiceSettings;
import com.obnonix.app.model.CellularServiceStatus;
import com.obnonix.app.model.ConnectedDevice;
import com.obnonix.app.model.MiFiModel;
import com.obnonix.app.model.SimStatus;
import com.obnonix.app.model.WiFiSettings;
import com.obnonix.app.service.AbstractMiFiManager;
import com.obnonix.app.service.Handler;
import com.obnonix.app.service.JerryMiFiCallback;
import com.obnonix.app.service.MiFiCallback;
import com.obnonix.app.service.MiFiManager;
import com.obnonix.app.service.RetrofitErrorHandler;
import com.obnonix.app.util.Constants;
import com.obnonix.app.util.Helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import jodd.jerry.Jerry;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class _2200MiFiManager extends AbstractMiFiManager<MiFi220WebUIService> implements MiFiManager {
    private static final String TAG = _2200MiFiManager.class.getSimpleName();

    /**
     * Maps the numeric WwConnStatus value to a display label; a code outside 0 to 6 makes
     * SparseArray.get return null, and that null is stored as the status.
     */
    private final SparseArray<String> responseStatuses = new SparseArray<String>() {{
        put(0, "Searching");
        put(1, "Connecting");
        put(2, "Connected");
        put(3, "Disconnecting");
        put(4, "Disconnected");
        put(5, "Not Activated");
        put(6, "Modem Failure");
    }};

    public _2200MiFiManager(MiFi220WebUIService restService, RetrofitErrorHandler errorHandler) {
        super(restService, errorHandler);
    }

    @Override
    public void loadEverything() {
        // The four requests start back to back without waiting, so each callback posts the model
        // on its own; device info is not part of this load and comes from loadDeviceInfo.
        getServiceStatus();
        getWifiSettings();
        getAdvancedSettings();
        loadDevices();
    }

    @Override
    public void saveCellularServiceSettings(final Boolean domesticRoaming, final Boolean internationalRoaming, final Handler<Boolean> handler) {
        // Boolean.compareTo(false) yields 1 for true and 0 for false, e.g. domestic true and
        // international false sends MoRoaming=1 and MoRoamInt=0; SSID broadcast is taken from the
        // model so it stays as it is.
        restService.postAdvancedSettings("save", Helpers.boolToInt(MiFiModel.INSTANCE.wifiSettings.isWiFiSSIDBroadcastEnabled()), domesticRoaming.compareTo(false), internationalRoaming.compareTo(false), new MiFiCallback<Response>(errorHandler) {
            @Override
            public void handle(Response response) {
                // The model changes only after the device accepts the request, so a failed save
                // keeps the previous roaming values.
                CellularServiceSettings cellularServiceSettings = MiFiModel.INSTANCE.cellularServiceSettings;
                cellularServiceSettings.setDomesticRoamingEnabled(domesticRoaming);
                cellularServiceSettings.setInternationalRoamingEnabled(internationalRoaming);
                eventBus.post(MiFiModel.INSTANCE);
                handler.handle(true);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                handler.handle(false);
            }
        });
    }

    @Override
    public void saveWiFiSettings(final String ssid, final String password, final Boolean ssidBroadcast, final Handler<Boolean> handler) {
        // Tracks successes across the two requests: getAndSet returns false on the first success
        // and true on the second, so the handler gets true and the restart is sent only after both
        // forms are accepted, in whichever order.
        final AtomicBoolean firstRequestComplete = new AtomicBoolean(false);
        final CellularServiceSettings cellularServiceSettings = MiFiModel.INSTANCE.cellularServiceSettings;

        // Shared by both requests; the device is restarted once the second one succeeds
        Callback<Response> callback = new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // Each success writes the new values and posts the model, so listeners can see the
                // update after the first accepted request.
                MiFiModel.INSTANCE.wifiSettings.setWiFiSSID(ssid);
                MiFiModel.INSTANCE.wifiSettings.setWiFiKey(password);
                MiFiModel.INSTANCE.wifiSettings.setWiFiSSIDBroadcastEnabled(ssidBroadcast);
                eventBus.post(MiFiModel.INSTANCE);

                if (firstRequestComplete.getAndSet(true)) {
                    handler.handle(true);
                    restartDevice();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Either request failing reports false; the restart then never follows, since only
                // a second success triggers it.
                handler.handle(false);
            }
        };

        // Writes the Secure profile with the new SSID and key; every other field is a fixed value,
        // so mode, channel and security are set to the same values on each save.
        restService.postWirelessSettings("updateSetProfile", "Secure", "Secure", ssid, "bg", "0", "WPA2-AES", password, "Secure", "Open", "bg", "0", "WPA2-AES", "0", "0", "AES", callback);
        // Roaming flags come from the model so only SSID broadcast changes; this response goes to
        // the same shared callback.
        restService.postAdvancedSettings("save", ssidBroadcast.compareTo(false), Helpers.boolToInt(cellularServiceSettings.isDomesticRoamingEnabled()), Helpers.boolToInt(cellularServiceSettings.isInternationalRoamingEnabled()), callback);
    }

    private void restartDevice() {
        // Posted only after both settings requests succeed; success is just logged and no handler
        // is notified.
        restService.restart("restart", new MiFiCallback<Response>(errorHandler) {
            @Override
            public void handle(Response response) {
                Log.i(TAG, "Device restarted!");

            }
        });
    }

    @Override
    public void loadDevices() {
        restService.getDevices(new JerryMiFiCallback(errorHandler) {
            @Override
            public void handle(Jerry doc) {
                List<ConnectedDevice> connectedDevicesList = new ArrayList<ConnectedDevice>();
                // Each tr of the .clients table is one row whose cells are th elements: column 0
                // holds the IPv4 address, column 2 the name (used for both friendly name and host
                // name) and column 3 the MAC address.
                Jerry content = doc.$(".clients > tr");
                int pos = 0;
                for (Jerry row : content) {
                    // The first row is the table header
                    if (pos++ > 0) {
                        ConnectedDevice myDevice = new ConnectedDevice();
                        myDevice.setConnectedDeviceApplianceType("Generic");
                        myDevice.setConnectedDeviceFriendlyName(row.find("th").eq(2).text());
                        myDevice.setConnectedDeviceHostName(row.find("th").eq(2).text());
                        myDevice.setConnectedDeviceMacAddress(row.find("th").eq(3).text());
                        myDevice.setConnectedDeviceIPv4Address(row.find("th").eq(0).text());
                        myDevice.setConnectedDeviceBlockable(true);

                        connectedDevicesList.add(myDevice);
                    }
                }
                // The list is replaced, not merged, so a table holding only its header row clears
                // the connected devices.
                MiFiModel.INSTANCE.connectedDevices = connectedDevicesList;
                eventBus.post(MiFiModel.INSTANCE);
            }
        });
    }

    @Override
    public void blockDevice(String connectedDeviceMACAddress, Handler<Boolean> handler) {

    }

    @Override
    public void unblockDevice(String connectedDeviceMACAddress, Handler<Boolean> handler) {

    }

    @Override
    public void loadNotifications() {

    }

    @Override
    public void markNotificationsAsRead() {

    }

    @Override
    public void loadDeviceInfo() {
        restService.getDeviceInfo(new JerryMiFiCallback(errorHandler) {
            @Override
            public void handle(Jerry bodyDoc) {
                // Values are read by position from the second table of the seventh div.data block,
                // where rows 6, 3, 5 and 8 hold IMEI, modem firmware, phone number and PRI
                // version; the page must keep that layout for these selectors to match.
                MiFiModel.INSTANCE.imei = bodyDoc.$("div.data:nth-child(7) > table:nth-child(2) > tr:nth-child(6) > td:nth-child(2)").text().trim();
                MiFiModel.INSTANCE.modemFWVersion = bodyDoc.$("div.data:nth-child(7) > table:nth-child(2) > tr:nth-child(3) > td:nth-child(2)").text().trim();
                MiFiModel.INSTANCE.phoneNumber = bodyDoc.$("div.data:nth-child(7) > table:nth-child(2) > tr:nth-child(5) > td:nth-child(2)").text().trim();
                MiFiModel.INSTANCE.priVersion = bodyDoc.$("div.data:nth-child(7) > table:nth-child(2) > tr:nth-child(8) > td:nth-child(2)").text().trim();
                eventBus.post(MiFiModel.INSTANCE);
            }
        });
    }

    @Override
    public boolean isBatteryPercentageSupported() {
        return false;
    }

    @Override
    public Boolean isRoamingSupported() {
        return true;
    }

    @Override
    public Boolean isDomesticRoamingSupported() {
        return true;
    }

    @Override
    public Boolean isInternationalRoamingSupported() {
        return true;
    }

    @Override
    public Boolean isBlockClickable() {
        return false;
    }

    @Override
    public String getFriendlyURL() {
        return null;
    }

    private void getWifiSettings() {
        restService.getWirelessSettings(new JerryMiFiCallback(errorHandler) {
            @Override
            public void handle(Jerry bodyDoc) {
                try {
                    WiFiSettings wiFiSettings = MiFiModel.INSTANCE.wifiSettings;
                    // WiCurrPf decides the security: "Open" means no key is read and security is
                    // NONE, while any other profile reads WiKey and marks it SECURE.
                    String currProfile = bodyDoc.$("input[name=\"WiCurrPf\"]").attr("value");
                    wiFiSettings.setWiFiSSID(bodyDoc.$("input[name=\"WiSsid\"]").attr("value"));

                    if (currProfile.equals("Open")) {
                        wiFiSettings.setWiFiSecurity(WiFiSettings.WiFiSecurity.NONE);
                    } else {
                        wiFiSettings.setWiFiKey(bodyDoc.$("input[name=\"WiKey\"]").attr("value"));
                        wiFiSettings.setWiFiSecurity(WiFiSettings.WiFiSecurity.SECURE);
                    }
                    eventBus.post(MiFiModel.INSTANCE);

                } catch (Exception e) {
                    // Any exception while scraping is logged and reported externally; fields set
                    // before it keep their new values, but no event is posted.
                    Log.e(TAG, "Error retrieving data from the response", e);
                    Helpers.ExternalLogger.log(Log.ERROR, TAG, "Error getting advanced settings. ");
                    Helpers.ExternalLogger.logException(e);

                }
            }
        });
    }

    private void getAdvancedSettings() {
        restService.getAdvancedSettings(new JerryMiFiCallback(errorHandler) {
            @Override
            public void handle(Jerry bodyDoc) {
                try {

                    WiFiSettings wiFiSettings = MiFiModel.INSTANCE.wifiSettings;
                    CellularServiceSettings cellularServiceSettings = MiFiModel.INSTANCE.cellularServiceSettings;

                    // Each hidden input holds "1" when enabled; any other value reads as disabled.
                    wiFiSettings.setWiFiSSIDBroadcastEnabled(bodyDoc.$("input[name=\"WiSsidBroadcast\"]").attr("value").equals("1"));
                    cellularServiceSettings.setDomesticRoamingEnabled(bodyDoc.$("input[name=\"MoRoaming\"]").attr("value").equals("1"));
                    cellularServiceSettings.setInternationalRoamingEnabled(bodyDoc.$("input[name=\"MoRoamInt\"]").attr("value").equals("1"));

                    eventBus.post(MiFiModel.INSTANCE);
                } catch (Exception e) {
                    // A parse error is only logged; no event is posted, and fields set before it
                    // keep their new values.
                    Log.e(TAG, "Failed to parse response!", e);
                }

            }
        });
    }

    private void getServiceStatus() {
        restService.getSrvStatus(new MiFiCallback<Response>(errorHandler) {
            @Override
            public void handle(Response response) {
                String bodyText = Helpers.text(response);
                if (bodyText != null) {
                    // The status text is a list of key=value pairs separated by ESC characters
                    String[] array = bodyText.split("\u001B");
                    // Only entries that split into exactly two parts are kept: "WwRssi=3" is
                    // stored, while "A=B=C" (three parts) and "Key=" (split drops the trailing
                    // empty part, leaving one) are skipped.
                    Map<String, String> map = new HashMap<>();
                    String[] rowArray;
                    for (String s : array) {
                        rowArray = s.split("=");
                        if (rowArray.length == 2) {
                            map.put(rowArray[0], rowArray[1]);
                        }
                    }
                    // Battery and cellular status are filled before the single post; the SIM is
                    // always reported ready, since the report is not read for it.
                    getBatteryStatus(map);
                    getCellularServiceStatus(map);
                    MiFiModel.INSTANCE.simStatus = new SimStatus(Constants.SimStatus.Ready.toString());
                    eventBus.post(MiFiModel.INSTANCE);
                } else {
                    // A body that cannot be read goes to the error handler with a null error.
                    errorHandler.handle(null);
                }
            }
        });
    }

    private void getBatteryStatus(Map<String, String> map) {
        BatteryStatus batteryStatus = new BatteryStatus();
        batteryStatus.setBatteryPresent(true);
        // BaBattStat is scaled by 25, e.g. 3 becomes 75 percent; charging is any BaBattChg value
        // other than "0". Both keys must be present for parseInt and equals to get a value.
        batteryStatus.setBatteryChargeLevelPercentage(Integer.parseInt(map.get("BaBattStat")) * 25);
        batteryStatus.setBatteryChargingState(!map.get("BaBattChg").equals("0"));

        MiFiModel.INSTANCE.batteryStatus = batteryStatus;
    }

    private void getCellularServiceStatus(Map<String, String> map) {
        CellularServiceStatus cellularServiceStatus = new CellularServiceStatus();
        try {

            // A missing or non-numeric code throws NumberFormatException, which is logged and
            // leaves the status unset; any other runtime error sets "Unexpected" and is reported
            // externally along with the raw value.
            cellularServiceStatus.setCurrentServiceStatus(responseStatuses.get(Integer.parseInt(map.get("WwConnStatus"))));
        } catch (NumberFormatException e) {
            Log.e(TAG, "Could not parse Connection Status");
        } catch (RuntimeException re) {
            Log.e(TAG, "Could not get the proper response from the map", re);
            cellularServiceStatus.setCurrentServiceStatus("Unexpected");
            Helpers.ExternalLogger.log(Log.ERROR, TAG, "Could not get the proper response from the map for ConnStatus, expected INT, GOT: " + map.get("WwConnStatus"));
        }
        // Signal bars are WwRssi parsed as an integer; network name and technology are copied as
        // text.
        cellularServiceStatus.setCurrentSignalStrengthInBars(Integer.parseInt(map.get("WwRssi")));
        cellularServiceStatus.setCurrentCarrierNetworkName(map.get("WwNetwkName"));
        cellularServiceStatus.setCurrentWirelessTechnology(map.get("WwNetkTech"));
        // Roaming value "0" becomes "NotRoaming"; any other value is stored as its raw text.
        switch (map.get("WwRoaming")) {
            case "0":
                cellularServiceStatus.setCurrentRoamingState("NotRoaming");
                break;
            default:
                cellularServiceStatus.setCurrentRoamingState(map.get("WwRoaming"));
        }

        // A fresh object replaces the model's status, so no value from an earlier report survives.
        MiFiModel.INSTANCE.cellularServiceStatus = cellularServiceStatus;
    }
}
