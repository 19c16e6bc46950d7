/*
 * Declares the asynchronous Retrofit endpoints of the device's web UI, together with the data
 * classes that typed replies are read into. Every method returns void and reports back through its
 * Callback. Endpoints typed Callback<Response> hand back the raw HTTP response, so callers can
 * parse the HTML or read headers such as Set-Cookie. getDataUsageInfo, getConnectedDevices and
 * getSrvStatus instead receive a body that the RestAdapter's converter has turned into
 * DataUsageInfo, ConnectedDevices or StatusData. The form POSTs all carry gSecureToken, which the
 * shown discovery code reads from the login page's #gSecureToken input before any login is tried.
 */
package com.obnonix.app.service.mifi6620;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * Paths are relative to the address passed to createService in the discovery code, so one
 * interface works for whatever address is probed.
 */
public interface MiFi6620WebUIService {
  @FormUrlEncoded
  @POST("/login/")
  public void postLoginPage(@Field("shaPassword") String encodedPass, @Field("gSecureToken") String gSecureToken, @Field("redirectLocation") String redirectLocation, @Field("inputPassword") String inputPassword, Callback<Response> callback);
  /**
   * The raw page is needed because discovery reads the h1 heading, the h2 login notice, the
   * #gSecureToken value and any Set-Cookie header from it.
   */
  @GET("/login/")
  public void getLoginPage(Callback<Response> callback);

  /**
   * Like the login page, these replies come back as unparsed Response objects, and the caller
   * extracts whatever it needs.
   */
  @GET("/diagnostics/")
  public void getDiagnosticsPage(Callback<Response> callback);

  @GET("/jetpackinfo/")
  public void getJetpackInfoPage(Callback<Response> callback);

  /**
   * Posts the whole Wi-Fi form in one request, each *Hidden field alongside its visible
   * counterpart. All sixteen values are String, so two arguments passed in swapped positions still
   * compile but post the wrong settings; callers must follow this parameter order exactly.
   */
  @FormUrlEncoded
  @POST("/wifi/")
  public void postWiFiPage(
      @Field("gSecureToken") String gSecureToken,
      @Field("wifiSettingsSecurityHidden") String wifiSettingsSecurityHidden,
      @Field("wifiPrimarySettingsMaxClientsAllowedHidden") String wifiPrimarySettingsMaxClientsAllowedHidden,
      @Field("wifiPrimarySettingsPowerHidden") String wifiPrimarySettingsPowerHidden,
      @Field("wifiInterfaceMode") String wifiInterfaceMode,
      @Field("wifiSettingsWmmHidden") String wifiSettingsWmmHidden,
      @Field("wifiSettingsSsid") String wifiSettingsSsid,
      @Field("wifiSettingsSecurity") String wifiSettingsSecurity,
      @Field("wifiSettingsNetworkKey") String wifiSettingsNetworkKey,
      @Field("wifiSettingsMaxClientsAllowed") String wifiSettingsMaxClientsAllowed,
      @Field("wifiProfileBand") String wifiProfileBand,
      @Field("wifiSettingsModeTwoPointFourGHz") String wifiSettingsModeTwoPointFourGHz,
      @Field("wifiSettingsChannelTwoPointFourGHz") String wifiSettingsChannelTwoPointFourGHz,
      @Field("wifiSettingsDisplayName") String wifiSettingsDisplayName,
      @Field("wifiSettingsDisplayKey") String wifiSettingsDisplayKey,
      @Field("wifiSettingsBroadcastSsid") String wifiSettingsBroadcastSsid,
      Callback<Response> callback);

  @GET("/wifi/")
  public void getWifiPage(Callback<Response> callback);

  /**
   * Block and unblock take the same four strings in the same order. Because they share one type,
   * swapping hostname and bssid compiles silently, so the argument order matters.
   */
  @POST("/connecteddevices/blockdevice/")
  @FormUrlEncoded
  public void blockDevice(@Field("deviceType") String deviceType
      , @Field("hostname") String hostname
      , @Field("bssid") String bssid
      , @Field("gSecureToken") String gSecureToken
      , Callback<Response> callback);

