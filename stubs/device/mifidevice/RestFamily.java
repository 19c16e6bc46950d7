/*
 * Part of the MiFi device stand-in: answers as the REST API family (service/rest, MiFiRESTService),
 * JSON under /rest/1.0/. GET AccessControl hands out a secure token; POST AccessControl takes
 * sha1(password + token) and starts the session that the app sends back as the mifisess cookie.
 * Every other call is refused (401) without that session.
 */
package mifidevice;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RestFamily extends Family {

    private static final String API = "/rest/1.0/";

    /** The secure token handed out last, null before the first. */
    private String secureToken;

    RestFamily(String password) {
        super(password);
    }

    @Override
    boolean handle(DeviceStandIn.Request request) throws IOException {
        if (!request.path.startsWith(API)) return false;
        String call = request.method + " " + request.path.substring(API.length());
        if (call.startsWith("DELETE BlockedDevices/") && call.length() > "DELETE BlockedDevices/".length()) {
            if (signedIn(request)) {
                if (unblock(call.substring("DELETE BlockedDevices/".length()))) request.reply(200, "application/json", "");
                else request.reply(404, "application/json", object("error", "Not blocked"));
            }
            return true;
        }
        switch (call) {
            case "GET AccessControl/":
                secureToken = newToken();
                request.json(object("SecureToken", secureToken));
                return true;
            case "POST AccessControl/":
                Map<String, String> login = fields(request.body);
                if (secureToken == null || !"Invoke".equals(login.get("Action"))
                        || !sha1(password + secureToken).equals(login.get("Password"))) {
                    request.reply(401, "application/json", object("error", "Wrong password"));
                } else {
                    session = newToken();
                    request.json(object("SessionIdentifier", session));
                }
                return true;
            case "GET WiFiSettings/":
                if (signedIn(request)) request.json(wifiSettings());
                return true;
            case "PUT WiFiSettings/":
                if (signedIn(request)) saveWifiSettings(request);
                return true;
            case "GET CellularServiceSettings/":
                if (signedIn(request)) request.json(roamingSettings());
                return true;
            case "PUT CellularServiceSettings/":
                if (signedIn(request)) {
                    Map<String, String> settings = fields(request.body);
                    domesticRoaming = "true".equals(settings.get("DomesticRoamingEnabled"));
                    internationalRoaming = "true".equals(settings.get("InternationalRoamingEnabled"));
                    request.json(roamingSettings());
                }
                return true;
            case "GET CellularServiceStatus/":
                if (signedIn(request)) request.json(object("CurrentWirelessTechnology", technology, "CurrentSignalStrengthInBars", signalBars,
                        "CurrentCarrierNetworkName", carrier, "CurrentRoamingState", "NotRoaming"));
                return true;
            case "GET BatteryStatus/":
                if (signedIn(request)) request.json(object("BatteryPresent", true, "BatteryChargeLevelPercentage", batteryPercent,
                        "BatteryChargingState", false));
                return true;
            case "GET SimStatus/":
                if (signedIn(request)) request.json(object("CurrentSimStatus", "Ready"));
                return true;
            case "GET DataUsageStatistics/":
                if (signedIn(request)) request.json(object("TotalBytesTransmitted", dataUsedBytes / 4, "TotalBytesReceived", dataUsedBytes - dataUsedBytes / 4));
                return true;
            case "GET DataUsageSettings/":
                if (signedIn(request)) request.json(object("DataUsageLimitUnit", "GB", "DataUsageLimit", dataLimitBytes / (1024.0 * 1024 * 1024),
                        "DataUsagePlanStartDate", planStartDay));
                return true;
            case "GET ConnectedDevices/":
                if (signedIn(request)) {
                    List<String> list = new ArrayList<>();
                    for (Client c : connected) {
                        list.add(object("ConnectedDeviceMacAddress", c.mac, "ConnectedDeviceFriendlyName", c.name, "ConnectedDeviceHostName", c.hostName,
                                "ConnectedDeviceIPv4Address", c.ip, "ConnectedDeviceApplianceType", c.type, "ConnectedDeviceBlockable", c.blockable));
                    }
                    request.json("[" + String.join(",", list) + "]");
                }
                return true;
            case "GET BlockedDevices/":
                if (signedIn(request)) {
                    List<String> list = new ArrayList<>();
                    for (Client c : blocked) {
                        list.add(object("DeviceMacAddress", c.mac, "DeviceFriendlyName", c.name, "DeviceApplianceType", c.type));
                    }
                    request.json("[" + String.join(",", list) + "]");
                }
                return true;
            case "POST BlockedDevices/":
                if (signedIn(request)) blockDevice(request, fields(request.body).get("DeviceMacAddress"));
                return true;
            case "GET DeviceInfo/":
                if (signedIn(request)) request.json(object("DeviceInfoIMEI", imei, "DeviceInfoSwVersion", softwareVersion,
                        "DeviceInfoModemFwVersion", modemVersion, "DeviceInfoPRIVersionDetailed", priVersion));
                return true;
            case "GET AccountInfo/":
                if (signedIn(request)) request.json(object("AccountInfoMDN", phoneNumber));
                return true;
            default:
                return false;
        }
    }

    /** True with the session's mifisess cookie; otherwise answers 401. */
    private boolean signedIn(DeviceStandIn.Request request) throws IOException {
        if (session != null && session.equals(request.cookie("mifisess"))) return true;
        request.reply(401, "application/json", object("error", "Not logged in"));
        return false;
    }

    private String wifiSettings() {
        return object("WiFiSSID", ssid, "WiFiKey", wifiKey, "WiFiSecurityMode", secured ? "WPA2PSK" : "None",
                "WiFiSSIDBroadcastEnabled", broadcast);
    }

    private void saveWifiSettings(DeviceStandIn.Request request) throws IOException {
        Map<String, String> settings = fields(request.body);
        String newSsid = settings.get("WiFiSSID"), newKey = settings.get("WiFiKey"), mode = settings.get("WiFiSecurityMode");
        boolean newSecured = mode == null ? secured : !mode.equals("None");
        if (newSsid == null || newSsid.isEmpty() || newSsid.length() > 32 || newSecured && (newKey == null || newKey.length() < 8)) {
            request.reply(400, "application/json", object("error", "Invalid Wi-Fi settings"));
            return;
        }
        ssid = newSsid;
        wifiKey = newKey;
        secured = newSecured;
        broadcast = "true".equals(settings.get("WiFiSSIDBroadcastEnabled"));
        request.json(wifiSettings());
    }

    private String roamingSettings() {
        return object("DomesticRoamingEnabled", domesticRoaming, "InternationalRoamingEnabled", internationalRoaming);
    }

    private void blockDevice(DeviceStandIn.Request request, String mac) throws IOException {
        for (Client c : connected) {
            if (c.mac.equalsIgnoreCase(mac)) {
                if (!c.blockable) {
                    request.reply(403, "application/json", object("error", "Device cannot be blocked"));
                } else {
                    block(mac);
                    request.json(object("DeviceMacAddress", c.mac));
                }
                return;
            }
        }
        request.reply(404, "application/json", object("error", "Not connected"));
    }

    /** A JSON object from name, value pairs. */
    static String object(Object... pairs) {
        Map<Object, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) object.put(pairs[i], pairs[i + 1]);
        return new Gson().toJson(object);
    }

    /** The fields of a flat JSON object, each value as text. */
    static Map<String, String> fields(String json) {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, JsonElement> field : new Gson().fromJson(json, JsonObject.class).entrySet()) {
            fields.put(field.getKey(), field.getValue().isJsonNull() ? null : field.getValue().getAsString());
        }
        return fields;
    }
}
