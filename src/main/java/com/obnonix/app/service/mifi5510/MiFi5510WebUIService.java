/*
 * Declares the asynchronous HTTP interface to the device's web UI, together with the data classes
 * its JSON replies are read into. Page endpoints return the raw Response, so callers parse the
 * HTML themselves. The status, data-usage and connected-device endpoints are converted into the
 * nested classes instead. Every state-changing post is form-URL-encoded and carries a gSecureToken
 * field; in this package that token is scraped from the login page before posting. No method
 * returns a value: each result or error arrives on the Callback passed as the last argument.
 */
package com.obnonix.app.service.mifi5510;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * Every method is void with a trailing Callback, so Retrofit sends the request asynchronously and
 * reports the outcome through that callback. Each path is resolved against the base URL the
 * service instance was created with.
 */
public interface MiFi5510WebUIService {
    /**
     * Kept as a raw Response because the reply is HTML; discovery reads the model text, the
     * already-logged-in heading and the gSecureToken input from it.
     */
    @GET("/login/")
    void getLoginPage(
            Callback<Response> callback
    );

    @GET("/wifi/")
    void getWifiPage(
            Callback<Response> callback
    );

    /**
     * Unlike the page calls, this reply is converted straight into StatusData, so a reply whose
     * shape does not fit that class fails on the callback rather than reaching the caller.
     */
    @GET("/srv/status")
    void getSrvStatus(
            Callback<StatusData> callback
    );

    @GET("/datausage/info/")
    void getDataUsageInfo(
            Callback<DataUsageInfo> callback
    );

    @GET("/diagnostics/")
    void getDiagnosticsPage(
            Callback<Response> callback
    );

    @GET("/jetpackinfo/")
    void getJetpackInfoPage(
            Callback<Response> callback
    );

    /**
     * The fixed query string picks the handler and the refresh operation; the reply fills both the
     * connected and the blocked lists of ConnectedDevices in one request.
     */
    @GET("/cgi/webui.cgi?id=connected_devices&as=1&opr=refresh")
    void getConnectedDevices(
            Callback<ConnectedDevices> callback
    );

    /**
     * The device's MAC address is sent under the form key bssid, so callers pass the MAC in that
     * position, next to the type, the hostname and the security token.
     */
    @FormUrlEncoded
    @POST("/cgi/webui.cgi?id=connected_devices&as=1&opr=blockDevice")
    void blockDevice(
            @Field("deviceType") String deviceType,
            @Field("hostname") String hostname,
            @Field("bssid") String macAddress,
            @Field("gSecureToken") String secToken,
            Callback<Response> callback
    );

    /**
     * Same form fields as blockDevice; only the opr value in the query differs, so the two must be
     * kept in step if a field changes.
     */
    @FormUrlEncoded
    @POST("/cgi/webui.cgi?id=connected_devices&as=1&opr=unblockDevice")
    void unblockDevice(
            @Field("deviceType") String deviceType,
            @Field("hostname") String hostname,
            @Field("bssid") String macAddress,
            @Field("gSecureToken") String secToken,
            Callback<Response> callback
    );

    /**
     * _5510MiFiAuthService fills these in this order: the Helpers.sha1 digest, the scraped token,
     * the redirect path "/" and a run of token characters as long as the password. The plain
     * password itself is never sent. A successful HTTP reply does not mean the login worked,
     * because the caller still checks the returned HTML for an error.
     */
    @FormUrlEncoded
    @POST("/login/")
    void postLoginPage(
            @Field("shaPassword") String shaPassword,
            @Field("gSecureToken") String gSecureToken,
            @Field("redirectLocation") String redirectLocation,
            @Field("inputPassword") String inputPassword,
            Callback<Response> callback
    );