  @POST("/connecteddevices/unblockdevice/")
  @FormUrlEncoded
  public void unblockDevice(@Field("deviceType") String deviceType
      , @Field("hostname") String hostname
      , @Field("bssid") String bssid
      , @Field("gSecureToken") String gSecureToken
      , Callback<Response> callback);


  /**
   * With a typed callback, a body the converter cannot read reaches callback.failure as a
   * RetrofitError instead of reaching success.
   */
  @GET("/datausage/info/")
  public void getDataUsageInfo(Callback<DataUsageInfo> callback);

  /**
   * Converted into a ConnectedDevices object that holds both the connected list and the blocked
   * list.
   */
  @GET("/connecteddevices/refresh")
  public void getConnectedDevices(Callback<ConnectedDevices> callback);

  /**
   * Types nested in an interface are implicitly public and static, so this class is reachable as
   * MiFi6620WebUIService.ConnectedDevices even without the public modifier.
   */
  static class ConnectedDevices {
    private List<ConnectedDevice> connectedDevicesList;
    private List<BlockedDevice> blockedDevicesList;

    /**
     * Stores both lists by reference without copying them. Changes made through the caller's
     * reference, or through the setters, show up in the getters, and either list may be null.
     */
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
     * One connected client. Every field is a nullable reference and has a setter, so an instance
     * can be edited in place after conversion.
     */
    public static class ConnectedDevice {
      private String macAddress;
      private String name;
      private String hostname;
      private String ipAddress;
      private String interfaceType;
      private String type;
      /**
       * A boxed Integer is null when no value was supplied, and unboxing it into an int then
       * throws NullPointerException.
       */
      private Integer disableBlock;

      public ConnectedDevice(String macAddress, String name, String hostname, String ipAddress, String interfaceType, String type, Integer disableBlock) {
        this.macAddress = macAddress;
        this.name = name;
        this.hostname = hostname;
        this.ipAddress = ipAddress;
        this.interfaceType = interfaceType;
        this.type = type;
        this.disableBlock = disableBlock;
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

      public Integer getDisableBlock() {
        return disableBlock;
      }

      public void setDisableBlock(Integer disableBlock) {
        this.disableBlock = disableBlock;
      }
    }

    /**
     * Holds only macAddress, name and type, a subset of ConnectedDevice's fields, so callers
     * moving a device between the lists cannot carry over hostname, ipAddress or interfaceType.
     */
    public static class BlockedDevice {
      private String macAddress;
      private String name;
      private String type;

