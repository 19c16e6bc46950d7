/*
 * Reads and writes device state after login. It requests HTML pages through mifi.cgi with the
 * stored stoken and scrapes them into the shared MiFiModel.INSTANCE singleton. Each loader is
 * asynchronous and supplies an isValid test, which requires the 4620 model text and a Logout link,
 * together with a handle method. The handle method updates one part of the model and posts the
 * whole model on the event bus. loadEverything starts four independent loads whose replies can
 * arrive in any order. Saving Wi-Fi settings first fetches wireless.html, then posts two forms
 * side by side and reports once both have answered. Blocking, notifications and cellular settings
 * saves are empty methods here.
 */
package com.obnonix.app.service.mifi4620l;

import com.obnonix.app.model.BatteryStatus;
import com.obnonix.app.model.CellularServiceStatus;
import com.obnonix.app.model.ConnectedDevice;
import com.obnonix.app.model.DataUsageStatistics;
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

public class _4620LMiFiManager extends AbstractMiFiManager<MiFi4620LWebUIService> implements MiFiManager {

    /**
     * stoken from the login page; every request made by this class sends it back.
     */
    private final String secureToken;

    public _4620LMiFiManager(String secureToken, MiFi4620LWebUIService restService, RetrofitErrorHandler errorHandler) {
        super(restService, errorHandler);
        this.secureToken = secureToken;
    }

    @Override
    public void loadEverything() {
        // The four requests are issued without waiting on each other, so their model updates and
        // event posts can land in any order. loadDeviceInfo is not part of this set and has to be
        // called on its own.
        getServiceStatus();
        getDataUsage();
        getWifiSettings();
        loadDevices();
    }

    @Override
    public void saveCellularServiceSettings(Boolean data_roaming, Boolean data_roaming_international, Handler<Boolean> handler) {}

    @Override
    public void saveWiFiSettings(final String ssid, final String password, final Boolean ssidBroadcast, final Handler<Boolean> handler) {
        // handle never reads the fetched page; the request lets isValid confirm the session is
        // still logged in before the two posts are sent.
        restService.postMifiCgi("wireless.html", "get", secureToken, new JerryMiFiCallback(errorHandler) {
            public boolean isValid(Jerry page) {
                return page.$("#bottom_model_info").text().contains("4620") && page.$("#main-top-inner > .right > a").text().contains("Logout");
            }

            public void handle(Jerry page) {
                final WiFiSettings newSettings = MiFiModel.INSTANCE.wifiSettings;
                // These two flags coordinate the two posts below, whose callbacks may run in
                // either order.
                final AtomicBoolean firstRequestComplete = new AtomicBoolean(false);
                final AtomicBoolean errorOccurred = new AtomicBoolean(false);

                // Shared by both requests; the result is reported once the second one completes
                final Callback<Response> callback = new Callback<Response>() {
                    public void success(Response response, Response response2) {
                        // getAndSet returns false for whichever reply arrives first. So only the
                        // second reply, if it succeeds and no failure came before it, updates the
                        // model and reports true.
                        if (firstRequestComplete.getAndSet(true) && !errorOccurred.get()) {
                            newSettings.setWiFiSSID(ssid);
                            newSettings.setWiFiKey(password);
                            newSettings.setWiFiSSIDBroadcastEnabled(ssidBroadcast);
                            eventBus.post(MiFiModel.INSTANCE);
                            handler.handle(true);
                        }
                    }

                    public void failure(RetrofitError error) {
                        // A failure that arrives first, or after a success, reports false; a
                        // failure after a failure reports nothing more.
                        if (!firstRequestComplete.getAndSet(true) || !errorOccurred.get()) {
                            errorOccurred.set(true);
                            handler.handle(false);
                        }
                    }
                };

                // The profile, mode, channel and security are fixed (Secure, bgn, 0, WPA2-AES), so
                // every save writes a WPA2-AES network with the given SSID and key.
                restService.postWifiSettings("Secure", ssid, "bgn", "1", "0", "WPA2-AES", password, "updateSetProfile", "wifi_restart.html", "secure", "1", "Secure", "bgn", "0", "WPA2-AES", "0", secureToken, callback);
                // The first argument is null when broadcast is off, and Retrofit 1 ignores null
                // field values, so NP_WiSsidBroadcast is then left out of the form while
                // WiSsidBroadcast carries 1 or 0. Every other argument is a fixed value, given in
                // the order of postBroadcastSettings.
                restService.postBroadcastSettings(ssidBroadcast ? "NP_WiSsidBroadcast" : null, "10", "NP_RoVpnPass", "10110", "30", "60", "2", "en", "0", "0", "", "save", "1", ssidBroadcast ? "1" : "0", "2", "0", "0", "en", "1", "0", "0", "1", "0", "0", "2", "5", "60", "advanced.html", "", secureToken,"10", "10", "30", callback);
            }

            // Reports false when the wireless.html request itself fails; in that case neither post
            // is sent.
            public void failure(RetrofitError error) {
                handler.handle(false);
            }
        });
    }

