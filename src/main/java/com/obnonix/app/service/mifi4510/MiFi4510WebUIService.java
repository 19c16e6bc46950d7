/*
 * Retrofit interface that describes the HTTP endpoints of the device's web UI, and that the
 * discovery, auth and manager classes all call through. Every call is asynchronous and hands back
 * the raw Response, so each caller parses the HTML or text itself. The GET of the root page
 * supplies the secure token that the other POSTs send back in their stoken field, along with the
 * password token used to hash the login password. The status and login-page GETs are the only
 * calls sent without a token.
 */
package com.obnonix.app.service.mifi4510;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;

@SuppressWarnings("UnusedDeclaration")
public interface MiFi4510WebUIService {

    /**
     * Returns the login page HTML, from which the discovery service reads the stoken input value
     * and the pwtoken script variable.
     */
    @GET("/")
    void getLoginPage(Callback<Response> cb);

    /**
     * The AdPassword field carries a hash of the password plus the page's password token, not the
     * plain password.
     */
    @FormUrlEncoded
    @POST("/login.cgi")
    void postLoginPage(@Field("AdPassword") String password, @Field("stoken") String secureToken, Callback<Response> callback);

    // Fetches a web UI page given by nextfile
    @FormUrlEncoded
    @POST("/mifi.cgi")
    void postMifiCgi(@Field("nextfile") String nextfile, @Field("todo") String todo, @Field("stoken") String stoken, Callback<Response> callback);

    /**
     * Returns plain text of key=value pairs separated by ESC characters, which the manager splits
     * into a map.
     */
    @GET("/getStatus.cgi")
    void getSrvStatus(Callback<Response> cb);

    @FormUrlEncoded
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8",
            "User-Agent: mifiapp",
    })
    @POST("/diag.cgi")
    void restart(
            @Field("todo") String todo,
            @Field("stoken") String secureToken,
            Callback<Response> callback);

    @FormUrlEncoded

    @POST("/advanced.cgi")
    void postBroadcastSettings(
            @Field("NP_WiSsidBroadcast") String NP_WiSsidBroadcast,
            @Field("WiSsidBroadcast") String WiSsidBroadcast,
            @Field("NP_RoDhcp") String NP_RoDhcp,
            @Field("NP_RoVpnPass") String NP_RoVpnPass,
            @Field("NP_SyLang") String NP_SyLang,
            @Field("NP_SyDateType") String NP_SyDateType,
            @Field("NP_SyTimeType") String NP_SyTimeType,
            @Field("savebutton") String savebutton,
            @Field("todo") String todo,
            @Field("WiEnable") String WiEnable,
            @Field("MoAutoConnect") String MoAutoConnect,
            @Field("SyDateType") String SyDateType,
            @Field("SyTimeType") String SyTimeType,
            @Field("SyLang") String SyLang,
            @Field("RoNat") String RoNat,
            @Field("RoDhcp") String RoDhcp,
            @Field("RoVpnPass") String RoVpnPass,
            @Field("SyLogEnable") String SyLogEnable,
            @Field("nextfile") String nextfile,
            @Field("stoken") String stoken,
            @Field("WiAllowedClients") String WiAllowedClients,
            @Field("WiMaxAllowedClients") String WiMaxAllowedClients,
            Callback<Response> callback
    );

    /**
     * All values are sent as form strings; the manager fills every field except WiSsid, WiKey and
     * stoken with fixed profile values.
     */
    @FormUrlEncoded
    @POST("/wireless.cgi")
    void postWifiSettings(
            @Field("NP_WiDefinePf") String NP_WiDefinePf,
            @Field("WiSsid") String WiSsid,
            @Field("NP_WiMode") String NP_WiMode,
            @Field("NP_WiCh") String NP_WiCh,
            @Field("NP_WiSec") String NP_WiSec,
            @Field("WiKey") String WiKey,
            @Field("todo") String todo,
            @Field("nextfile") String nextfile,
            @Field("WiDefinePf") String WiDefinePf,
            @Field("WiWmm") String WiWmm,
            @Field("WiCurrPf") String WiCurrPf,
            @Field("WiMode") String WiMode,
            @Field("WiCh") String WiCh,
            @Field("WiSec") String WiSec,
            @Field("WiNewGen") String WiNewGen,
            @Field("WiAuthMode") String WiAuthMode,
            @Field("stoken") String stoken,
            Callback<Response> callback
    );

}
