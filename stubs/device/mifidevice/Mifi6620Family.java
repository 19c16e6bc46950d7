/*
 * Part of the MiFi device stand-in: answers as a MiFi 6620 (the app's service/mifi6620). Its login
 * page carries a secure token; the login posts SHA-1(password + token) and gets a session cookie,
 * or the login page again with an inline error after the submit column. With the session come
 * the Wi-Fi page and form, JSON status, data usage and device lists, blocking, and the two
 * device-information pages. The 5510 answers the same way but for what Mifi5510Family changes.
 */
package mifidevice;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

public class Mifi6620Family extends Family {

    static final String COOKIE = "sid";

    /** The model that the pages name. */
    private final String model;

    /** The gSecureToken of the login page and of every form; each session brings a new one. */
    protected String token = newToken();

    /** The battery's charging source as the status tells it; null leaves it out. */
    public String chargingSource = "ChargingSourceNone";

    Mifi6620Family(String password) {
        this(password, "MiFi 6620L");
    }

    protected Mifi6620Family(String password, String model) {
        super(password);
        this.model = model;
    }

    /** The request as "METHOD /path", the form the calls below are named in; null for none. */
    protected String call(DeviceStandIn.Request request) {
        return request.method + " " + request.path;
    }

    @Override
    boolean handle(DeviceStandIn.Request request) throws IOException {
        String call = call(request);
        if (call == null) return false;
        boolean loggedIn = session != null && session.equals(request.cookie(COOKIE));
        switch (call) {
            case "GET /login/":
                if (loggedIn) request.header("Set-Cookie", COOKIE + "=" + session + "; path=/");
                request.html(loginPage(loggedIn, false));
                return true;
            case "POST /login/":
                login(request);
                return true;
            case "GET /wifi/":
            case "GET /diagnostics/":
            case "GET /jetpackinfo/":
                if (!loggedIn) request.redirect("/login/");
                else request.html(page(call));
                return true;
            case "POST /wifi/":
            case "GET /srv/status":
            case "GET /datausage/info/":
            case "GET /connecteddevices/refresh":
            case "POST /connecteddevices/blockdevice/":
            case "POST /connecteddevices/unblockdevice/":
                if (!loggedIn) request.reply(401, "text/plain", "Not logged in");
                else if (request.method.equals("POST") && !token.equals(request.form().get("gSecureToken"))) request.reply(403, "text/plain", "Bad token");
                else answer(call, request);
                return true;
            default:
                return false;
        }
    }

    private void login(DeviceStandIn.Request request) throws IOException {
        String hash = request.form().get("shaPassword");
        if (!token.equals(request.form().get("gSecureToken")) || !sha1(password + token).equals(hash)) {
            request.html(loginPage(false, true));
            return;
        }
        session = newToken();
        token = newToken();
        request.header("Set-Cookie", COOKIE + "=" + session + "; path=/");
        request.html(html("<h1>Welcome</h1>"));
    }

    /** The Wi-Fi form's security value, secured or open. */
    protected String security(boolean secured) {
        return secured ? "4" : "0";
    }

    private void answer(String call, DeviceStandIn.Request request) throws IOException {
        switch (call) {
            case "POST /wifi/":
                Map<String, String> form = request.form();
                ssid = form.getOrDefault("wifiSettingsSsid", ssid);
                secured = !security(false).equals(form.get("wifiSettingsSecurity"));
                if (secured) wifiKey = form.getOrDefault("wifiSettingsNetworkKey", wifiKey);
                broadcast = "on".equals(form.get("wifiSettingsBroadcastSsid"));
                request.html(page("GET /wifi/"));
                break;
            case "GET /srv/status":
                request.json(status());
                break;
            case "GET /datausage/info/":
                request.json(dataUsage());
                break;
            case "GET /connecteddevices/refresh":
                request.json(devices());
                break;
            default:
                String mac = request.form().get("bssid");
                boolean done = call.endsWith("/blockdevice/") ? block(mac) : unblock(mac);
                request.reply(done ? 200 : 400, "application/json", done ? "{}" : "{\"error\": \"no such device\"}");
        }
    }

    protected String status() {
        // The connection state, roaming and SIM status are fixed strings here, so this stub always
        // reports a connected, non-roaming device with a ready SIM, while a real device's status
        // follows its actual state.
        return "{\"statusData\": {\"statusBarBatteryDetection\": true, \"statusBarBatteryPercent\": " + batteryPercent
                + (chargingSource == null ? "" : ", \"statusBarBatteryChargingSource\": " + quote(chargingSource))
                + ", \"statusBarBytesReceived\": " + dataUsedBytes + ", \"statusBarConnectionState\": \"Connected\""
                + ", \"statusBarSignalBars\": " + signalBars + ", \"statusBarNetwork\": " + quote(carrier)
                + ", \"statusBarTechnology\": " + quote(technology) + ", \"statusBarRoaming\": \"None\", \"statusBarSimStatus\": \"Ready\"}}";
    }

