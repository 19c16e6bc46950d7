/*
 * Declares the Retrofit 1 HTTP API of the device's web UI, where each method sends one
 * asynchronous request and hands the raw Response to the Callback. Discovery fetches the root page
 * to scrape the model and tokens. Authentication posts to login.cgi. The other calls read status
 * text or submit settings forms. Every POST carries the stoken field, so callers need the token
 * scraped from the login page before any post can be made.
 */
package com.obnonix.app.service.mifi4620le;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface MiFi4620LEWebUIService {
	/**
	 * Form fields are filled by the auth service with the salted password hash, the scraped stoken
	 * and a seconds string with three decimals.
	 */
	@FormUrlEncoded
	@POST("/login.cgi")
	void postLoginPage(@Field("AdPassword") String password, @Field("stoken") String stoken, @Field("currtime") String currtime, Callback<Response> callback);
	/**
	 * The HTML returned here is parsed for the model label, the logout link, the stoken input and
	 * the pwtoken script variable.
	 */
	@GET("/")
	void getLoginPage(Callback<Response> callback);
	/**
	 * The query string is fixed in the path, so every call asks for dataType=TEXT.
	 */
	@GET("/getStatus.cgi?dataType=TEXT")
	void getSrvStatus(Callback<Response> callback);
	/**
	 * Each parameter maps to exactly one named form field; NP_-prefixed and plain fields such as
	 * NP_WiMode and WiMode are sent separately, so callers must supply both.
	 */
	@FormUrlEncoded
	@POST("/wireless.cgi")
	void postWifiSettings(@Field("NP_WiDefinePf") String npNextSSID_0, @Field("WiSsid") String ssid_0,
		@Field("NP_WiMode") String npNewMode_0, @Field("NP_WiWmm") String npNewWMM_0, @Field("NP_WiCh") String npNewCH_0, @Field("NP_WiSec") String npNewSEC_0, 
		@Field("WiKey") String wiKey, 
		@Field("todo") String todo, @Field("nextfile") String nextFile, @Field("WiDefinePf") String wiDefinePf_0,
		@Field("WiWmm") String wiWmm_0, @Field("WiCurrPf") String wiCurrPf_0, @Field("WiMode") String wiMode_0, @Field("WiCh") String wiCh_0,
		@Field("WiSec") String wiSec_0, @Field("WiNewGen") String wiNewGen_0, @Field("stoken") String stoken, Callback<Response> callback);
	@FormUrlEncoded
	@POST("/advanced.cgi")
	void postBroadcastSettings(@Field("NP_WiSsidBroadcast") String broadcastOrNot, @Field("NP_WiAllowedClients") String numOfClients,
			@Field("NP_RoVpnPass") String roVpnPass, @Field("portNumber") String portNumer, @Field("NP_SyPoDC") String npSyPoDC, @Field("NP_lcdScreenSaveTime") String minutes,
			@Field("NP_DelWwanLog") String npDelWwanLog, @Field("NP_SyLang") String npSyLang, @Field("NP_SyDateType") String npSyDateType,
			@Field("NP_SyTimeType") String typeOfTime, @Field("savebutton") String saveButton, @Field("todo") String todo,
			@Field("WiEnable") String wiEnable, @Field("WiSsidBroadcast") String wiSsidBroadcast, @Field("MoAutoConnect") String autoConnect,
			@Field("SyDateType") String dateType, @Field("SyTimeType") String timeType, @Field("SyLang") String language,
			@Field("RoNat") String roNat, @Field("gpsOverWifi") String sharelocation, @Field("WiPrivacy") String privacy,
			@Field("RoVpnPass") String roVpnPass2, @Field("RoUsbTethered") String usbTethered, @Field("SyLogEnable") String syLogEnable,
			@Field("DelWwanLog") String delWwanLog, @Field("lcdBrightnessLevel") String brightness, @Field("lcdScreenSaveTime") String screenSaveTime,
			@Field("nextfile") String nextfile, @Field("gpsPrivacy") String gpsPrivacy, @Field("stoken") String stoken, @Field("WiAllowedClients") String allowedClients,
			@Field("WiMaxAllowedClients") String maxClients, @Field("SyPoDC") String syPoDC, Callback<Response> callback);
	
	@FormUrlEncoded
	@POST("/mifi.cgi")
	void postMifiCgi(@Field("nextfile") String nextFile, @Field("todo") String todo, @Field("stoken") String secureToken, Callback<Response> callback);
}
