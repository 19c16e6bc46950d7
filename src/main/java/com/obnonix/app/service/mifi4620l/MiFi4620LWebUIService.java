/*
 * Declares the asynchronous HTTP calls made to the device's web UI through Retrofit: fetching the
 * root login page, posting the hashed login, requesting named pages through mifi.cgi, reading the
 * plain-text status, and posting the wireless and advanced settings forms. Each call returns
 * nothing and passes the raw Response to the supplied Callback, so all parsing is left to the
 * callers. Every form post carries an stoken field, which callers take from the login page and
 * send back on each request.
 */
package com.obnonix.app.service.mifi4620l;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * Retrofit builds the implementation at runtime; discovery obtains one through createService for
 * each address it probes, and the same instance is then passed on to the auth service and the
 * manager.
 */
public interface MiFi4620LWebUIService {

    /**
     * Discovery scans this page's body for the model text, the stoken form value and the pwtoken
     * script variable.
     */
    @GET("/")
    void getLoginPage(Callback<Response> handler);

    /**
     * Sent by authenticate, with AdPassword set to the SHA-1 of the password joined to the page's
     * pwtoken, and currtime set to a seconds value formatted to three decimals.
     */
    @FormUrlEncoded
    @POST("/login.cgi")
    void postLoginPage(@Field("AdPassword") String password, @Field("stoken") String secureToken,
                       @Field("currtime") String currTime, Callback<Response> handler);

    @FormUrlEncoded
    @POST("/mifi.cgi")
    void postMifiCgi(@Field("nextfile") String pageName, @Field("todo") String todo, @Field("stoken") String stoken,
                     Callback<Response> handler);

    /**
     * Returns text rather than HTML; the manager splits it on ESC characters into key=value pairs.
     */
    @GET("/getStatus.cgi?dataType=TEXT")
    void getSrvStatus(Callback<Response> handler);

    /**
     * Most settings appear twice, once under an NP_-prefixed name and once under a plain name. The
     * manager passes equal values for the mode, channel, WMM and security pairs, such as bgn for
     * both NP_WiMode and WiMode.
     */
    @FormUrlEncoded
    @POST("/wireless.cgi")
    void postWifiSettings(@Field("NP_WiDefinePf") String profile, @Field("WiSsid") String ssid,
                          @Field("NP_WiMode") String mode, @Field("NP_WiWmm") String wmm,
                          @Field("NP_WiCh") String channel, @Field("NP_WiSec") String security,
                          @Field("WiKey") String password, @Field("todo") String todo,
                          @Field("nextfile") String nextPage, @Field("WiDefinePf") String WifiDefProfile,
                          @Field("WiWmm") String wifiWmm, @Field("WiCurrPf") String currProfile,
                          @Field("WiMode") String mode2, @Field("WiCh") String channel2,
                          @Field("WiSec") String security2, @Field("WiNewGen") String newGen,
                          @Field("stoken") String stoken, Callback<Response> callback);

    /**
     * Posts the whole advanced settings form in one request. The manager changes only the SSID
     * broadcast fields and fills every other field with a fixed value. Because every parameter is
     * a String, arguments given in the wrong order still compile and are sent under the wrong
     * field names.
     */
    @FormUrlEncoded
    @POST("/advanced.cgi")
    void postBroadcastSettings(@Field("NP_WiSsidBroadcast") String broadcast,
                               @Field("NP_WiAllowedClients") String allowedClients,
                               @Field("NP_RoVpnPass") String vpnPass,
                               @Field("portNumber") String portNumber,
                               @Field("NP_SyPoDC") String podc,
                               @Field("NP_lcdScreenSaveTime") String screenSaverTime,
                               @Field("NP_DelWwanLog") String delWwanLog,
                               @Field("NP_SyLang") String lang,
                               @Field("NP_SyDateType") String dateType,
                               @Field("NP_SyTimeType") String timeType,
                               @Field("savebutton") String saveButton,
                               @Field("todo") String todo,
                               @Field("WiEnable") String wiEnable,
                               @Field("WiSsidBroadcast") String wiSsidBroadcast,
                               @Field("MoAutoConnect") String autoConnect,
                               @Field("SyDateType") String syDatetype,
                               @Field("SyTimeType") String syTimeType,
                               @Field("SyLang") String lang2,
                               @Field("RoNat") String roNat,
                               @Field("gpsOverWifi") String gpsOverWifi,
                               @Field("WiPrivacy") String wiPrivacy,
                               @Field("RoVpnPass") String roVpnPass,
                               @Field("RoUsbTethered") String roUsbTethered,
                               @Field("SyLogEnable") String syLogEnable,
                               @Field("DelWwanLog") String delWwanLog2,
                               @Field("lcdBrightnessLevel") String brightnessLevel,
                               @Field("lcdScreenSaveTime") String screenSaverTime2,
                               @Field("nextfile") String nextFile,
                               @Field("gpsPrivacy") String gpsPrivacy,
                               @Field("stoken") String stoken,
                               @Field("WiAllowedClients") String wiAllowedClients,
                               @Field("WiMaxAllowedClients") String maxAllowedClients,
                               @Field("SyPoDC") String podc2,
                               Callback<Response> callback);
}
