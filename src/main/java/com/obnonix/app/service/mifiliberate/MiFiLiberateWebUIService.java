/*
 * Declares the device web UI's HTTP calls for Retrofit, which turns each method into an
 * asynchronous request and delivers its outcome to the trailing callback. Page fetches return the
 * raw Response for the caller to read, while the status and connected-device calls are converted
 * into StatusData and ConnectedDevices. Each call that changes settings, blocks devices or toggles
 * roaming is a form-encoded POST that carries a gSecureToken field next to its values, so a caller
 * must hold a current token before making it.
 */
package com.obnonix.app.service.mifiliberate;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface MiFiLiberateWebUIService {

    //WiFi Settings Methods

    @GET("/hotspot/")
    void getWifiPage(Callback<Response> cb);

    /**
     * Every field is sent as a String exactly as passed, so numeric and flag values must already
     * be formatted the way the form expects.
     */
    @FormUrlEncoded
    @POST("/cgi/webui.cgi?id=wifi_settings")
    void postWiFiPage(
            @Field("wifiSettingsSsid") String wifiSettingsSsid,
            @Field("wifiSettingsMode") String wifiSettingsMode,
            @Field("wifiSettingsSecurity") String wifiSettingsSecurity,
            @Field("wifiSettingsNetworkKey") String wifiSettingsNetworkKey,
            @Field("wifiSettingsMaxClientsAllowed") String wifiSettingsMaxClientsAllowed,
            @Field("wifiSettingsDisplayKey") String wifiSettingsDisplayKey,
            @Field("gSecureToken") String gSecureToken,
            @Field("wifiSettingsSecurityHidden") String wifiSettingsSecurityHidden,
            Callback<Response> cb);

    /**
     * The same path, without a trailing slash, is also the POST target of postBroadcastInfo.
     */
    @GET("/hotspotadvanced")
    void getBroadcastInfo(Callback<Response> cb);


    @FormUrlEncoded
    @POST("/hotspotadvanced")
    void postBroadcastInfo(
                          @Field("wifiSettingsBroadcastSsid") String wifiSettingsBroadcastSsid,
                          @Field("wifiSettingsWmm") String wifiSettingsWmm,
                          @Field("wifiSettingsChannel") String wifiSettingsChannel,
                          @Field("wifiSettingsPower") String wifiSettingsPower,
                          @Field("gSecureToken") String gSecureToken,
                          Callback<Response> cb);

    //Battery Stats Methods

    @GET("/cgi/sysser.cgi?id=system_service&as=1&api=status")
    void getSrvStatus(Callback<StatusData> cb);

    //Diagnostics Page Methods
    @GET("/diagnostics/")
    void getDiagnosticsPage(Callback<Response> cb);

    //Connected Devices Methods
    @GET("/cgi/webui.cgi?id=connected_devices&as=1&opr=refresh")
    @Headers("Cache-Control: no-cache")
    void getConnectedDevices(Callback<ConnectedDevices> cb);

    /**
     * The device's MAC address is sent under the form field name bssid.
     */
    @FormUrlEncoded
    @POST("/cgi/webui.cgi?id=connected_devices&as=1&opr=unblockDevice")
    void unblockDevice(@Field("bssid") String mac,@Field("gSecureToken") String gSecureToken, Callback<Response> cb);

    /**
     * Besides the MAC under bssid, blocking also posts the hostname and device type given by the
     * caller.
     */
    @FormUrlEncoded
    @POST("/cgi/webui.cgi?id=connected_devices&as=1&opr=blockDevice")
    void blockDevice(@Field("bssid") String mac,
                     @Field("hostname") String hostname,
                     @Field("deviceType") String deviceType,
                     @Field("gSecureToken") String gSecureToken,
                    Callback<Response> cb);

    //Device Info Page Methods

    @GET("/deviceinfo/")
    void getDeviceInfoPage(Callback<Response> cb);

    //Data Usage Page Methods

    @GET("/datausage/")
    void getDataUsage(Callback<Response> cb);

    //Login and International Roaming Methods
    @GET("/login/")
    void getLoginPage(Callback<Response> cb);

    /**
     * All three fields are posted as given and nothing is hashed here, so the caller must supply
     * shaPassword ready to send.
     */
    @FormUrlEncoded
    @POST("/login/")
    void postLoginPage(
            @Field("shaPassword") String shaPassword,
            @Field("redirectLocation") String redirectLocation,
            @Field("inputPassword") String inputPassword,
            Callback<Response> cb);

    @GET("/mobile")
    void getInternationalRoamingStatus(Callback<Response> statusCallback);

    /**
     * Takes only the token; the roaming operation is picked by the api query parameter, as in
     * enableRoaming.
     */
    @FormUrlEncoded
    @POST("/cgi/webui.cgi?id=wwan_settings&as=1&api=disableRoaming")
    void disableRoaming(@Field("gSecureToken") String gSecureToken, Callback<Response> response);

    @FormUrlEncoded
    @POST("/cgi/webui.cgi?id=wwan_settings&as=1&api=enableRoaming")
    void enableRoaming(@Field("gSecureToken") String gSecureToken, Callback<Response> response);
}
