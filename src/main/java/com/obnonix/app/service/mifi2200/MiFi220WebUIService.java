/*
 * Declares the Retrofit endpoints of the hotspot's web admin interface, relative to the host the
 * service is built for. GET methods fetch HTML pages, or a plain-text status report, which the
 * auth, discovery and manager classes parse. POST methods submit the form-encoded fields the
 * device's web forms expect, each with the same fixed headers. Every method is asynchronous and
 * reports through a Callback carrying the raw Response, so callers judge success from the body as
 * well as from the request outcome.
 */
package com.obnonix.app.service.mifi2200;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface MiFi220WebUIService {
    /**
     * Returns plain text rather than HTML; the manager splits it into key=value pairs.
     */
    @GET("/getStatus.cgi?dataType=TEXT")
    void getSrvStatus(final Callback<Response> cb);

    /**
     * All three flags travel in one request, so a caller changing only some of them must resend
     * the current values of the others; callers pass 0 or 1.
     */
    @FormUrlEncoded
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8",
            "User-Agent: mifiapp",
    })
    @POST("/advanced.cgi")
    void postAdvancedSettings(
            @Field("todo") String todo,
            @Field("WiSsidBroadcast") int wiSsidBroadcast,
            @Field("MoRoaming") int moRoaming,
            @Field("MoRoamInt") int moRoamInt,
            Callback<Response> cb
    );

    @FormUrlEncoded
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8",
            "User-Agent: mifiapp",
    })
    @POST("/diag.cgi")
    void restart(@Field("todo") String todo, Callback<Response> cb);

    /**
     * The device accepts or rejects the password in the response body, so callers inspect the page
     * text rather than the status code.
     */
    @FormUrlEncoded
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8",
            "User-Agent: mifiapp",
    })
    @POST("/login.cgi")
    void postLoginPage(
            @Field("AdPassword") String adPassword,
            @Field("todo") String todo,
            @Field("nextfile") String nextfile,
            Callback<Response> cb
    );

    @FormUrlEncoded
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8",
            "User-Agent: mifiapp",
    })
    @POST("/wireless.cgi")
    void postWirelessSettings(
            @Field("todo") String todo,
            @Field("NP_WiDefinePf") String npWiDefinePf,
            @Field("NP_p") String npP,
            @Field("WiSsid") String wiSsid,
            @Field("NP_WiMode") String npWiMode,
            @Field("NP_WiCh") String npWiCh,
            @Field("NP_WiSec") String npWiSec,
            @Field("WiKey") String wiKey,
            @Field("WiDefinePf") String wiDefinePf,
            @Field("WiCurrPf") String wiCurrPf,
            @Field("WiMode") String wiMode,
            @Field("WiCh") String wiCh,
            @Field("WiSec") String wiSec,
            @Field("WiNewGen") String wiNewGen,
            @Field("WiAuthMode") String wiAuthMode,
            @Field("WiEnc") String wiEnc,
            Callback<Response> cb
    );

    @GET("/home.html")
    void getHome(Callback<Response> cb);

    @GET("/clientlist.html")
    void getDevices(Callback<Response> cb);

    @GET("/wwandiag.html")
    void getDeviceInfo(Callback<Response> cb);

    @GET("/wireless.html")
    void getWirelessSettings(Callback<Response> cb);

    @GET("/advanced.html")
    void getAdvancedSettings(Callback<Response> cb);

    /**
     * Fetched without credentials; discovery reads its footer and logout link to identify the
     * device and its session state.
     */
    @GET("/login.cgi")
    void getLogin(Callback<Response> cb);

}
