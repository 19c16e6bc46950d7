/*
 * App-wide singleton that finds the device at the Wi-Fi gateway, authenticates to it, and forwards
 * operations to the resulting manager, announcing each step as an Event on the shared bus. search
 * walks the discovery services in order through a SearchLoop, and the first one that recognises
 * the device stores an auth service. authenticate then uses that service and, on success, stores a
 * manager. Each operation method does nothing while no manager is set. initializeManager must run
 * first, and after globalErrorHandler drops the session a new search is needed before authenticate
 * has any effect.
 */
package com.obnonix.app.service;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import com.obnonix.app.model.MiFiModel;
import com.obnonix.app.service.mifi2200._2200MiFiDiscoveryService;
import com.obnonix.app.service.mifi4510._4510MiFiDiscoveryService;
import com.obnonix.app.service.mifi4620l._4620LMiFiDiscoveryService;
import com.obnonix.app.service.mifi4620le._4620LEMiFiDiscoveryService;
import com.obnonix.app.service.mifi5510._5510MiFiDiscoveryService;
import com.obnonix.app.service.mifi6620._6620MiFiDiscoveryService;
import com.obnonix.app.service.mifiliberate.LiberateMiFiDiscoveryService;
import com.obnonix.app.service.rest.RestAPIMiFiDiscoveryService;
import com.squareup.otto.Bus;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import retrofit.RetrofitError;

public enum MiFiService {

    INSTANCE;

    private static final String TAG = MiFiService.class.getSimpleName();

    /**
     * Each step has a manual form and an Auto form. Every post picks the Auto form when the call
     * was made with auto true, so listeners can tell the two kinds of search apart.
     */
    public enum Event {
        Searching,
        NotFound,
        EnterPassword,
        WrongPassword,
        Connecting,
        Connected,
        Disconnected,
        AutoSearching,
        AutoNotFound,
        AutoEnterPassword,
        AutoWrongPassword,
        AutoConnecting,
        AutoConnected
    }

    private Bus eventBus = MiFiEvents.INSTANCE.bus;

    private Context context;

    private String friendlyURL;

    private MiFiAuthService authService;

    private MiFiManager manager;

    /**
     * Capability flags copied from the last manager that was set; they keep their values after the
     * manager is dropped.
     */
    private Boolean isRoamingSupported = false;

    private Boolean isBatteryPercentageSupported = true;

    private Boolean isDomesticRoamingSupported = false;

    private Boolean isInternationalRoamingSupported = false;

    private Boolean isBlockClickable = false;

    /**
     * Shared by every discovery service, and it acts only while a manager is set. It ends the
     * session for a null error, for an error without a response, or for any HTTP status other than
     * 500. Example: a 401 response clears authService and manager and posts Disconnected, while a
     * 500 leaves both in place.
     */
    private final RetrofitErrorHandler globalErrorHandler = new RetrofitErrorHandler() {

        @Override
        public void handle(RetrofitError error) {
            if (manager != null) {
                if (error != null) {
                    // A null response covers network failures and also the unexpected errors that
                    // MiFiCallback builds when a handler throws.
                    if (error.getResponse() == null) {
                        authService = null;
                        manager = null;
                        eventBus.post(Event.Disconnected);
                    } else if (error.getResponse().getStatus() != 500) {
                        // Server errors keep the session
                        authService = null;
                        manager = null;
                        eventBus.post(Event.Disconnected);
                    }
                } else {
                    // A null error is what the page callbacks report when a response can't be
                    // parsed or fails validation.
                    authService = null;
                    manager = null;
                    eventBus.post(Event.Disconnected);
                }
            }
        }

    };

    /**
     * Each SearchLoop checks this list front to back with a fresh iterator per search, and the
     * first service that recognises the device ends the loop.
     */
    private List<MiFiDiscoveryService> discoveryServices = new LinkedList<>();

    {
        // Order is important, the order in which we are going to check
        discoveryServices.add(new RestAPIMiFiDiscoveryService(globalErrorHandler));
        discoveryServices.add(new _6620MiFiDiscoveryService(globalErrorHandler));
        discoveryServices.add(new _5510MiFiDiscoveryService(globalErrorHandler));
        discoveryServices.add(new LiberateMiFiDiscoveryService(globalErrorHandler));
        discoveryServices.add(new _4620LEMiFiDiscoveryService(globalErrorHandler));
        discoveryServices.add(new _4620LMiFiDiscoveryService(globalErrorHandler));
        discoveryServices.add(new _4510MiFiDiscoveryService(globalErrorHandler));
        discoveryServices.add(new _2200MiFiDiscoveryService(globalErrorHandler));
    }

