/*
 * Connects the app's MiFi operations to an asynchronous REST service. Each load request's callback
 * writes its result into the shared MiFiModel singleton and then posts that whole singleton on the
 * Otto bus, so subscribers re-read the model each time. The save, block and unblock calls instead
 * report a Boolean to the Handler the caller passes in. The two save methods copy unchanged fields
 * from the settings last loaded into the model, so the matching load must have succeeded before
 * either is called. Capability queries return fixed values.
 */
package com.obnonix.app.service.rest;

import com.obnonix.app.model.AccountInfo;
import com.obnonix.app.model.BatteryStatus;
import com.obnonix.app.model.BlockedDevice;
import com.obnonix.app.model.CellularServiceSettings;
import com.obnonix.app.model.CellularServiceStatus;
import com.obnonix.app.model.ConnectedDevice;
import com.obnonix.app.model.DataUsageLimit;
import com.obnonix.app.model.DataUsageStatistics;
import com.obnonix.app.model.DeviceInfo;
import com.obnonix.app.model.DevicePutObject;
import com.obnonix.app.model.MiFiModel;
import com.obnonix.app.model.SimStatus;
import com.obnonix.app.model.WiFiSettings;
import com.obnonix.app.service.Handler;
import com.obnonix.app.service.MiFiCallback;
import com.obnonix.app.service.MiFiEvents;
import com.obnonix.app.service.MiFiManager;
import com.obnonix.app.service.RetrofitErrorHandler;
import com.squareup.otto.Bus;

import java.util.List;

import retrofit.RetrofitError;

public class RestAPIMiFiManager implements MiFiManager {

    private final RetrofitErrorHandler errorHandler;
    /**
     * The bus comes from the MiFiEvents singleton, so anything else posting there shares it with
     * these model updates.
     */
    private final Bus eventBus = MiFiEvents.INSTANCE.bus;
    private final MiFiRESTService restService;

    public RestAPIMiFiManager(final MiFiRESTService restService, final RetrofitErrorHandler errorHandler) {
        this.restService = restService;
        this.errorHandler = errorHandler;
    }

    @Override
    public void loadEverything() {

        // The requests run independently and may finish in any order. One loadEverything produces
        // up to nine model posts: seven here and two from loadDevices. Subscribers can therefore
        // see a model that is only partly filled. Only handle is overridden, so failures go
        // through MiFiCallback's own handling.
        restService.getBatteryStatus(new MiFiCallback<BatteryStatus>(errorHandler) {
            @Override
            public void handle(BatteryStatus batteryStatus) {
                MiFiModel.INSTANCE.batteryStatus = batteryStatus;
                eventBus.post(MiFiModel.INSTANCE);

            }
        });

        restService.getCellularServiceStatus(new MiFiCallback<CellularServiceStatus>(errorHandler) {
            @Override
            public void handle(CellularServiceStatus cellularServiceStatus) {
                MiFiModel.INSTANCE.cellularServiceStatus = cellularServiceStatus;
                eventBus.post(MiFiModel.INSTANCE);

            }
        });

        restService.getDataUsageStatistics(new MiFiCallback<DataUsageStatistics>(errorHandler) {
            @Override
            public void handle(DataUsageStatistics dataUsageStatistics) {
                MiFiModel.INSTANCE.dataUsageStatistics = dataUsageStatistics;
                eventBus.post(MiFiModel.INSTANCE);

            }
        });

        restService.getDataUsageLimit(new MiFiCallback<DataUsageLimit>(errorHandler) {
            @Override
            public void handle(DataUsageLimit dataUsageLimit) {
                MiFiModel.INSTANCE.dataUsageLimit = dataUsageLimit;
                eventBus.post(MiFiModel.INSTANCE);

            }
        });

        restService.getCellularServiceSettings(new MiFiCallback<CellularServiceSettings>(errorHandler) {
            @Override
            public void handle(CellularServiceSettings cellularServiceSettings) {
                MiFiModel.INSTANCE.cellularServiceSettings = cellularServiceSettings;
                eventBus.post(MiFiModel.INSTANCE);

            }
        });

        restService.getWiFiSettings(new MiFiCallback<WiFiSettings>(errorHandler) {
            @Override
            public void handle(WiFiSettings wifiSettings) {
                // A mode of exactly "None" maps to NONE, and any other mode (e.g. "WPA2") maps to
                // SECURE. A null mode throws here, before the model is updated.
                if (wifiSettings.getWiFiSecurityMode().equals("None"))
                    wifiSettings.setWiFiSecurity(WiFiSettings.WiFiSecurity.NONE);
                else
					wifiSettings.setWiFiSecurity(WiFiSettings.WiFiSecurity.SECURE);
				MiFiModel.INSTANCE.wifiSettings = wifiSettings;
                eventBus.post(MiFiModel.INSTANCE);

            }
        });

        restService.getSimStatus(new MiFiCallback<SimStatus>(errorHandler) {
            @Override
            public void handle(SimStatus simStatus) {
                MiFiModel.INSTANCE.simStatus = simStatus;
                eventBus.post(MiFiModel.INSTANCE);

            }
        });

        loadDevices();

    }