    protected String dataUsage() {
        return "{\"usageInformationState\": \"available\", " + allowance()
                + "\"usageTimestamp\": \"" + nextPlanStart(planStartDay) + "\", \"totalShrUsage\": "
                + gigabytes(dataUsedBytes) + ", \"unit\": \"GB\"}";
    }

    /** The plan's allowance field; a plan of 0 bytes has none. */
    protected String allowance() {
        return dataLimitBytes > 0 ? "\"allowance\": \"" + gigabytes(dataLimitBytes) + "\", " : "";
    }

    protected String connectedEntry(Client c) {
        return "{\"macAddress\": " + quote(c.mac) + ", \"name\": " + quote(c.name) + ", \"hostname\": " + quote(c.hostName)
                + ", \"ipAddress\": " + quote(c.ip) + ", \"interfaceType\": \"WiFi\", \"type\": " + quote(c.type)
                + ", \"disableBlock\": " + (c.blockable ? 0 : 1) + "}";
    }

    protected String devices() {
        StringBuilder json = new StringBuilder("{\"connectedDevicesList\": [");
        for (Client c : connected) {
            json.append(c == connected.get(0) ? "" : ", ").append(connectedEntry(c));
        }
        json.append("], \"blockedDevicesList\": [");
        for (Client c : blocked) {
            json.append(c == blocked.get(0) ? "" : ", ").append("{\"macAddress\": ").append(quote(c.mac))
                    .append(", \"name\": ").append(quote(c.name)).append(", \"type\": ").append(quote(c.type)).append("}");
        }
        return json.append("]}").toString();
    }

    private String loginPage(boolean loggedIn, boolean wrongPassword) {
        return html("<div id=\"login_content\">\n<h1>" + model + "</h1>\n"
                + (loggedIn ? "<h2>You are already logged in.</h2>\n" : "<form method=\"post\" action=\"/login/\">\n"
                + "<input type=\"hidden\" id=\"gSecureToken\" name=\"gSecureToken\" value=\"" + token + "\">\n"
                + "<input type=\"password\" id=\"inputPassword\" name=\"inputPassword\">\n"
                + "<div id=\"submitCol\"><button type=\"submit\">Log in</button></div>\n"
                + (wrongPassword ? "<div class=\"inline_error\">The password is not correct.</div>\n" : "") + "</form>\n")
                + "</div>");
    }

    private String page(String call) {
        switch (call) {
            case "GET /diagnostics/":
                return html("<span id=\"modemInfoPhoneNumber\">" + phoneNumber + "</span>\n<span id=\"modemInfoIMEI\">" + imei + "</span>");
            case "GET /jetpackinfo/":
                return html("<span id=\"globalOsVersion\">" + softwareVersion + "</span>\n<span id=\"modemVersion\">" + modemVersion
                        + "</span>\n<span id=\"priVersion\">" + priVersion + "</span>");
            default:
                return html("<form method=\"post\" action=\"/wifi/\">\n"
                        + "<input type=\"hidden\" id=\"gSecureToken\" name=\"gSecureToken\" value=\"" + token + "\">\n"
                        + "<input type=\"hidden\" id=\"wifiSettingsSecurityHidden\" value=\"" + security(secured) + "\">\n"
                        + "<input type=\"text\" id=\"wifiSettingsSsid\" value=\"" + escape(ssid) + "\">\n"
                        + "<input type=\"text\" id=\"wifiSettingsNetworkKey\" value=\"" + escape(wifiKey) + "\">\n"
                        + "<input type=\"checkbox\" id=\"wifiSettingsBroadcastSsid\"" + (broadcast ? " checked=\"checked\"" : "") + ">\n"
                        + "</form>");
        }
    }

    private String html(String body) {
        return "<!DOCTYPE html>\n<html><head><title>" + model + "</title></head><body>\n<div id=\"mifiDevice\"><p><strong>" + model
                + "</strong></p></div>\n" + body + "\n<div id=\"copyright\">" + model + "</div>\n</body></html>\n";
    }

    /** The day of the next plan start as month/day/year. */
    static String nextPlanStart(int day) {
        LocalDate today = LocalDate.now(), start = today.withDayOfMonth(day);
        return (start.isAfter(today) ? start : start.plusMonths(1)).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    }

    static String gigabytes(long bytes) {
        return String.valueOf(bytes / 1073741824.0);
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