    /**
     * Must run before search, because getDefaultGateway reads the Wi-Fi service from this context.
     */
    public void initializeManager(Context context) {
        this.context = context;
    }

    /**
     * Connected means a manager is set, so this turns false once globalErrorHandler clears it.
     */
    public Boolean isConnected() {
        return manager != null;
    }

    public void setMiFiAuthService(MiFiAuthService authService) {
        this.authService = authService;
    }

    /**
     * Reads every capability up front so the getters below can answer without a manager. Passing
     * null clears the manager but leaves the last flags and friendlyURL unchanged.
     */
    public void setManager(MiFiManager manager) {
        if (manager != null) {
            this.isBatteryPercentageSupported = manager.isBatteryPercentageSupported();
            this.isRoamingSupported = manager.isRoamingSupported();
            this.isDomesticRoamingSupported = manager.isDomesticRoamingSupported();
            this.isInternationalRoamingSupported = manager.isInternationalRoamingSupported();
            this.isBlockClickable = manager.isBlockClickable();
            this.friendlyURL = manager.getFriendlyURL();
        }
        this.manager = manager;
    }

    public SearchLoop search() {
        return search(false);
    }

    /**
     * Returns the running loop so the caller can abort it; results arrive only as bus events.
     */
    public SearchLoop search(Boolean auto) {

        // Automatic searches drop the cached data usage
        if (auto) {
            MiFiModel.INSTANCE.dataUsageLimit = null;
            MiFiModel.INSTANCE.dataUsageStatistics = null;
        }

        eventBus.post(auto ? Event.AutoSearching : Event.Searching);

        Log.d(TAG, "Going to the search loop, seeking MiFis!");

        return new SearchLoop("http://" + getDefaultGateway(), discoveryServices.iterator(), auto).search();
    }