    /**
     * Rebuilds the connected device list from the clients table on connectedevices.html, replacing
     * the previous list instead of merging into it.
     */
    public void loadDevices() {
        restService.postMifiCgi("connectedevices.html", "get", secureToken, new JerryMiFiCallback(errorHandler) {
            public boolean isValid(Jerry page) {
                return page.$("#bottom_model_info").text().contains("4620") && page.$("#main-top-inner > .right > a").text().contains("Logout");
            }

            public void handle(Jerry page) {
                List<ConnectedDevice> connectedDevicesList = new ArrayList<>();

                // Each table row becomes one device, with cells 0, 1 and 2 giving the friendly
                // name, host name and MAC address. An empty table yields an empty list.
                Jerry content = page.$("#clients > table > tbody > tr");
                for (Jerry row : content) {
                    ConnectedDevice myDevice = new ConnectedDevice();
                    myDevice.setConnectedDeviceApplianceType("Generic");
                    myDevice.setConnectedDeviceFriendlyName(row.find("td").eq(0).text());
                    myDevice.setConnectedDeviceHostName(row.find("td").eq(1).text());
                    myDevice.setConnectedDeviceMacAddress(row.find("td").eq(2).text());
                    myDevice.setConnectedDeviceBlockable(true);
                    connectedDevicesList.add(myDevice);
                }

                MiFiModel.INSTANCE.connectedDevices = connectedDevicesList;
                eventBus.post(MiFiModel.INSTANCE);
            }
        });
    }

    @Override
    public void blockDevice(String mac, Handler<Boolean> handler) {
    }

    @Override
    public void unblockDevice(String mac, Handler<Boolean> handler) {
    }

    @Override
    public void loadNotifications() {
    }

    @Override
    public void markNotificationsAsRead() {
    }