    @Override
    public void saveCellularServiceSettings(Boolean domesticRoaming, Boolean internationalRoaming, final Handler<Boolean> handler) {
        // Reads the cached settings. If no cellular settings have loaded yet, this is null and the
        // getter calls below throw NullPointerException.
        CellularServiceSettings oldSettings = MiFiModel.INSTANCE.cellularServiceSettings;

        // Only the roaming flags come from the caller. Data-enabled and auto-connect are copied so
        // the PUT doesn't change them.
        CellularServiceSettings newSettings = new CellularServiceSettings();
        newSettings.setCellularDataEnabled(oldSettings.isCellularDataEnabled());
        newSettings.setAutoConnectEnabled(oldSettings.isAutoConnectEnabled());
        newSettings.setDomesticRoamingEnabled(domesticRoaming);
        newSettings.setInternationalRoamingEnabled(internationalRoaming);

        restService.putCellularServiceSettings(newSettings, new MiFiCallback<CellularServiceSettings>(errorHandler) {
            @Override
            public void handle(CellularServiceSettings cellularServiceSettings) {
                // The response body is ignored and the model isn't updated, so the cached
                // cellularServiceSettings stays as it was until the next load.
                handler.handle(true);

            }

            @Override
            public void failure(RetrofitError error) {
                // Overriding failure lets the caller receive false rather than only the shared
                // error handling.
                handler.handle(false);

            }
        });
    }

    @Override
    public void saveWiFiSettings(String ssid, String password, Boolean ssidBroadcast, final Handler<Boolean> handler) {
        WiFiSettings oldSettings = MiFiModel.INSTANCE.wifiSettings;

        // Every field except the key, SSID and broadcast flag is copied from the cached settings.
        // The cache must already be loaded, or the getters throw on null.
        WiFiSettings newSettings = new WiFiSettings();
        newSettings.setWiFi80211Mode(oldSettings.getWiFi80211Mode());
        newSettings.setWiFiChannel(oldSettings.getWiFiChannel());
        newSettings.setWiFiEnabled(oldSettings.isWiFiEnabled());
        newSettings.setWiFiKey(password);
        newSettings.setWiFiMaxClients(oldSettings.getWiFiMaxClients());
        newSettings.setWiFiPower(oldSettings.getWiFiPower());
        newSettings.setWiFiPrivacySeparationEnabled(oldSettings.isWiFiPrivacySeparationEnabled());
        newSettings.setWiFiSSID(ssid);
        newSettings.setWiFiSSIDBroadcastEnabled(ssidBroadcast);
        // The security mode is kept as it was, so a new password doesn't change the mode. The
        // derived WiFiSecurity value is not set on this object.
        newSettings.setWiFiSecurityMode(oldSettings.getWiFiSecurityMode());
        newSettings.setWiFiWEPAuthentication(oldSettings.getWiFiWEPAuthentication());
        newSettings.setWiFiWEPIndex(oldSettings.getWiFiWEPIndex());
        newSettings.setWiFiWMMEnabled(oldSettings.isWiFiWMMEnabled());

        restService.putWiFiSettings(newSettings, new MiFiCallback<WiFiSettings>(errorHandler) {
            @Override
            public void handle(WiFiSettings wiFiSettings) {
                handler.handle(true);

            }

            @Override
            public void failure(RetrofitError error) {
                handler.handle(false);

            }
        });
    }