    /**
     * Formats the DHCP gateway integer into dotted IPv4 text. The context must already be set, or
     * this throws.
     */
    public String getDefaultGateway() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = wifiManager.getDhcpInfo();
        return Formatter.formatIpAddress(info.gateway);
    }

    public void authenticate(String password) {
        authenticate(password, false);
    }

    /**
     * Does nothing and posts nothing when no auth service is stored. That is the case before a
     * successful search and after any failure other than a wrong password.
     */
    public void authenticate(String password, Boolean auto) {
        if (authService != null) {
            eventBus.post(auto ? Event.AutoConnecting : Event.Connecting);
            authService.authenticate(password, new MiFiAuthService.MiFiAuthCallback() {

                @Override
                public void success(MiFiManager miFiManager) {
                    // setManager runs before the Connected post, so listeners already see the new
                    // capability flags.
                    setManager(miFiManager);
                    eventBus.post(auto ? Event.AutoConnected : Event.Connected);
                }

                @Override
                public void failure(Failure failure) {

                    switch (failure) {

                        // Only a wrong password keeps the auth service, so the user can call
                        // authenticate again without a new search.
                        case WrongPassword:
                            eventBus.post(auto ? Event.AutoWrongPassword : Event.WrongPassword);
                            break;

                        // Every other failure drops the auth service and is reported as NotFound,
                        // so a new search is required.
                        case Unreachable:
                            authService = null;
                            eventBus.post(auto ? Event.AutoNotFound : Event.NotFound);
                            break;

                        case Timeout:
                            authService = null;
                            eventBus.post(auto ? Event.AutoNotFound : Event.NotFound);
                            break;

                        case ServerError:
                            authService = null;
                            eventBus.post(auto ? Event.AutoNotFound : Event.NotFound);
                            break;

                        case Other:
                            authService = null;
                            eventBus.post(auto ? Event.AutoNotFound : Event.NotFound);
                            break;

                        default:
                            authService = null;
                            eventBus.post(auto ? Event.AutoNotFound : Event.NotFound);
                            break;
                    }

                }

            });
        }
    }

    /**
     * The methods below forward to the current manager and skip the call entirely when none is
     * set, so a passed handler is never invoked.
     */
    public void loadEverything() {
        if (manager != null) {
            manager.loadEverything();
        }
    }

    public void saveCellularServiceSettings(Boolean domesticRoaming, Boolean internationalRoaming, Handler<Boolean> handler) {
        if (manager != null) {
            manager.saveCellularServiceSettings(domesticRoaming, internationalRoaming, handler);
        }
    }

    public void saveWiFiSettings(String networkName, String wiFiPassword, Boolean broadcastNetworkName, Handler<Boolean> handler) {
        if (manager != null) {
            manager.saveWiFiSettings(networkName, wiFiPassword, broadcastNetworkName, handler);
        }
    }

    public void loadDevices() {
        if (manager != null) {
            manager.loadDevices();
        }
    }

    public void blockDevice(String macAddress, Handler<Boolean> handler) {
        if (manager != null) {
            manager.blockDevice(macAddress, handler);
        }
    }

    public void unblockDevice(String macAddress, Handler<Boolean> handler) {
        if (manager != null) {
            manager.unblockDevice(macAddress, handler);
        }
    }

    public void loadNotifications() {
        if (manager != null) {
            manager.loadNotifications();
        }
    }

    public void markNotificationsAsRead() {
        if (manager != null) {
            manager.markNotificationsAsRead();
        }
    }

    public void loadDeviceInfo() {
        if (manager != null) {
            manager.loadDeviceInfo();
        }
    }

    /**
     * These getters return the cached flags rather than asking the manager, so they still answer
     * after a disconnect.
     */
    public boolean isBatteryPercentageSupported() {
        return isBatteryPercentageSupported;
    }

    public boolean isRoamingSupported() {
        return isRoamingSupported;
    }

    public boolean isDomesticRoamingSupported() {
        return isDomesticRoamingSupported;
    }

    public boolean isInternationalRoamingSupported() {
        return isInternationalRoamingSupported;
    }

    public String getFriendlyURL() {
        return friendlyURL;
    }

    public boolean isBlockClickable() {
        return isBlockClickable;
    }

    /**
     * Resets the shared model's cached device data to null; the two data usage fields are also
     * cleared by search(true).
     */
    public void clearMiFiModel() {
        MiFiModel.INSTANCE.connectedDevices = null;
        MiFiModel.INSTANCE.blockedDevices = null;
        MiFiModel.INSTANCE.batteryStatus = null;
        MiFiModel.INSTANCE.simStatus = null;
        MiFiModel.INSTANCE.dataUsageStatistics = null;
        MiFiModel.INSTANCE.dataUsageLimit = null;
        MiFiModel.INSTANCE.imei = null;
        MiFiModel.INSTANCE.priVersion = null;
        MiFiModel.INSTANCE.phoneNumber = null;
        MiFiModel.INSTANCE.modemFWVersion = null;
        MiFiModel.INSTANCE.softwareVersion = null;
    }

    /**
     * Walks the discovery iterator one service at a time: each failure callback calls search
     * again, which takes the next service, and an exhausted iterator posts NotFound. Outcomes are
     * reported as bus events, and the returned object only offers abort.
     */
    public class SearchLoop {

        final String address;

        final Boolean auto;

        final Iterator<MiFiDiscoveryService> i;

        /**
         * Checked only in the failure callback, so abort stops the walk at the next failure, and a
         * service already probing can still report success.
         */
        private Boolean shouldStop = false;

        public SearchLoop(String address, Iterator<MiFiDiscoveryService> i, Boolean auto) {
            this.address = address;
            this.i = i;
            this.auto = auto;
        }

        /**
         * Example with three services: the first fails, so the second is created. If the second
         * calls success, its auth service is stored and EnterPassword is posted, and the third is
         * never created.
         */
        private SearchLoop search() {
            if (i.hasNext()) {
                i.next().create(address, new MiFiDiscoveryService.Callback() {

                    @Override
                    public void success(MiFiAuthService miFiAuthService) {
                        setMiFiAuthService(miFiAuthService);
                        eventBus.post(auto ? Event.AutoEnterPassword : Event.EnterPassword);
                    }

                    // An existing session skips authentication: the manager is stored directly and
                    // Connected is posted.
                    @Override
                    public void alreadyLoggedIn(MiFiManager manager) {
                        setManager(manager);
                        eventBus.post(auto ? Event.AutoConnected : Event.Connected);
                    }

                    @Override
                    public void failure(Failure failure) {
                        if (!shouldStop) {
                            search();
                        } else {
                            eventBus.post(auto ? Event.AutoNotFound : Event.NotFound);
                        }
                    }

                });
            } else {
                eventBus.post(auto ? Event.AutoNotFound : Event.NotFound);
            }
            return this;
        }

        public void abort() {
            shouldStop = true;
        }
    }

}