    /**
     * Submits the whole Wi-Fi form in one request, with every setting passed as a String form
     * field alongside gSecureToken.
     */
    @FormUrlEncoded
    @POST("/wifi/")
    void postWiFiPage(
            @Field("gSecureToken") String gSecureToken,
            @Field("wifiSettingsSecurityHidden") String wifiSettingsSecurityHidden,
            @Field("wifiSettingsSsid") String wifiSettingsSsid,
            @Field("wifiSettingsMode") String wifiSettingsMode,
            @Field("wifiSettingsSecurity") String wifiSettingsSecurity,
            @Field("wifiSettingsNetworkKey") String wifiSettingsNetworkKey,
            @Field("wifiSettingsMaxClientsAllowed") String wifiSettingsMaxClientsAllowed,
            @Field("wifiSettingsBroadcastSsid") String wifiSettingsBroadcastSsid,
            @Field("wifiSettingsChannel") String wifiSettingsChannel,
            @Field("wifiSettingsPower") String wifiSettingsPower,
            Callback<Response> callback
    );

    /**
     * Simple class to represent the status object
     */
    class StatusData {
        /**
         * Gson fills these final fields reflectively, so any key missing from the reply leaves its
         * field null; callers that unbox the Integer fields must check for null first.
         */
        private final Integer notificationFlag;
        private final String statusBarBatteryState;
        private final Integer statusBarBatteryStateVisible;
        private final String statusBarConnectionState;
        private final String statusBarNetwork;
        private final Integer statusBarRoamingVisible;
        private final String statusBarSignalBars;
        private final String statusBarSimStatus;
        private final String statusBarTechnology;

        /**
         * Only for building an instance in code; Gson does not call this constructor when it reads
         * a reply, because the class has no no-argument constructor.
         */
        public StatusData(Integer notificationFlag, String statusBarBatteryState, Integer statusBarBatteryStateVisible, String statusBarConnectionState, String statusBarNetwork, Integer statusBarRoamingVisible, String statusBarSignalBars, String statusBarSimStatus, String statusBarTechnology) {
            this.notificationFlag = notificationFlag;
            this.statusBarBatteryState = statusBarBatteryState;
            this.statusBarBatteryStateVisible = statusBarBatteryStateVisible;
            this.statusBarConnectionState = statusBarConnectionState;
            this.statusBarNetwork = statusBarNetwork;
            this.statusBarRoamingVisible = statusBarRoamingVisible;
            this.statusBarSignalBars = statusBarSignalBars;
            this.statusBarSimStatus = statusBarSimStatus;
            this.statusBarTechnology = statusBarTechnology;
        }

        public Integer getNotificationFlag() {
            return notificationFlag;
        }

        public String getStatusBarBatteryState() {
            return statusBarBatteryState;
        }

        public Integer getStatusBarBatteryStateVisible() {
            return statusBarBatteryStateVisible;
        }

        public String getStatusBarConnectionState() {
            return statusBarConnectionState;
        }

        public String getStatusBarNetwork() {
            return statusBarNetwork;
        }

        public Integer getStatusBarRoamingVisible() {
            return statusBarRoamingVisible;
        }

        public String getStatusBarSignalBars() {
            return statusBarSignalBars;
        }

        public String getStatusBarSimStatus() {
            return statusBarSimStatus;
        }

        public String getStatusBarTechnology() {
            return statusBarTechnology;
        }
    }

    /**
     * A simple class to represent the data usage information object
     */
    class DataUsageInfo {
        /**
         * Every value, including the amounts and the cycle end, stays the String the device sent;
         * nothing is parsed or checked here.
         */
        private final String usageInformationState;
        private final String allowance;
        private final String cycleEndDt;
        private final String totalShrUsage;
        private final String unit;

        public DataUsageInfo(String usageInformationState, String allowance, String cycleEndDt, String totalShrUsage, String unit) {
            this.usageInformationState = usageInformationState;
            this.allowance = allowance;
            this.cycleEndDt = cycleEndDt;
            this.totalShrUsage = totalShrUsage;
            this.unit = unit;
        }

        public String getUsageInformationState() {
            return usageInformationState;
        }

        public String getAllowance() {
            return allowance;
        }

        public String getCycleEndDt() {
            return cycleEndDt;
        }

        public String getTotalShrUsage() {
            return totalShrUsage;
        }

        public String getUnit() {
            return unit;
        }
    }