    public void loadDeviceInfo() {
        // Makes two independent page fetches, and each one posts the model once its own fields are
        // set. Values are found by the position of the list item inside the third div, not by a
        // label.
        restService.postMifiCgi("systatus.html", "get", secureToken, new JerryMiFiCallback(errorHandler) {
            public boolean isValid(Jerry page) {
                return page.$("#bottom_model_info").text().contains("4620") && page.$("#main-top-inner > .right > a").text().contains("Logout");
            }

            public void handle(Jerry page) {
                // IMEI, modem firmware and software version come from items 3, 7 and 5 of the same
                // list.
                MiFiModel.INSTANCE.imei = page.$("#content-inner > div:nth-child(3) > ul > li:nth-child(3) > div.form-items").text().trim();
                MiFiModel.INSTANCE.modemFWVersion = page.$("#content-inner > div:nth-child(3) > ul > li:nth-child(7) > div.form-items").text().trim();
                MiFiModel.INSTANCE.softwareVersion = page.$("#content-inner > div:nth-child(3) > ul > li:nth-child(5) > div.form-items").text().trim();
                eventBus.post(MiFiModel.INSTANCE);
            }
        });

        restService.postMifiCgi("diag.html", "get", secureToken, new JerryMiFiCallback(errorHandler) {
            public boolean isValid(Jerry page) {
                return page.$("#bottom_model_info").text().contains("4620") && page.$("#main-top-inner > .right > a").text().contains("Logout");
            }

            public void handle(Jerry page) {
                // The phone number is item 2 of the matching list on diag.html.
                MiFiModel.INSTANCE.phoneNumber = page.$("#content-inner > div:nth-child(3) > ul > li:nth-child(2) > div.form-items").text().trim();
                eventBus.post(MiFiModel.INSTANCE);
            }
        });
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
    public Boolean isBlockClickable() {
        return false;
    }

    @Override
    public Boolean isInternationalRoamingSupported() {
        return false;
    }

    @Override
    public String getFriendlyURL() {
        return null;
    }

    private void getDataUsage() {
        restService.postMifiCgi("wwan.html", "get", secureToken, new JerryMiFiCallback(errorHandler) {
            public boolean isValid(Jerry page) {
                return page.$("#bottom_model_info").text().contains("4620") && page.$("#main-top-inner > .right > a").text().contains("Logout");
            }

            public void handle(Jerry page) {
                // The text is a number, a space and a unit, and only the part before the first
                // space is parsed. For 1234.7 followed by a unit, the stored value is 1234,
                // because parsing through double accepts a decimal point and the cast drops the
                // fraction. An empty or non-numeric first word throws NumberFormatException, which
                // is not caught here.
                String[] bytesReceivedText = page.$("#sessionRx").text().split(" ");
                String[] bytesTransmittedText = page.$("#sessionTx").text().split(" ");
                long bReceived = (long)Double.parseDouble(bytesReceivedText[0]);
                long bTransmitted = (long)Double.parseDouble(bytesTransmittedText[0]);

                // The constructor takes transmitted bytes first, then received bytes.
                MiFiModel.INSTANCE.dataUsageStatistics = new DataUsageStatistics(bTransmitted, bReceived);
                eventBus.post(MiFiModel.INSTANCE);
            }
        });
    }

    /**
     * Reads the SSID, key and profile from script variables in wireless.html, then chains a
     * request for advanced.html to get the broadcast flag. The model is posted only from the
     * second handler, so if that handler does not run, the first page's values are set but never
     * announced.
     */
    private void getWifiSettings() {
        restService.postMifiCgi("wireless.html", "get", secureToken, new JerryTextMiFiCallback(errorHandler) {
            public boolean isValid(Jerry page, String text) {
                return page.$("#bottom_model_info").text().contains("4620") && page.$("#main-top-inner > .right > a").text().contains("Logout");
            }

            public void handle(Jerry page, String text) {
                final WiFiSettings wiFiSettings = MiFiModel.INSTANCE.wifiSettings;

                String wifiSSID = "";
                // The pattern [^"]+ needs at least one character, so a missing or empty ssid
                // leaves wifiSSID as "", which is still written to the settings below.
                Pattern regexPattern = Pattern.compile("var ssid=\"([^\"]+)\"");
                Matcher matcher = regexPattern.matcher(text);
                if (matcher.find()) {
                    wifiSSID = matcher.group(1);
                }

                String wifiPassword = "";
                Pattern regexPattern2 = Pattern.compile("var keystr=\"([^\"]+)\"");
                Matcher matcher2 = regexPattern2.matcher(text);
                if (matcher2.find()) {
                    wifiPassword = matcher2.group(1);
                }

                Pattern regexPattern3 = Pattern.compile("var currProfile=\"([^\"]+)\"");
                Matcher matcher3 = regexPattern3.matcher(text);
                // With no currProfile, security and key keep their earlier values. Open sets NONE,
                // and any other profile sets SECURE and stores the scraped key.
                if (matcher3.find()) {
                    String currProfile = matcher3.group(1);
                    if(currProfile.equals("Open")) {
                        wiFiSettings.setWiFiSecurity(WiFiSettings.WiFiSecurity.NONE);
                    } else {
                        wiFiSettings.setWiFiSecurity(WiFiSettings.WiFiSecurity.SECURE);
                        wiFiSettings.setWiFiKey(wifiPassword);
                    }
                }

                wiFiSettings.setWiFiSSID(wifiSSID);

                restService.postMifiCgi("advanced.html", "get", secureToken, new JerryMiFiCallback(errorHandler) {
                    public boolean isValid(Jerry page) {
                        return page.$("#bottom_model_info").text().contains("4620") && page.$("#main-top-inner > .right > a").text().contains("Logout");
                    }

                    public void handle(Jerry page) {
                        Jerry broadcastSsid = page.$("input[name=WiSsidBroadcast]");
                        // Broadcast counts as enabled only when the input's value is exactly "1".
                        Boolean wifiBroadcastState = broadcastSsid != null && broadcastSsid.attr("value").equals("1");

                        wiFiSettings.setWiFiSSIDBroadcastEnabled(wifiBroadcastState);
                        eventBus.post(MiFiModel.INSTANCE);
                    }
                });
            }
        });
    }

    private void getServiceStatus() {
        restService.getSrvStatus(new MiFiCallback<Response>(errorHandler) {
            public void handle(Response result) {
                if (result != null) {
                    // Status text is a list of key=value pairs separated by ESC characters
                    String[] array = Helpers.text(result).split("\u001b");
                    Map<String, String> map = new HashMap<>();
                    for (String s : array) {
                        // An entry that does not split into exactly two parts is dropped, such as
                        // "a=" or "a=b=c". A repeated key keeps its last value.
                        String[] rowArray = s.split("=");
                        if (rowArray.length == 2) {
                            map.put(rowArray[0], rowArray[1]);
                        }
                    }

                    // All three parsers write into MiFiModel.INSTANCE before the single event post
                    // below. Each one reads its keys with map.get, so a key missing from the
                    // status makes it throw.
                    getBatteryStatus(map);
                    getCellularServiceStatus(map);
                    getSimStatus(map);
                    eventBus.post(MiFiModel.INSTANCE);
                } else {
                    errorHandler.handle(null);
                }
            }
        });
    }

    private void getBatteryStatus(Map<String, String> map) {
        BatteryStatus batteryStatus = new BatteryStatus();
        // Presence is set to true without being read from the status.
        batteryStatus.setBatteryPresent(true);
        try {
            // A missing or non-numeric BaBattCapacity makes parseInt throw NumberFormatException,
            // which is swallowed here and leaves the percentage unset.
            batteryStatus.setBatteryChargeLevelPercentage(Integer.parseInt(map.get("BaBattCapacity")));
        } catch (NumberFormatException e) {
        }
        // Any BaBattChg value other than "0" counts as charging; a missing key gives null, and
        // calling equals on it throws NullPointerException.
        batteryStatus.setBatteryChargingState(!map.get("BaBattChg").equals("0"));
        MiFiModel.INSTANCE.batteryStatus = batteryStatus;
    }

    private void getCellularServiceStatus(Map<String, String> map) {

        CellularServiceStatus cellularServiceStatus = new CellularServiceStatus();
        // Connected maps to InService and Searching stays Searching; any other text becomes
        // NoService. A switch on a missing key, which gives null, throws NullPointerException.
        switch (map.get("WwConnStatus")) {
            case "Connected":
                cellularServiceStatus.setCurrentServiceStatus("InService");
                break;
            case "Searching":
                cellularServiceStatus.setCurrentServiceStatus("Searching");
                break;
            default:
                cellularServiceStatus.setCurrentServiceStatus("NoService");
        }
        // WwRssi is used directly as the bar count; a missing or non-integer value throws
        // NumberFormatException, which is not caught here.
        cellularServiceStatus.setCurrentSignalStrengthInBars(Integer.parseInt(map.get("WwRssi")));
        cellularServiceStatus.setCurrentCarrierNetworkName(map.get("WwNetwkName"));
        cellularServiceStatus.setCurrentWirelessTechnology(map.get("WwNetwkTech"));

        // "0" becomes NotRoaming, and any other value is stored as its raw text.
        switch (map.get("WwRoaming")) {
            case "0":
                cellularServiceStatus.setCurrentRoamingState("NotRoaming");
                break;
            default:
                cellularServiceStatus.setCurrentRoamingState(map.get("WwRoaming"));
        }

        MiFiModel.INSTANCE.cellularServiceStatus = cellularServiceStatus;
    }

    private void getSimStatus(Map<String, String> map) {
        Constants.SimStatus simStatus;
        // Numeric SIM codes map to states, and any code not listed, such as 1 or 6, falls to
        // SimError.
        switch (map.get("WwSimStatus")) {
            case "2":
                simStatus = Constants.SimStatus.NotPresent;
                break;
            case "3":
                simStatus = Constants.SimStatus.Ready;
                break;
            case "4":
                simStatus = Constants.SimStatus.PINLocked;
                break;
            case "5":
                simStatus = Constants.SimStatus.PUKLocked;
                break;
            case "7":
                simStatus = Constants.SimStatus.NotValid;
                break;
            default:
                simStatus = Constants.SimStatus.SimError;
        }
        // The model stores the enum's name, so code 3 becomes "Ready".
        MiFiModel.INSTANCE.simStatus = new SimStatus(simStatus.name());
    }
}
