/*
 * Part of the MiFi device stand-in: answers as the REST API family (service/rest, MiFiRESTService),
 * JSON under /rest/1.0/. GET AccessControl hands out a secure token; POST AccessControl takes
 * sha1(password + token) and starts the session that the app sends back as the mifisess cookie.
 * Every other call is refused (401) without that session.
 */
package mifidevice;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RestFamily extends Family {

    private static final String API = "/rest/1.0/";

    private static final int PLAN_START_DAY = 1;

    private static final Pattern FIELD = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[^,}\\s]+)");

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
                        "DataUsagePlanStartDate", PLAN_START_DAY));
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

    /** The app's hash: lower-case hex SHA-1. */
    static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON object from name, value pairs; strings are quoted, other values written as they are. */
    static String object(Object... pairs) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            if (i > 0) json.append(',');
            json.append(quote((String) pairs[i])).append(':');
            json.append(pairs[i + 1] instanceof String ? quote((String) pairs[i + 1]) : String.valueOf(pairs[i + 1]));
        }
        return json.append('}').toString();
    }

    static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') json.append('\\').append(c);
            else if (c < 0x20) json.append(String.format("\\u%04x", (int) c));
            else json.append(c);
        }
        return json.append('"').toString();
    }

    /** The fields of a flat JSON object, as Gson writes it: strings unescaped, other values as written. */
    static Map<String, String> fields(String json) {
        Map<String, String> fields = new HashMap<>();
        Matcher m = FIELD.matcher(json);
        while (m.find()) {
            String value = m.group(2);
            fields.put(unescape(m.group(1)), value.startsWith("\"") ? unescape(value.substring(1, value.length() - 1)) : value);
        }
        return fields;
    }

    static String unescape(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\\') {
                out.append(c);
                continue;
            }
            c = text.charAt(++i);
            switch (c) {
                case 'u': out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16)); i += 4; break;
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
