/*
 * Declares the device's JSON REST endpoints under /rest/1.0/ for Retrofit, each run asynchronously
 * with its result converted into the model type of the trailing callback. GET calls read state,
 * PUT calls send a whole object and receive one back, POST calls add entries, and DELETE calls
 * remove a device named by MAC in the path. RestAPIMiFiDiscoveryService first reads AccessControl
 * to get a secure token, and RestAPIMiFiAuthService then posts to AccessControl to open a session
 * before handing the service on to RestAPIMiFiManager.
 */
package com.obnonix.app.service.rest;

import com.obnonix.app.model.AccessControl;
import com.obnonix.app.model.AccessControlInvoke;
import com.obnonix.app.model.AccountInfo;
import com.obnonix.app.model.BatteryStatus;
import com.obnonix.app.model.BlockedDevice;
import com.obnonix.app.model.CellularServiceSettings;
import com.obnonix.app.model.CellularServiceStatus;
import com.obnonix.app.model.ConnectedDevice;
import com.obnonix.app.model.DataUsageLimit;
import com.obnonix.app.model.DataUsageStatistics;
import com.obnonix.app.model.Device;
import com.obnonix.app.model.DeviceInfo;
import com.obnonix.app.model.DevicePutObject;
import com.obnonix.app.model.InvokeAccessControlPayload;
import com.obnonix.app.model.SMSModel;
import com.obnonix.app.model.SMSUpdate;
import com.obnonix.app.model.SimStatus;
import com.obnonix.app.model.WiFiSettings;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface MiFiRESTService {

    @POST("/rest/1.0/AccessControl/")
    public void postAccessControl(@Body InvokeAccessControlPayload access, Callback<AccessControlInvoke> cb);

    @GET("/rest/1.0/AccessControl/")
    public void getAccessControl(Callback<AccessControl> cb);

    @GET("/rest/1.0/ConnectedDevices/")
    public void getConnectedDevices(Callback<List<ConnectedDevice>> cb);

    @GET("/rest/1.0/BlockedDevices/")
    public void getBlockedDevices(Callback<List<BlockedDevice>> cb);

    @GET("/rest/1.0/WhiteListedDevices/")
    public void getWhiteDevicesList(Callback<List<Device>> cb);

    /**
     * Despite the put prefix, this method and putBlockedDevice send a POST that adds the given
     * device to its list.
     */
    @POST("/rest/1.0/WhiteListedDevices/")
    public void putWhiteDevices(@Body DevicePutObject dev, Callback<DevicePutObject> cb);

    /**
     * With encode = false the MAC is inserted as is, so characters such as colons are not
     * percent-encoded; the JSON content type is set even though no body is sent.
     */
    @DELETE("/rest/1.0/BlockedDevices/{mac}")
    @Headers("Content-Type: application/json")
    public void deleteBlockedDevice(@Path(value = "mac", encode = false) String mac, Callback<String> cb);

    /**
     * Unlike deleteBlockedDevice, the MAC here is percent-encoded and the path ends in a slash.
     */
    @DELETE("/rest/1.0/WhiteListedDevices/{mac}/")
    public void deleteWhiteDevices(@Path("mac") String mac, Callback<String> cb);

    @POST("/rest/1.0/BlockedDevices/")
    public void putBlockedDevice(@Body DevicePutObject dev, Callback<DevicePutObject> cb);

    @GET("/rest/1.0/DeviceInfo/")
    public void getDeviceInfo(Callback<DeviceInfo> cb);

    @GET("/rest/1.0/WiFiSettings/")
    public void getWiFiSettings(Callback<WiFiSettings> cb);

    /**
     * The device's reply is converted back into WiFiSettings for the callback.
     */
    @PUT("/rest/1.0/WiFiSettings/")
    public void putWiFiSettings(@Body WiFiSettings wiFiSettings, Callback<WiFiSettings> cb);

    @GET("/rest/1.0/CellularServiceSettings/")
    public void getCellularServiceSettings(Callback<CellularServiceSettings> cb);

    @PUT("/rest/1.0/CellularServiceSettings/")
    public void putCellularServiceSettings(@Body CellularServiceSettings cellularServiceSettings, Callback<CellularServiceSettings> cb);

    @GET("/rest/1.0/CellularServiceStatus/")
    public void getCellularServiceStatus(Callback<CellularServiceStatus> cb);

    @GET("/rest/1.0/DataUsageStatistics/")
    public void getDataUsageStatistics(Callback<DataUsageStatistics> cb);

    @GET("/rest/1.0/DataUsageSettings/")
    public void getDataUsageLimit(Callback<DataUsageLimit> cb);

    @GET("/rest/1.0/AccountInfo/")
    public void getAccountInfo(Callback<AccountInfo> cb);

    @GET("/rest/1.0/SimStatus/")
    public void getSimStatus(Callback<SimStatus> cb);

    @GET("/rest/1.0/BatteryStatus/")
    public void getBatteryStatus(Callback<BatteryStatus> cb);

    /**
     * Reading the inbox returns a list of messages, while the PUT at the same path sends an
     * SMSUpdate.
     */
    @GET("/rest/1.0/SMSList/Inbox/")
    public void getSMSList(Callback<List<SMSModel>> cb);

    @PUT("/rest/1.0/SMSList/Inbox/")
    public void putSMSList(@Body SMSUpdate smsUpdate, Callback<SMSUpdate> cb);

}
