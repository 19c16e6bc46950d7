/*
 * Reads and writes the device's state through its web UI pages and stores the results in the
 * shared MiFiModel.INSTANCE singleton, posting that singleton on eventBus after each update. Pages
 * are fetched through mifi.cgi with the secure token. The inner callback classes accept a page
 * only when it still shows the device footer and a Logout link. loadEverything starts the status,
 * Wi-Fi and client-list requests without waiting on one another, so subscribers receive several
 * partial updates. Saving Wi-Fi settings sends two form posts, and updates the model and restarts
 * the device only after both have succeeded.
 */
package com.obnonix.app.service.mifi4510;

import android.util.Log;

import com.obnonix.app.model.BatteryStatus;
import com.obnonix.app.model.CellularServiceStatus;
import com.obnonix.app.model.ConnectedDevice;
import com.obnonix.app.model.MiFiModel;
import com.obnonix.app.model.SimStatus;
import com.obnonix.app.model.WiFiSettings;
import com.obnonix.app.service.AbstractMiFiManager;
import com.obnonix.app.service.Handler;
import com.obnonix.app.service.JerryMiFiCallback;
import com.obnonix.app.service.JerryTextMiFiCallback;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jodd.jerry.Jerry;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("UnusedDeclaration")
public class _4510MiFiManager extends AbstractMiFiManager<MiFi4510WebUIService> implements MiFiManager {
    private static final String TAG = _4510MiFiManager.class.getSimpleName();
    /**
     * The login page's stoken value, sent with every POST this manager makes.
     */
    private final String secureToken;

    public _4510MiFiManager(MiFi4510WebUIService restService, RetrofitErrorHandler errorHandler, String secureToken) {
        super(restService, errorHandler);
        this.secureToken = secureToken;
    }

    @Override
    public void loadEverything() {
        getServiceStatus(); // battery, roaming state, signal strength, etc.
        getWifiSettings(); // wifi ssid, pass, state
        loadDevices(); // connected devices
    }

    @Override
    public void saveCellularServiceSettings(Boolean domesticRoaming, Boolean internationalRoaming, Handler<Boolean> handler) { }

