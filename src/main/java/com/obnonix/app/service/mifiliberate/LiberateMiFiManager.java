/*
 * Drives a device's web interface by chaining asynchronous requests on restService and turning the
 * HTML pages or status replies into values on the shared MiFiModel.INSTANCE. Reads such as
 * loadEverything fan out into independent requests, each of which writes its part of the model and
 * then posts the whole model on the event bus, so listeners may see several posts in any order.
 * Each write first fetches the status data to get gSecureToken, passes that token on the change
 * request and reports the outcome through a Boolean handler. A page is accepted only when it shows
 * no password input and its title contains "Liberate".
 */
package com.obnonix.app.service.mifiliberate;

import android.util.Log;

import com.obnonix.app.model.BatteryStatus;
import com.obnonix.app.model.CellularServiceSettings;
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
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jodd.jerry.Jerry;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LiberateMiFiManager implements MiFiManager {

    /**
     * Log tag used when number parsing in getDataUsage fails.
     */
    private static final String TAG = LiberateMiFiManager.class.getSimpleName();
    /**
     * Matches the plan header: "1.5 of 5 GB Plan Used" gives group 1 "1.5" (used), group 2 "5"
     * (limit) and group 3 "GB", one unit shared by both numbers.
     */
    final static Pattern dataUsagePattern     = Pattern.compile("([\\d.]+)\\sof\\s([\\d.]+)\\s(\\w{1,2})\\sPlan\\sUsed");
    /**
     * Matches the plan footer: "12 Days Remaining (next plan begins on Mar 5)" gives group 1 "5",
     * the day the next plan begins; the day count is matched but not captured.
     */
    final static Pattern planDatePattern      = Pattern.compile("\\d{1,2}\\sDays\\sRemaining\\s\\(next\\splan\\sbegins\\son\\s\\w{1,3}\\s(\\d{1,2})\\)");

    /**
     * Shared bus on which reads and the roaming and Wi-Fi saves post MiFiModel.INSTANCE after
     * updating it.
     */
    private final Bus eventBus = MiFiEvents.INSTANCE.bus;
    private final MiFiLiberateWebUIService restService;
    private final RetrofitErrorHandler errorHandler;

    public LiberateMiFiManager(MiFiLiberateWebUIService restService, RetrofitErrorHandler errorHandler) {
        this.restService = restService;
        this.errorHandler = errorHandler;
    }

    /**
     * Starts five independent requests without waiting on any of them; replies can arrive in any
     * order and each updates its own part of the model. Device info is not loaded here;
     * loadDeviceInfo must be called separately.
     */
    @Override
    public void loadEverything() {
        getServiceStatus();
        getDataUsage();
        getWifiSettings();
        getInternationalRoamingStatus();
        loadDevices();
    }

    /**
     * Only internationalRoaming is acted on; domesticRoaming is never read, which matches
     * isDomesticRoamingSupported returning false. The Wi-Fi page's content is not used; its
     * isValid check rejects a login page before the status request and the roaming change are
     * sent.
     */
    @Override
    public void saveCellularServiceSettings(final Boolean domesticRoaming, final Boolean internationalRoaming,
            final Handler<Boolean> handler) {
        restService.getWifiPage(new JerryMiFiCallback(errorHandler) {
            @Override
            public boolean isValid(Jerry page) {
                return !showsLoginForm(page) && page.$("title").text().contains("Liberate");
            }

            @Override
            public void handle(Jerry page) {
                restService.getSrvStatus(new MiFiCallback<StatusData>(errorHandler) {
                    @Override
                    public void handle(StatusData statusData) {
                        // The roaming change request must carry the token taken from this status
                        // reply.
                        String gSecureToken = statusData.getgSecureToken();
                        if(internationalRoaming) {
                           restService.enableRoaming(gSecureToken, new MiFiCallback<Response>(errorHandler) {
                               @Override
                               public void handle(Response result) {
                                   // everything ok. update local copy
                                   CellularServiceSettings cellularServiceSettings = new CellularServiceSettings();
                                   // A fresh settings object replaces the model's, so any other
                                   // values held by the previous one are dropped; listeners are
                                   // notified before the handler reports success.
                                   cellularServiceSettings.setInternationalRoamingEnabled(true);
                                   MiFiModel.INSTANCE.cellularServiceSettings = cellularServiceSettings;
                                   eventBus.post(MiFiModel.INSTANCE);
                                   handler.handle(true);
                               }

                               // A failed roaming request reports false and leaves the model
                               // untouched.
                               @Override public void failure(RetrofitError error) {
                                   handler.handle(false);
                               }
                           });
                        }
                        else {
                            restService.disableRoaming(gSecureToken, new MiFiCallback<Response>(errorHandler) {
                                @Override
                                public void handle(Response result) {
                                    // everything ok. update local copy
                                    CellularServiceSettings cellularServiceSettings = new CellularServiceSettings();
                                    cellularServiceSettings.setInternationalRoamingEnabled(false);
                                    MiFiModel.INSTANCE.cellularServiceSettings = cellularServiceSettings;
                                    eventBus.post(MiFiModel.INSTANCE);
                                    handler.handle(true);
                                }

                                @Override public void failure(RetrofitError error) {
                                    handler.handle(false);
                                }
                            });
                        }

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

    /**
     * Fetches the token, then sends two requests at once that share one callback; the handler gets
     * true only after both succeed, or false once, on the first failure.
     */
    @Override
    public void saveWiFiSettings(final String ssid, final String password, Boolean ssidBroadcast, final Handler<Boolean> handler) {
        restService.getSrvStatus(new MiFiCallback<StatusData>(errorHandler) {
            @Override
            public void handle(StatusData statusData) {
                // This is the model's own object, so the setters below change MiFiModel.INSTANCE
                // directly rather than a copy.
                final WiFiSettings newSettings = MiFiModel.INSTANCE.wifiSettings;
                final String gSecureToken = statusData.getgSecureToken();
                // The two flags coordinate the two replies: firstRequestComplete flips on
                // whichever reply is handled first, and errorOccurred records that false has
                // already been reported.
                final AtomicBoolean firstRequestComplete = new AtomicBoolean(false);
                final AtomicBoolean errorOccurred = new AtomicBoolean(false);

                Callback<Response> callback = new Callback<Response>() {
                    @Override
                    public void success(Response wifiSettings, Response response) {
                        Jerry page = Helpers.jerry(response);
                        // A reply showing the login form or lacking the title is treated as a
                        // failure.
                        if(!showsLoginForm(page) && page.$("title").text().contains("Liberate")) {
                            // as soon as both calls come back update local copy
                            if(firstRequestComplete.getAndSet(true) && !errorOccurred.get()) {
                                newSettings.setWiFiSSID(ssid);
                                newSettings.setWiFiKey(password);
                                newSettings.setWiFiSSIDBroadcastEnabled(ssidBroadcast);

                                eventBus.post(MiFiModel.INSTANCE);
                                handler.handle(true);
                            }
                        }
                        else {
                            failure(null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // only the first failed request may report the failure
                        if(!firstRequestComplete.getAndSet(true) || !errorOccurred.get()) {
                            errorOccurred.set(true);
                            handler.handle(false);
                        }
                    }
                };

                // update settings on the MiFi with a post request
                restService.postWiFiPage(ssid, "BG", "WPA2PSK", password, "10", "on", gSecureToken, "none", callback);
                // and call the callback above if the request goes through
                restService.postBroadcastInfo(ssidBroadcast ? "on" : null, "on", "0", "High", gSecureToken, callback);
            }

            @Override
            public void failure(RetrofitError error) {
                handler.handle(false);
            }
        });
    }

    /**
     * The Wi-Fi page serves only as a session check; the device lists are then rebuilt from
     * scratch and the model is posted once.
     */
    @Override
    public void loadDevices() {
        restService.getWifiPage(new JerryMiFiCallback(errorHandler) {
            @Override
            public boolean isValid(Jerry page) {
                return !showsLoginForm(page) && page.$("title").text().contains("Liberate");
            }

            @Override
            public void handle(Jerry page) {
                restService.getConnectedDevices(new MiFiCallback<ConnectedDevices>(errorHandler) {
                    @Override
                    public void handle(ConnectedDevices connectedDevices) {
                        if (connectedDevices != null) {
                            List<ConnectedDevice> connectedList = connectedDevices.getConnectedDevicesList();
                            List<BlockedDevice> blockedList = connectedDevices.getBlockedDevicesList();

                            // Blocked devices are converted first because the connected list is
                            // filtered against their MAC addresses.
                            List<com.obnonix.app.model.BlockedDevice> blockedDevicesList = new ArrayList<com.obnonix.app.model.BlockedDevice>();
                            for(int i = 0; i < blockedList.size(); i++) {
                                com.obnonix.app.model.BlockedDevice myDevice = new com.obnonix.app.model.BlockedDevice();

                                myDevice.setDeviceMacAddress(blockedList.get(i).getMacAddress());
                                myDevice.setDeviceApplianceType(blockedList.get(i).getDeviceType());
                                myDevice.setDeviceFriendlyName(blockedList.get(i).getHostname());

                                blockedDevicesList.add(myDevice);
                            }
                            MiFiModel.INSTANCE.blockedDevices = blockedDevicesList;

                            List<com.obnonix.app.model.ConnectedDevice> connectedDevicesList = new ArrayList<com.obnonix.app.model.ConnectedDevice>();
                            for(int i = 0; i < connectedList.size(); i++) {
                                ConnectedDevice connectedDevice = connectedList.get(i);

                                // filter out blocked devices
                                boolean isBlocked = false;
                                // Linear scan of the blocked list for each connected device; a
                                // blocked entry with a null MAC never matches. Example: connected
                                // A and B with A blocked leaves only B in connectedDevices.
                                for(com.obnonix.app.model.BlockedDevice blockedDevice : blockedDevicesList) {
                                    String deviceMacAddress = blockedDevice.getDeviceMacAddress();
                                    if (deviceMacAddress != null && deviceMacAddress.equals(connectedDevice.getMacAddress())) {
                                        isBlocked = true;
                                        break;
                                    }
                                }

                                if(!isBlocked) {
                                    com.obnonix.app.model.ConnectedDevice myDevice = new com.obnonix.app.model.ConnectedDevice();

                                    myDevice.setConnectedDeviceMacAddress(connectedDevice.getMacAddress());
                                    myDevice.setConnectedDeviceFriendlyName(connectedDevice.getName());
                                    myDevice.setConnectedDeviceHostName(connectedDevice.getHostname());
                                    myDevice.setConnectedDeviceIPv4Address(connectedDevice.getIpAddress());
                                    myDevice.setConnectedDeviceConnectionType(connectedDevice.getIface());
                                    myDevice.setConnectedDeviceApplianceType(connectedDevice.getType());
                                    // Blockable when the reply has no disableBlock value or it
                                    // equals 0; any other value marks the device as not blockable.
                                    myDevice.setConnectedDeviceBlockable(connectedDevice.getDisableBlock() == null || connectedDevice.getDisableBlock().equals(0));

                                    connectedDevicesList.add(myDevice);
                                }
                            }

                            MiFiModel.INSTANCE.connectedDevices = connectedDevicesList;
                            eventBus.post(MiFiModel.INSTANCE);
                        }
                        else {
                            // A null body is reported to the error handler as a failure with no
                            // RetrofitError.
                            errorHandler.handle(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Token first, then the block request; the model's device lists change only when loadDevices
     * runs again.
     */
    @Override
    public void blockDevice(final String mac, final Handler<Boolean> handler) {
        restService.getSrvStatus(new MiFiCallback<StatusData>(errorHandler) {
            @Override
            public void handle(StatusData statusData) {
                String gSecureToken = statusData.getgSecureToken();
                restService.blockDevice(mac, null, null, gSecureToken, new MiFiCallback<Response>(errorHandler) {
                    @Override
                    public void handle(Response result) {
                        // success
                        handler.handle(true);
                    }
                    @Override public void failure(RetrofitError error) {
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

    /**
     * Same token-then-request chain as blockDevice, without the two extra null arguments; the
     * model is not updated here.
     */
    @Override
    public void unblockDevice(final String mac, final Handler<Boolean> handler) {
        restService.getSrvStatus(new MiFiCallback<StatusData>(errorHandler) {
            @Override
            public void handle(StatusData statusData) {
                String gSecureToken = statusData.getgSecureToken();
                restService.unblockDevice(mac, gSecureToken, new MiFiCallback<Response>(errorHandler) {
                    @Override
                    public void handle(Response result) {
                        // success
                        handler.handle(true);
                    }
                    @Override public void failure(RetrofitError error) {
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

    }

    @Override
    public void markNotificationsAsRead() {

    }

    /**
     * Two independent page requests, each filling its own fields and posting, so the model is
     * posted twice and listeners may see one half filled before the other.
     */
    @Override
    public void loadDeviceInfo() {
        restService.getDiagnosticsPage(new JerryMiFiCallback(errorHandler) {
            @Override
            public boolean isValid(Jerry page) {
                return !showsLoginForm(page) && page.$("title").text().contains("Liberate");
            }
            @Override
            public void handle(Jerry page) {
                MiFiModel.INSTANCE.imei          = page.$("#modemInfoIMEI").text().trim();
                MiFiModel.INSTANCE.phoneNumber   = page.$("#modemInfoPhoneNumber").text().trim();

                eventBus.post(MiFiModel.INSTANCE);
            }
        });
        restService.getDeviceInfoPage(new JerryMiFiCallback(errorHandler) {
            @Override
            public boolean isValid(Jerry page) {
                return !showsLoginForm(page) && page.$("title").text().contains("Liberate");
            }
            @Override
            public void handle(Jerry page) {
                MiFiModel.INSTANCE.softwareVersion      = page.$("#globalOsVersion").text().trim();
                MiFiModel.INSTANCE.priVersion           = page.$("#priVersion").text().trim();
                MiFiModel.INSTANCE.modemFWVersion       = page.$("#modemVersion").text().trim();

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
        return true;
    }

    /**
     * Reported as unsupported, consistent with saveCellularServiceSettings ignoring
     * domesticRoaming.
     */
    @Override
    public Boolean isDomesticRoamingSupported() {
        return false;
    }

    @Override
    public Boolean isInternationalRoamingSupported() {
        return true;
    }

    @Override
    public Boolean isBlockClickable() {
        return true;
    }

    @Override
    public String getFriendlyURL() {
        return null;
    }

    /**
     * A page counts as a login page when it contains an element with id inputPassword; each
     * isValid in this class rejects such pages.
     */
    public Boolean showsLoginForm(Jerry page) {
        return page.$("#inputPassword").length() != 0;
    }

    /**
     * Scrapes the first data plan block. The limit object is always replaced, even when neither
     * pattern matches, while usage statistics are replaced only when the used value parses.
     */
    private void getDataUsage() {
        restService.getDataUsage(new JerryMiFiCallback(errorHandler) {
            @Override
            public boolean isValid(Jerry page) {
                return !showsLoginForm(page) && page.$("title").text().contains("Liberate");
            }

            @Override
            public void handle(Jerry page) {
                DataUsageLimit dataUsageLimit = new DataUsageLimit();

                // Parse "<used> of <limit> <unit> Plan Used" from the plan header
                {
                    Jerry  dataUsageSelector    = page.$("#data_plan_1_wrapper > div:nth-child(2) > h4.title");
                    final Matcher dataUsageMatcher = dataUsagePattern.matcher(dataUsageSelector.text());

                    // find searches anywhere in the header text, so text around the matched phrase
                    // is ignored; no match leaves limit, unit and usage unset.
                    if(dataUsageMatcher.find()) {
                        try {
                            // limit value
                            Double dataLimit = Double.parseDouble(dataUsageMatcher.group(2));
                            dataUsageLimit.setDataUsageLimit(dataLimit);
                        } catch (NumberFormatException e) {
                            Log.e(TAG, e.getMessage());
                        }

                        // unit string for limit and usage (same)
                        String dataUnit = dataUsageMatcher.group(3);
                        dataUsageLimit.setDataUsageLimitUnit(dataUnit);

                        try {
                            // usage value
                            Double partialUsage     = Double.parseDouble(dataUsageMatcher.group(1));
                            long actualDataUsed = 0;

                            // Converts usage to bytes with powers of 1024: 1.5 GB gives round(1.5
                            // × 1073741824) = 1610612736. Matching is case sensitive, and any
                            // other unit, such as "B", takes the number as is.
                            switch (dataUnit) {
                                case "GB":
                                    actualDataUsed = Math.round(partialUsage * 1024  * 1024  * 1024);
                                    break;
                                case "MB":
                                    actualDataUsed = Math.round(partialUsage * 1024  * 1024);
                                    break;
                                case "KB":
                                    actualDataUsed = Math.round(partialUsage * 1024);
                                    break;
                                default:
                                    actualDataUsed = Math.round(partialUsage);
                                    break;
                            }

                            MiFiModel.INSTANCE.dataUsageStatistics = new DataUsageStatistics(actualDataUsed, 0L);
                        } catch (NumberFormatException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                // Get plan start date
                {
                    Jerry  planDateSelector    = page.$("#data_plan_1_wrapper > div.footer.clearfix > h4.title");
                    final Matcher planDateMatcher = planDatePattern.matcher(planDateSelector.text());

                    // Without a footer match, the plan start day stays unset on the new limit
                    // object.
                    if(planDateMatcher.find()) {
                        try {
                            // day of month the next plan begins on
                            final int planStartDate = Integer.parseInt(planDateMatcher.group(1));
                            dataUsageLimit.setDataUsagePlanStartDate(planStartDate);
                        } catch (NumberFormatException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                MiFiModel.INSTANCE.dataUsageLimit = dataUsageLimit;
                eventBus.post(MiFiModel.INSTANCE);
            }
        });
    }

    /**
     * Reads SSID, key and security from the Wi-Fi page into the model's existing settings object,
     * then fetches broadcast state in a nested request; the model is posted only after that second
     * reply.
     */
    private void getWifiSettings() {
        restService.getWifiPage(new JerryMiFiCallback(errorHandler) {
            @Override
            public boolean isValid(Jerry page) {
                return !showsLoginForm(page) && page.$("title").text().contains("Liberate");
            }

            @Override
            public void handle(Jerry page) {
                final WiFiSettings wiFiSettings     = MiFiModel.INSTANCE.wifiSettings;
                final String ssid                   = page.$("#wifiSettingsSsid").attr("value");
                final String wifiPassword           = page.$("#wifiSettingsNetworkKey").attr("value");

                // With security "None" the stored key is left as it was; otherwise the page's key
                // replaces it.
                if(page.$("#wifiSettingsSecurityHidden").attr("value").equals("None"))
                    wiFiSettings.setWiFiSecurity(WiFiSettings.WiFiSecurity.NONE);
                else {
                    wiFiSettings.setWiFiSecurity(WiFiSettings.WiFiSecurity.SECURE);
                    wiFiSettings.setWiFiKey(wifiPassword);
                }

                wiFiSettings.setWiFiSSID(ssid);

                // get broadcast status
                restService.getBroadcastInfo(new JerryMiFiCallback(errorHandler) {
                    @Override
                    public boolean isValid(Jerry page) {
                        return !showsLoginForm(page) && page.$("title").text().contains("Liberate");
                    }

                    @Override
                    public void handle(Jerry page) {
                        // Broadcast counts as on only when the checkbox exists and has a checked
                        // attribute; a missing element reads as off.
                        final Boolean wifiBroadcastState    = page.$("#wifiSettingsBroadcastSsid").length() != 0 && page.$("#wifiSettingsBroadcastSsid").attr("checked") != null;

                        wiFiSettings.setWiFiSSIDBroadcastEnabled(wifiBroadcastState);

                        eventBus.post(MiFiModel.INSTANCE);
                    }
                });
            }
        });
    }

    /**
     * Replaces cellularServiceSettings with a fresh object holding only the roaming flag, which is
     * read the same way as the broadcast checkbox.
     */
    private void getInternationalRoamingStatus() {
        restService.getInternationalRoamingStatus(new JerryMiFiCallback(errorHandler) {
            @Override
            public boolean isValid(Jerry page) {
                return !showsLoginForm(page) && page.$("title").text().contains("Liberate");
            }

            @Override
            public void handle(Jerry page) {
                CellularServiceSettings cellularServiceSettings = new CellularServiceSettings();
                final Boolean internationalRoaming = page.$("#roamingCheckbox").length() != 0 && page.$("#roamingCheckbox").attr("checked") != null;

                cellularServiceSettings.setInternationalRoamingEnabled(internationalRoaming);

                MiFiModel.INSTANCE.cellularServiceSettings = cellularServiceSettings;
                eventBus.post(MiFiModel.INSTANCE);
            }
        });
    }

    /**
     * One status reply feeds battery, cellular and SIM parsing, which only write the model; the
     * single post after all three lets listeners see them together.
     */
    private void getServiceStatus() {
        restService.getSrvStatus(new MiFiCallback<StatusData>(errorHandler) {
            @Override
            public void handle(StatusData data) {
                if (data != null) {
                    getBatteryStatus(data);
                    getCellularServiceStatus(data);
                    getSimStatus(data);

                    eventBus.post(MiFiModel.INSTANCE);
                }
                else {
                    errorHandler.handle(null);
                }
            }
        });
    }

    /**
     * A percent that is null or not an integer makes parseInt throw, and the level becomes 0.
     */
    private void getBatteryStatus(StatusData data) {
        BatteryStatus batteryStatus = new BatteryStatus();

        batteryStatus.setBatteryPresent(data.getStatusBarBatteryStateVisible());

        Integer batteryPercent;
        try {
            batteryPercent = Integer.parseInt(data.getStatusBarBatteryPercent());
        }
        catch(NumberFormatException e) {
            batteryPercent = 0;
        }
        batteryStatus.setBatteryChargeLevelPercentage(batteryPercent);
        final String chargingState = data.getStatusBarBatteryState();
        // Charging only for the two listed state strings; null or any other state reads as not
        // charging.
        batteryStatus.setBatteryChargingState(chargingState != null && (chargingState.equals("state-12") || chargingState.equals("state-11")));

        MiFiModel.INSTANCE.batteryStatus = batteryStatus;
    }

    private void getCellularServiceStatus(StatusData data) {
        CellularServiceStatus cellularServiceStatus = new CellularServiceStatus();

        // filter connection status
        String statusBarConnectionState = data.getStatusBarConnectionState();
        // Maps the two known connection words to the model's terms and passes any other value
        // through unchanged.
        switch (statusBarConnectionState) {
            case    "Connected"         : cellularServiceStatus.setCurrentServiceStatus("InService");      break;
            case    "Unactivated"       : cellularServiceStatus.setCurrentServiceStatus("NoService");       break;
            default                     : cellularServiceStatus.setCurrentServiceStatus(data.getStatusBarConnectionState());  break;
        }

        Integer strengthBars;
        try {
            // Takes the number after the first dash, so "x-4" gives 4; with no dash the index
            // throws, and a non-number fails to parse, both giving 0.
            strengthBars = Integer.parseInt(data.getStatusBarSignalBars().split("-")[1]);
        }
        catch(NumberFormatException | ArrayIndexOutOfBoundsException e) {
            strengthBars = 0;
        }
        cellularServiceStatus.setCurrentSignalStrengthInBars(strengthBars);
        // The network name is used only when the visible flag is non-null and true, otherwise
        // "Unknown".
        cellularServiceStatus.setCurrentCarrierNetworkName(data.getStatusBarNetworkVisible() != null && data.getStatusBarNetworkVisible() ? data.getStatusBarNetwork() : "Unknown");
        cellularServiceStatus.setCurrentWirelessTechnology(data.getStatusBarTechnology());

        // filter roaming state
        switch (data.getStatusBarRoaming()) {
            // Only "None" is renamed; other roaming values are stored as received.
            case    "None"  : cellularServiceStatus.setCurrentRoamingState("NotRoaming");       break;
            default         : cellularServiceStatus.setCurrentRoamingState(data.getStatusBarRoaming()); break;
        }

        MiFiModel.INSTANCE.cellularServiceStatus = cellularServiceStatus;
    }

    /**
     * SimError is the default and stays when the status text is null.
     */
    private void getSimStatus(StatusData data) {
        Constants.SimStatus simStatus = Constants.SimStatus.SimError;
        String statusBarSimStatus = data.getStatusBarSimStatus();

        if(statusBarSimStatus != null) {
            statusBarSimStatus = statusBarSimStatus.toUpperCase();
            // Tests run on the upper-cased text in this order and the first hit wins: "PUK locked"
            // becomes PUKLocked because PUK is tested before LOCKED, and "INVALID" becomes
            // NotValid before NO is tested. Text matching none becomes Ready.
            if (statusBarSimStatus.contains("ERROR"))
                simStatus = Constants.SimStatus.SimError;
            else if (statusBarSimStatus.contains("PUK"))
                simStatus = Constants.SimStatus.PUKLocked;
            else if (statusBarSimStatus.contains("PIN") || statusBarSimStatus.contains("LOCKED"))
                simStatus = Constants.SimStatus.PINLocked;
            else if (statusBarSimStatus.contains("VALID"))
                simStatus = Constants.SimStatus.NotValid;
            else if (statusBarSimStatus.contains("NO"))
                simStatus = Constants.SimStatus.NotPresent;
            else
                simStatus = Constants.SimStatus.Ready;
        }

        // Stored by enum constant name, e.g. "PINLocked".
        MiFiModel.INSTANCE.simStatus = new SimStatus(simStatus.name());
    }
}