    /**
     * Both lists come from the same refresh reply, and either can be null if the reply leaves it
     * out. The setters replace a whole list rather than changing its entries.
     */
    class ConnectedDevices {
        private List<ConnectedDevice> connectedDevicesList;
        private List<BlockedDevice> blockedDevicesList;
        public ConnectedDevices(List<ConnectedDevice> connectedDevicesList, List<BlockedDevice> blockedDevicesList) {
            this.connectedDevicesList = connectedDevicesList;
            this.blockedDevicesList = blockedDevicesList;
        }

        public List<ConnectedDevice> getConnectedDevicesList() {
            return connectedDevicesList;
        }

        public void setConnectedDevicesList(List<ConnectedDevice> connectedDevicesList) {
            this.connectedDevicesList = connectedDevicesList;
        }

        public List<BlockedDevice> getBlockedDevicesList() {
            return blockedDevicesList;
        }

        public void setBlockedDevicesList(List<BlockedDevice> blockedDevicesList) {
            this.blockedDevicesList = blockedDevicesList;
        }

        /**
         * One attached device; interfaceType and type keep the raw strings the device reports,
         * with no mapping to constants.
         */
        public static class ConnectedDevice {
            private String macAddress;
            private String name;
            private String hostname;
            private String ipAddress;
            /**
             * interface is a Java keyword, so the JSON key of that name is bound to interfaceType
             * through this annotation.
             */
            @SerializedName("interface")
            private String interfaceType;
            private String type;
            
            public ConnectedDevice(String macAddress, String name, String hostname, String ipAddress, String interfaceType, String type) {
                this.macAddress = macAddress;
                this.name = name;
                this.hostname = hostname;
                this.ipAddress = ipAddress;
                this.interfaceType = interfaceType;
                this.type = type;
            }

            public String getMacAddress() {
                return macAddress;
            }

            public void setMacAddress(String macAddress) {
                this.macAddress = macAddress;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHostname() {
                return hostname;
            }

            public void setHostname(String hostname) {
                this.hostname = hostname;
            }

            public String getIpAddress() {
                return ipAddress;
            }

            public void setIpAddress(String ipAddress) {
                this.ipAddress = ipAddress;
            }

            public String getInterfaceType() {
                return interfaceType;
            }

            public void setInterfaceType(String interfaceType) {
                this.interfaceType = interfaceType;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Holds fewer fields than ConnectedDevice: no hostname, IP address or interface, only the
         * MAC address, name and type.
         */
        public static class BlockedDevice {
            private String macAddress;
            private String name;
            private String type;

            public BlockedDevice(String macAddress, String name, String type){
                this.macAddress = macAddress;
                this.name = name;
                this.type = type;
            }

            public String getMacAddress() {
                return macAddress;
            }

            public void setMacAddress(String macAddress) {
                this.macAddress = macAddress;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    /**
     * Groups the four login values in the same order as the fields of postLoginPage. The
     * no-argument constructor leaves all of them null until the setters fill them.
     */
    class LoginPostObject {
        String shaPassword;
        String gSecureToken;
        String redirectLocation;
        String inputPassword;

        public LoginPostObject(){ }
        public LoginPostObject(String shaPassword, String gSecureToken, String redirectLocation, String inputPassword) {
            this.shaPassword = shaPassword;
            this.gSecureToken = gSecureToken;
            this.redirectLocation = redirectLocation;
            this.inputPassword = inputPassword;
        }

        public String getShaPassword() {
            return shaPassword;
        }

        public void setShaPassword(String shaPassword) {
            this.shaPassword = shaPassword;
        }

        public String getgSecureToken() {
            return gSecureToken;
        }

        public void setgSecureToken(String gSecureToken) {
            this.gSecureToken = gSecureToken;
        }

        public String getRedirectLocation() {
            return redirectLocation;
        }

        public void setRedirectLocation(String redirectLocation) {
            this.redirectLocation = redirectLocation;
        }

        public String getInputPassword() {
            return inputPassword;
        }

        public void setInputPassword(String inputPassword) {
            this.inputPassword = inputPassword;
        }
    }
}