    @Override
    public void saveWiFiSettings(final String ssid, final String password, final Boolean ssidBroadcast, final Handler<Boolean> handler) {
        // The wireless.html page is fetched only so that its login check runs; its content is not
        // read before the two posts.
        restService.postMifiCgi("wireless.html", "get", secureToken, new _4510Callback(errorHandler) {
            @Override
            public void handle(Jerry page) {
                // This is the model's live settings object, so the new values appear in the model
                // only once both posts have succeeded.
                final WiFiSettings newSettings = MiFiModel.INSTANCE.wifiSettings;
                final AtomicBoolean firstRequestComplete = new AtomicBoolean(false);
                final AtomicBoolean errorOccurred = new AtomicBoolean(false);

                // Shared by both requests; acts once the second one has finished
                Callback<Response> callback = new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        // Trace: the first success finds firstRequestComplete false and only sets
                        // it; the second finds it true and, if no failure was recorded, applies
                        // the values, reports true and restarts.
                        if (firstRequestComplete.getAndSet(true) && !errorOccurred.get()) {
                            newSettings.setWiFiSSID(ssid);
                            newSettings.setWiFiKey(password);
                            newSettings.setWiFiSSIDBroadcastEnabled(ssidBroadcast);
                            eventBus.post(MiFiModel.INSTANCE);
                            handler.handle(true);
                            restart();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failure that arrives first, or after a success, reports false and sets
                        // errorOccurred, which stops a later success or failure from reporting.
                        if (!firstRequestComplete.getAndSet(true) || !errorOccurred.get()) {
                            errorOccurred.set(true);
                            handler.handle(false);
                        }
                    }
                };

                // Only ssid, password and stoken vary; the security profile fields are always sent
                // as the same fixed strings.
                restService.postWifiSettings(
                        "Secure",
                        ssid,
                        "bgn",
                        "0",
                        "WPA2-AES",
                        password,
                        "updateSetProfile",
                        "wifi_restart.html",
                        "secure",
                        "1",
                        "Secure",
                        "bgn",
                        "0",
                        "WPA2-AES",
                        "0",
                        "0",
                        secureToken,
                        callback);

                // ssidBroadcast is unboxed here, so it must not be null; when it is false the
                // NP_WiSsidBroadcast field is null and is left out of the form.
                restService.postBroadcastSettings(
                        ssidBroadcast ? "NP_WiSsidBroadcast" : null,
                        ssidBroadcast ? "1" : "0",
                        "NP_RoDhcp",
                        "NP_RoVpnPass",
                        "en",
                        "0",
                        "0",
                        "Apply",
                        "save",
                        "1",
                        "1",
                        "0",
                        "0",
                        "en",
                        "1",
                        "1",
                        "1",
                        "0",
                        "",
                        secureToken,
                        "5",
                        "5",
                        callback);
            }

            @Override
            public void failure(RetrofitError error) {
                handler.handle(false);
            }
        });
    }

    @Override
    public void loadDevices() {
        // Uses the plain JerryMiFiCallback, so this page does not go through the login check that
        // the _4510 callbacks add.
        restService.postMifiCgi("clientlist.html", "get", secureToken, new JerryMiFiCallback(errorHandler) {
            @Override
            public void handle(Jerry page) {
                List<ConnectedDevice> connectedDevicesList = new ArrayList<ConnectedDevice>();
                // Each table row is one client; the first row holds column headers and is skipped
                // using rowIndex.
                Jerry content = page.$(".clients > tr");
                int rowIndex = 0;

                for (Jerry row : content) {
                    //Ignore header row
                    if (rowIndex++ == 0) {
                        continue;
                    }

                    // 1- IPv4, 3- hostname, 4- Mac
                    ConnectedDevice myDevice = new ConnectedDevice();
                    myDevice.setConnectedDeviceApplianceType("Generic");
                    myDevice.setConnectedDeviceFriendlyName("");

                    myDevice.setConnectedDeviceHostName(row.find("th:nth-child(3)").text());
                    myDevice.setConnectedDeviceMacAddress(row.find("th:nth-child(4)").text());
                    myDevice.setConnectedDeviceIPv4Address(row.find("th:nth-child(1)").text());
                    myDevice.setConnectedDeviceBlockable(true);

                    connectedDevicesList.add(myDevice);
                }

                // The list is replaced as a whole; a table holding only its header row leaves an
                // empty list.
                MiFiModel.INSTANCE.connectedDevices = connectedDevicesList;
                eventBus.post(MiFiModel.INSTANCE);
            }
        });
    }

    // Not supported on this device
    @Override
    public void blockDevice(String mac, Handler<Boolean> handler) { }

    // Not supported on this device
    @Override
    public void unblockDevice(String mac, Handler<Boolean> handler) { }

    // Not supported on this device
    @Override
    public void loadNotifications() { }

    // Not supported on this device
    @Override
    public void markNotificationsAsRead() { }

    @Override
    public boolean isBatteryPercentageSupported() { return false; }
    @Override
    public Boolean isRoamingSupported() { return false; }
    @Override
    public Boolean isDomesticRoamingSupported() { return false; }
    @Override
    public Boolean isBlockClickable() { return false; }
    @Override
    public Boolean isInternationalRoamingSupported() { return false; }
    @Override
    public String getFriendlyURL() { return null; }

    @Override
    public void loadDeviceInfo() {
        // Values are read by cell position in the adminstd table, for example the IMEI from row 4,
        // cell 2; all of them are trimmed.
        restService.postMifiCgi("diag.html", "get", secureToken, new _4510Callback(errorHandler) {
            @Override
            public void handle(Jerry page) {
                MiFiModel.INSTANCE.imei = page.$("table.adminstd > tr:nth-child(4) > td:nth-child(2)").text().trim();
                MiFiModel.INSTANCE.phoneNumber = page.$("table.adminstd > tr:nth-child(3) > td:nth-child(4)").text().trim();
                MiFiModel.INSTANCE.modemFWVersion = page.$("table.adminstd > tr:nth-child(6) > td:nth-child(4)").text().trim();
                MiFiModel.INSTANCE.softwareVersion = page.$("table.adminstd > tr:nth-child(6) > td:nth-child(2)").text().trim();

                eventBus.post(MiFiModel.INSTANCE);
            }
        });
    }

    /**
     * Asks the device to restart; success is only logged and nobody is notified.
     */
    private void restart() {
        restService.restart("restart", secureToken, new MiFiCallback<Response>(errorHandler) {
            @Override
            public void handle(Response response) {
                Log.i(TAG, "Restart successful");
            }
        });
    }

    private void getWifiSettings() {
        // Two chained fetches: wireless.html gives the SSID, key and profile from script
        // variables, then advanced.html gives the broadcast state, and only the second posts the
        // model.
        restService.postMifiCgi("wireless.html", "get", secureToken, new _4510TextCallback(errorHandler) {
            @Override
            public void handle(Jerry jerry, String document) {
                final WiFiSettings wiFiSettings = MiFiModel.INSTANCE.wifiSettings;

                // Defaults to empty strings, so an SSID variable missing from the page clears the
                // stored SSID.
                String wifiPassword = "";
                String ssid = "";
                //Set ssid/pass
                Pattern regexPattern = Pattern.compile("var ssid=\"([^\"]+)\"");
                Matcher matcher = regexPattern.matcher(document);
                if(matcher.find()) {
                    ssid = matcher.group(1);
                }
                regexPattern = Pattern.compile("var keystr=\"([^\"]+)\"");
                matcher = regexPattern.matcher(document);
                if(matcher.find()) {
                    wifiPassword = matcher.group(1);
                }

                // set security
                regexPattern = Pattern.compile("var currProfile=\"([^\"]+)\"");
                matcher = regexPattern.matcher(document);
                // With no currProfile match the security setting is left as it was; for "Open" the
                // stored key is not touched.
                if(matcher.find()) {
                    if(matcher.group(1).equals("Open"))
                        wiFiSettings.setWiFiSecurity(WiFiSettings.WiFiSecurity.NONE);
                    else {
                        wiFiSettings.setWiFiSecurity(WiFiSettings.WiFiSecurity.SECURE);
                        wiFiSettings.setWiFiKey(wifiPassword);
                    }
                }

                wiFiSettings.setWiFiSSID(ssid);

                //Set SSID broadcast state
                restService.postMifiCgi("advanced.html", "get", secureToken, new _4510Callback(errorHandler) {
                    @Override
                    public void handle(Jerry jerry) {
                        Jerry broadcastSsid = jerry.$("input[name=WiSsidBroadcast]");
                        // Broadcast counts as enabled only when the input's value is exactly "1".
                        Boolean wifiBroadcastState = broadcastSsid != null && "1".equals(broadcastSsid.attr("value"));
                        wiFiSettings.setWiFiSSIDBroadcastEnabled(wifiBroadcastState);
                        eventBus.post(MiFiModel.INSTANCE);
                    }
                });
            }
        });
    }

    private void getServiceStatus() {
        // After the status text is parsed, three helpers fill the model and a single post follows.
        restService.getSrvStatus(new MiFiCallback<Response>(errorHandler) {
            @Override
            public void handle(Response result) {
                if(result != null) {
                    // Status is a list of key=value pairs separated by ESC characters
                    String[] array = Helpers.text(result).split("\u001b");
                    Map<String, String> map = new HashMap<String, String>();
                    for(String s : array) {
                        // Keeps only pairs that split into exactly two parts: "WwRssi=3" gives
                        // WwRssi→3, while "Key=" splits to one part and "A=B=C" to three, so both
                        // are dropped.
                        String[] rowArray = s.split("=");
                        if(rowArray.length == 2)
                            map.put(rowArray[0], rowArray[1]);
                    }
                    getBatteryStatus(map);
                    getCellularServiceStatus(map);
                    getSimStatus(map);
                    eventBus.post(MiFiModel.INSTANCE);
                }
                else
                    errorHandler.handle(null);
            }
        });
    }

    private void getBatteryStatus(Map<String, String> map) {
        BatteryStatus batteryStatus = new BatteryStatus();
        batteryStatus.setBatteryPresent(true);
        // BaBattStat must be present and an integer; each step counts 25%, so 3 gives 75.
        batteryStatus.setBatteryChargeLevelPercentage(Integer.parseInt(map.get("BaBattStat")) * 25);
        // Any value other than "0" counts as charging.
        batteryStatus.setBatteryChargingState(map.get("BaBattChg").equals("0") ? false : true);
        MiFiModel.INSTANCE.batteryStatus = batteryStatus;
    }

    private void getCellularServiceStatus(Map<String, String> map) {
        CellularServiceStatus cellularServiceStatus = new CellularServiceStatus();
        // A switch on a null String throws NullPointerException, so the status text must contain
        // WwConnStatus.
        switch(map.get("WwConnStatus")) {
            case "Connected":
                cellularServiceStatus.setCurrentServiceStatus("InService");
                break;
            case "Searching":
                cellularServiceStatus.setCurrentServiceStatus("Searching");
                break;
            default:
                cellularServiceStatus.setCurrentServiceStatus("NoService");
                break;
        }
        // WwRssi is used directly as the bar count and must parse as an integer.
        cellularServiceStatus.setCurrentSignalStrengthInBars(Integer.parseInt(map.get("WwRssi")));
        cellularServiceStatus.setCurrentCarrierNetworkName(map.get("WwNetwkName"));
        cellularServiceStatus.setCurrentWirelessTechnology(map.get("WwNetkTech"));
        // Values 0, 1 and 2 map to the three roaming states; anything else counts as not roaming.
        switch(map.get("WwRoaming")) {
            case "0":
                cellularServiceStatus.setCurrentRoamingState("NotRoaming");
                break;
            case "1":
                cellularServiceStatus.setCurrentRoamingState("DomesticRoaming");
                break;
            case "2":
                cellularServiceStatus.setCurrentRoamingState("InternationalRoaming");
                break;
            default:
                cellularServiceStatus.setCurrentRoamingState("NotRoaming");
                break;
        }
        MiFiModel.INSTANCE.cellularServiceStatus = cellularServiceStatus;
    }

    /**
     * Connected and Searching, the words that getCellularServiceStatus reads from this key, map to
     * Ready as 0..4 do; any other value maps to SimError.
     */
    private void getSimStatus(Map<String, String> map) {
        Constants.SimStatus simStatus;
        switch(map.get("WwConnStatus")) {
            case "Connected":
            case "Searching":
            case "0":
            case "1":
            case "2":
            case "3":
            case "4":
                simStatus = Constants.SimStatus.Ready;
                break;
            case "5":
            case "6":
            case "7":
                simStatus = Constants.SimStatus.NotValid;
                break;
            case "8":
                simStatus = Constants.SimStatus.NotPresent;
                break;
            case "9":
                simStatus = Constants.SimStatus.PINLocked;
                break;
            default:
                simStatus = Constants.SimStatus.SimError;
        }
        // The model stores the enum's name, for example "Ready", rather than the enum itself.
        MiFiModel.INSTANCE.simStatus = new SimStatus(simStatus.name());
    }

    /**
     * The same footer and Logout checks that discovery uses; both must pass.
     */
    public boolean isLoggedIn(Jerry jerry) {
        return jerry.$("#textfooter").text().contains("4510") && jerry.$("#logoutdiv .logout").text().contains("Logout");
    }

    /**
     * Base for callbacks that need the raw page text as well as the parsed page, for regex over
     * inline scripts.
     */
    private abstract class _4510TextCallback extends JerryTextMiFiCallback {
        public _4510TextCallback(RetrofitErrorHandler errorHandler) {
            super(errorHandler);
        }

        @Override
        public boolean isValid(Jerry jerry, String document) {
            return isLoggedIn(jerry);
        }
    }

    /**
     * Base for callbacks that need only the parsed page; it adds the logged-in check.
     */
    private abstract class _4510Callback extends JerryMiFiCallback {

        public _4510Callback(RetrofitErrorHandler errorHandler) {
            super(errorHandler);
        }

        @Override
        public boolean isValid(Jerry jerry) {
            return isLoggedIn(jerry);
        }
    }
}