      public BlockedDevice(String macAddress, String name, String type) {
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
   * Immutable: every field is final and there are no setters, so a fresh reading needs a new
   * getDataUsageInfo call.
   */
  static class DataUsageInfo {
    private final String usageInformationState;
    /**
     * allowance is a String, while totalShrUsage below is a Double, so comparing the two requires
     * the caller to parse allowance first.
     */
    private final String allowance;
    private final String usageTimestamp;
    /**
     * A boxed Double that is null when absent; arithmetic on it must check for null before
     * unboxing.
     */
    private final Double totalShrUsage;
    private final String unit;

    public DataUsageInfo(String usageInformationState, String allowance, String usageTimestamp, Double totalShrUsage, String unit) {
      this.usageInformationState = usageInformationState;
      this.allowance = allowance;
      this.usageTimestamp = usageTimestamp;
      this.totalShrUsage = totalShrUsage;
      this.unit = unit;
    }

    public String getUsageInformationState() {
      return usageInformationState;
    }

    public String getAllowance() {
      return allowance;
    }

    public String getUsageTimestamp() {
      return usageTimestamp;
    }

    public Double getTotalShrUsage() {
      return totalShrUsage;
    }

    public String getUnit() {
      return unit;
    }
  }

  /**
   * Delivers the StatusData wrapper, so callers reach the values through getStatusData(), which
   * returns exactly the object the wrapper was built with.
   */
  @GET("/srv/status")
  public void getSrvStatus(Callback<StatusData> callback);

  /**
   * Wraps a single StatusDataObject. The field is final, so each getSrvStatus reply produces a new
   * wrapper.
   */
  public static class StatusData {
    private final StatusDataObject statusData;

    public StatusData(StatusDataObject statusData) {
      this.statusData = statusData;
    }

    public StatusDataObject getStatusData() {
      return statusData;
    }

    /**
     * A read-only snapshot: all fields are final and only getters exist, so current values always
     * require another getSrvStatus call.
     */
    public static class StatusDataObject {
      /**
       * Guest Wi-Fi state is an Integer like statusBarWiFiEnabled, while the battery flags below
       * are Boolean, so these flags need different tests.
       */
      private final Integer statusGuestWifiEnabled;
      private final String statusBarAirplaneMode;
      private final String statusBarBatteryChargingSource;
      private final Boolean statusBarBatteryChargingState;
      private final Boolean statusBarBatteryDetection;
      private final Integer statusBarBatteryPercent;
      /**
       * The byte counters are boxed Long, as is statusBarConnectionDuration.
       */
      private final Long statusBarBytesReceived;
      private final Long statusBarBytesTransmitted;
      private final Integer statusBarClientListSize;
      private final Long statusBarConnectionDuration;
      private final String statusBarConnectionState;
      private final Integer statusBarFemtoCellStatus;
      private final Integer statusBarGuestClientListSize;
      private final Integer statusBarMaxGuestClientListSize;
      private final Integer statusBarMaxPrimaryClientListSize;
      private final String statusBarNetwork;
      private final String statusBarNetworkID;
      private final Integer statusBarNotificationFlag;
      private final Integer statusBarPrimaryClientListSize;
      private final String statusBarRoaming;
      private final Integer statusBarSignalBars;
      private final Integer statusBarSimCarrierBlockedStatus;
      private final String statusBarSimStatus;
      private final Integer statusBarSmsUnreadCount;
      private final String statusBarTechnology;
      private final String statusBarTechnologyText;
      private final String statusBarTrafficStatus;
      private final Integer statusBarWiFiClientListSize;
      private final Integer statusBarWiFiEnabled;

      /**
       * Parameters follow the field order except statusGuestWifiEnabled, which is declared first
       * but passed last, so positional callers must follow this parameter list. Many neighbours
       * share a type, such as statusBarBytesReceived and statusBarBytesTransmitted, and a swap
       * between them still compiles.
       */
      public StatusDataObject(String statusBarAirplaneMode, String statusBarBatteryChargingSource, Boolean statusBarBatteryChargingState, Boolean statusBarBatteryDetection, Integer statusBarBatteryPercent, Long statusBarBytesReceived, Long statusBarBytesTransmitted, Integer statusBarClientListSize, Long statusBarConnectionDuration, String statusBarConnectionState, Integer statusBarFemtoCellStatus, Integer statusBarGuestClientListSize, Integer statusBarMaxGuestClientListSize, Integer statusBarMaxPrimaryClientListSize, String statusBarNetwork, String statusBarNetworkID, Integer statusBarNotificationFlag, Integer statusBarPrimaryClientListSize, String statusBarRoaming, Integer statusBarSignalBars, Integer statusBarSimCarrierBlockedStatus, String statusBarSimStatus, Integer statusBarSmsUnreadCount, String statusBarTechnology, String statusBarTechnologyText, String statusBarTrafficStatus, Integer statusBarWiFiClientListSize, Integer statusBarWiFiEnabled, Integer statusGuestWifiEnabled) {
        this.statusBarAirplaneMode = statusBarAirplaneMode;
        this.statusBarBatteryChargingSource = statusBarBatteryChargingSource;
        this.statusBarBatteryChargingState = statusBarBatteryChargingState;
        this.statusBarBatteryDetection = statusBarBatteryDetection;
        this.statusBarBatteryPercent = statusBarBatteryPercent;
        this.statusBarBytesReceived = statusBarBytesReceived;
        this.statusBarBytesTransmitted = statusBarBytesTransmitted;
        this.statusBarClientListSize = statusBarClientListSize;
        this.statusBarConnectionDuration = statusBarConnectionDuration;
        this.statusBarConnectionState = statusBarConnectionState;
        this.statusBarFemtoCellStatus = statusBarFemtoCellStatus;
        this.statusBarGuestClientListSize = statusBarGuestClientListSize;
        this.statusBarMaxGuestClientListSize = statusBarMaxGuestClientListSize;
        this.statusBarMaxPrimaryClientListSize = statusBarMaxPrimaryClientListSize;
        this.statusBarNetwork = statusBarNetwork;
        this.statusBarNetworkID = statusBarNetworkID;
        this.statusBarNotificationFlag = statusBarNotificationFlag;
        this.statusBarPrimaryClientListSize = statusBarPrimaryClientListSize;
        this.statusBarRoaming = statusBarRoaming;
        this.statusBarSignalBars = statusBarSignalBars;
        this.statusBarSimCarrierBlockedStatus = statusBarSimCarrierBlockedStatus;
        this.statusBarSimStatus = statusBarSimStatus;
        this.statusBarSmsUnreadCount = statusBarSmsUnreadCount;
        this.statusBarTechnology = statusBarTechnology;
        this.statusBarTechnologyText = statusBarTechnologyText;
        this.statusBarTrafficStatus = statusBarTrafficStatus;
        this.statusBarWiFiClientListSize = statusBarWiFiClientListSize;
        this.statusBarWiFiEnabled = statusBarWiFiEnabled;
        this.statusGuestWifiEnabled = statusGuestWifiEnabled;
      }

      public String getStatusBarAirplaneMode() {
        return statusBarAirplaneMode;
      }

      public String getStatusBarBatteryChargingSource() {
        return statusBarBatteryChargingSource;
      }

      /**
       * A Boolean may be null, so a test should use Boolean.TRUE.equals or check for null before
       * unboxing.
       */
      public Boolean getStatusBarBatteryChargingState() {
        return statusBarBatteryChargingState;
      }

      public Boolean getStatusBarBatteryDetection() {
        return statusBarBatteryDetection;
      }

      public Integer getStatusBarBatteryPercent() {
        return statusBarBatteryPercent;
      }

      public Long getStatusBarBytesReceived() {
        return statusBarBytesReceived;
      }

      public Long getStatusBarBytesTransmitted() {
        return statusBarBytesTransmitted;
      }

      public Integer getStatusBarClientListSize() {
        return statusBarClientListSize;
      }

      /**
       * A Long, unlike the Integer counters, so reading it into an int needs an explicit narrowing
       * cast that can truncate.
       */
      public Long getStatusBarConnectionDuration() {
        return statusBarConnectionDuration;
      }

      public String getStatusBarConnectionState() {
        return statusBarConnectionState;
      }

      public Integer getStatusBarFemtoCellStatus() {
        return statusBarFemtoCellStatus;
      }

      public Integer getStatusBarGuestClientListSize() {
        return statusBarGuestClientListSize;
      }

      public Integer getStatusBarMaxGuestClientListSize() {
        return statusBarMaxGuestClientListSize;
      }

      public Integer getStatusBarMaxPrimaryClientListSize() {
        return statusBarMaxPrimaryClientListSize;
      }

      public String getStatusBarNetwork() {
        return statusBarNetwork;
      }

      public String getStatusBarNetworkID() {
        return statusBarNetworkID;
      }

      public Integer getStatusBarNotificationFlag() {
        return statusBarNotificationFlag;
      }

      public Integer getStatusBarPrimaryClientListSize() {
        return statusBarPrimaryClientListSize;
      }

      public String getStatusBarRoaming() {
        return statusBarRoaming;
      }

      public Integer getStatusBarSignalBars() {
        return statusBarSignalBars;
      }

      public Integer getStatusBarSimCarrierBlockedStatus() {
        return statusBarSimCarrierBlockedStatus;
      }

      public String getStatusBarSimStatus() {
        return statusBarSimStatus;
      }

      public Integer getStatusBarSmsUnreadCount() {
        return statusBarSmsUnreadCount;
      }

      public String getStatusBarTechnology() {
        return statusBarTechnology;
      }

      public String getStatusBarTechnologyText() {
        return statusBarTechnologyText;
      }

      public String getStatusBarTrafficStatus() {
        return statusBarTrafficStatus;
      }

      public Integer getStatusBarWiFiClientListSize() {
        return statusBarWiFiClientListSize;
      }

      public Integer getStatusBarWiFiEnabled() {
        return statusBarWiFiEnabled;
      }

      /**
       * Returned as stored; like every getter here it may return null, which matters when the
       * value is unboxed.
       */
      public Integer getStatusGuestWifiEnabled() {
        return statusGuestWifiEnabled;
      }
    }
  }
}