    @Override
    public void loadDevices() {
        // Two separate requests each replace a whole list in the model and post it, so either list
        // may update first.
        restService.getConnectedDevices(new MiFiCallback<List<ConnectedDevice>>(errorHandler) {
            @Override
            public void handle(List<ConnectedDevice> connectedDevices) {
                MiFiModel.INSTANCE.connectedDevices = connectedDevices;
                eventBus.post(MiFiModel.INSTANCE);

            }
        });

        restService.getBlockedDevices(new MiFiCallback<List<BlockedDevice>>(errorHandler) {
            @Override
            public void handle(List<BlockedDevice> blockedDevices) {
                MiFiModel.INSTANCE.blockedDevices = blockedDevices;
                eventBus.post(MiFiModel.INSTANCE);

            }
        });
    }


    @Override
    public void blockDevice(String mac, final Handler<Boolean> handler) {
        // The PUT body carries only the MAC address.
        DevicePutObject device = new DevicePutObject();
        device.setDeviceMacAddress(mac);
        restService.putBlockedDevice(device, new MiFiCallback<DevicePutObject>(errorHandler) {
            @Override
            public void handle(DevicePutObject devicePutObject) {
                handler.handle(true);
            }

            @Override
            public void failure(RetrofitError error) {
                handler.handle(false);
            }
        });
    }

    @Override
    public void unblockDevice(String mac, final Handler<Boolean> handler) {
        // Unblocking needs only the MAC string. The String response is ignored apart from
        // signalling success.
        restService.deleteBlockedDevice(mac, new MiFiCallback<String>(errorHandler) {
            @Override
            public void handle(String s) {
                handler.handle(true);

            }

            @Override
            public void failure(RetrofitError error) {
                handler.handle(false);

            }
        });
    }


    /**
     * Intentionally empty, so callers get no data and no bus event.
     */
    @Override
    public void loadNotifications() {
        // Notifications are not supported through this API
    }

    @Override
    public void markNotificationsAsRead() {
        // Notifications are not supported through this API
    }

    @Override
    public void loadDeviceInfo() {
        // Unlike the other load methods, neither callback here posts to the bus. Subscribers learn
        // of these values only at the next model post.
        restService.getAccountInfo(new MiFiCallback<AccountInfo>(errorHandler) {
            @Override
            public void handle(AccountInfo accountInfo) {
                MiFiModel.INSTANCE.phoneNumber = accountInfo.getAccountInfoMDN();

            }
        });

        restService.getDeviceInfo(new MiFiCallback<DeviceInfo>(errorHandler) {
            @Override
            public void handle(DeviceInfo deviceInfo) {
                String imei = deviceInfo.getDeviceInfoIMEI();
                // Keeps at most the first 14 characters: a 15-character value loses its last
                // character, and a shorter one is kept whole. Math.min keeps substring within the
                // string's length.
                if (imei != null)
                    MiFiModel.INSTANCE.imei = imei.substring(0, Math.min(imei.length(), 14));
                else
                    MiFiModel.INSTANCE.imei = null;
                MiFiModel.INSTANCE.softwareVersion = deviceInfo.getDeviceInfoSwVersion();
                MiFiModel.INSTANCE.modemFWVersion = deviceInfo.getDeviceInfoModemFwVersion();
                MiFiModel.INSTANCE.priVersion = deviceInfo.getDeviceInfoPRIVersionDetailed();
            }
        });

    }

    /**
     * The capability answers below are constants, not queried from the device.
     */
    @Override
    public boolean isBatteryPercentageSupported() {
        return true;
    }

    @Override
    public Boolean isRoamingSupported() {
        return true;
    }

    @Override
    public Boolean isDomesticRoamingSupported() {
        return true;
    }

    /**
     * Reports no international roaming support, even though saveCellularServiceSettings still
     * sends the caller's international flag.
     */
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
        return  "http://my.mifi";
    }
}
