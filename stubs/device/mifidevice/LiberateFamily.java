/*
 * Part of the MiFi device stand-in: answers as a MiFi Liberate (the app's service/mifiliberate).
 * The device serves its web UI under the host name att.mifiliberate and sends the login page asked
 * for at its address there. The status JSON, open to all, carries the secure token; the login
 * posts SHA-1(password + token) and is sent on to the home page http://att.mifiliberate/, which
 * hands out the session cookie, or gets the login page again with an error. With the session come
 * the hotspot pages and forms, data usage and device-information pages, the device lists and
 * blocking, and international roaming.
 */
package mifidevice;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Map;

import static mifidevice.Mifi6620Family.escape;
import static mifidevice.Mifi6620Family.quote;

public class LiberateFamily extends Family {

    static final String HOST = "att.mifiliberate";

    static final String COOKIE = "sid";

    /** The gSecureToken of the status JSON, sent with every form; each session brings a new one. */
    private String token = newToken();

    /** True from a good login until the home page it leads to has handed out the session cookie. */
    private boolean cookiePending;

    LiberateFamily(String password) {
        super(password);
    }

    @Override
    boolean handle(DeviceStandIn.Request request) throws IOException {
        String host = request.requestHeader("Host");
        if (host == null || !host.replaceFirst(":80$", "").equals(HOST)) {
            if (!request.method.equals("GET") || !request.path.equals("/login/")) return false;
            request.redirect("http://" + HOST + "/login/");
            return true;
        }
        String call = request.method + " " + request.path;
        if (request.path.startsWith("/cgi/")) call += "?" + request.query.get("id") + "&" + request.query.get("opr") + "&" + request.query.get("api");
        boolean loggedIn = session != null && session.equals(request.cookie(COOKIE));
        switch (call) {
            case "GET /cgi/sysser.cgi?system_service&null&status":
                request.json(status());
                return true;
            case "GET /login/":
                if (loggedIn) request.header("Set-Cookie", COOKIE + "=" + session + "; path=/");
                request.html(loginPage(loggedIn, false));
                return true;
            case "POST /login/":
                if (!sha1(password + token).equals(request.form().get("shaPassword"))) {
                    request.html(loginPage(false, true));
                } else {
                    session = newToken();
                    token = newToken();
                    cookiePending = true;
                    request.redirect("http://" + HOST + "/");
                }
                return true;
            case "GET /":
            case "GET /hotspot/":
            case "GET /hotspotadvanced":
            case "GET /mobile":
            case "GET /datausage/":
            case "GET /diagnostics/":
            case "GET /deviceinfo/":
                if (call.equals("GET /") && (loggedIn || cookiePending)) {
                    cookiePending = false;
                    request.header("Set-Cookie", COOKIE + "=" + session + "; path=/");
                } else if (!loggedIn) {
                    request.redirect("/login/");
                    return true;
                }
                request.html(page(call));
                return true;
            case "POST /hotspotadvanced":
            case "POST /cgi/webui.cgi?wifi_settings&null&null":
            case "GET /cgi/webui.cgi?connected_devices&refresh&null":
            case "POST /cgi/webui.cgi?connected_devices&blockDevice&null":
            case "POST /cgi/webui.cgi?connected_devices&unblockDevice&null":
            case "POST /cgi/webui.cgi?wwan_settings&null&enableRoaming":
            case "POST /cgi/webui.cgi?wwan_settings&null&disableRoaming":
                if (!loggedIn) request.reply(401, "text/plain", "Not logged in");
                else if (request.method.equals("POST") && !token.equals(request.form().get("gSecureToken"))) request.reply(403, "text/plain", "Bad token");
                else answer(call, request);
                return true;
            default:
                return false;
        }
    }

    private void answer(String call, DeviceStandIn.Request request) throws IOException {
        Map<String, String> form = request.form();
        switch (call) {
            case "POST /hotspotadvanced":
                broadcast = "on".equals(form.get("wifiSettingsBroadcastSsid"));
                request.html(page("GET /hotspotadvanced"));
                break;
            case "POST /cgi/webui.cgi?wifi_settings&null&null":
                ssid = form.getOrDefault("wifiSettingsSsid", ssid);
                secured = !"None".equals(form.get("wifiSettingsSecurity"));
                if (secured) wifiKey = form.getOrDefault("wifiSettingsNetworkKey", wifiKey);
                request.html(page("GET /hotspot/"));
                break;
            case "GET /cgi/webui.cgi?connected_devices&refresh&null":
                StringBuilder json = new StringBuilder("{\"connectedDevicesList\": [");
                for (Client c : connected) {
                    json.append(c == connected.get(0) ? "" : ", ").append("{\"macAddress\": ").append(quote(c.mac))
                            .append(", \"name\": ").append(quote(c.name)).append(", \"hostname\": ").append(quote(c.hostName))
                            .append(", \"ipAddress\": ").append(quote(c.ip)).append(", \"iface\": \"WiFi\", \"type\": ")
                            .append(quote(c.type)).append(", \"disableBlock\": ").append(c.blockable ? 0 : 1).append("}");
                }
                json.append("], \"blockedDevicesList\": [");
                for (Client c : blocked) {
                    json.append(c == blocked.get(0) ? "" : ", ").append("{\"macAddress\": ").append(quote(c.mac))
                            .append(", \"hostname\": ").append(quote(c.hostName)).append(", \"deviceType\": ").append(quote(c.type)).append("}");
                }
                request.json(json.append("]}").toString());
                break;
            case "POST /cgi/webui.cgi?connected_devices&blockDevice&null":
            case "POST /cgi/webui.cgi?connected_devices&unblockDevice&null":
                boolean done = call.contains("&blockDevice") ? block(form.get("bssid")) : unblock(form.get("bssid"));
                request.reply(done ? 200 : 400, "application/json", done ? "{}" : "{\"error\": \"no such device\"}");
                break;
            default:
                internationalRoaming = call.endsWith("&enableRoaming");
                request.json("{}");
        }
    }

    private String status() {
        return "{\"statusBarBatteryStateVisible\": true, \"statusBarBatteryPercent\": \"" + batteryPercent
                + "\", \"statusBarBatteryState\": \"state-" + Math.round(batteryPercent / 20.0) + "\", \"statusBarConnectionState\": \"Connected\""
                + ", \"statusBarSignalBars\": \"bars-" + signalBars + "\", \"statusBarTechnology\": " + quote(technology)
                + ", \"statusBarNetwork\": " + quote(carrier) + ", \"statusBarNetworkVisible\": true, \"statusBarRoaming\": \"None\""
                + ", \"statusBarSimStatus\": \"Ready\", \"gSecureToken\": \"" + token + "\"}";
    }

    private String loginPage(boolean loggedIn, boolean wrongPassword) {
        return html("<div id=\"login_inner\">\n" + (loggedIn ? "<h2>Logout</h2>\n" : "<h2>Login</h2>\n"
                + "<form method=\"post\" action=\"/login/\">\n<input type=\"password\" id=\"inputPassword\" name=\"inputPassword\">\n"
                + (wrongPassword ? "<div id=\"authError\">The password is not correct.</div>\n" : "") + "</form>\n") + "</div>");
    }

    private String page(String call) {
        switch (call) {
            case "GET /hotspot/":
                return html("<form method=\"post\" action=\"/cgi/webui.cgi?id=wifi_settings\">\n"
                        + "<input type=\"hidden\" id=\"wifiSettingsSecurityHidden\" value=\"" + (secured ? "WPA2PSK" : "None") + "\">\n"
                        + "<input type=\"text\" id=\"wifiSettingsSsid\" value=\"" + escape(ssid) + "\">\n"
                        + "<input type=\"text\" id=\"wifiSettingsNetworkKey\" value=\"" + escape(wifiKey) + "\">\n</form>");
            case "GET /hotspotadvanced":
                return html("<form method=\"post\" action=\"/hotspotadvanced\">\n<input type=\"checkbox\" id=\"wifiSettingsBroadcastSsid\""
                        + (broadcast ? " checked=\"checked\"" : "") + ">\n</form>");
            case "GET /mobile":
                return html("<input type=\"checkbox\" id=\"roamingCheckbox\"" + (internationalRoaming ? " checked=\"checked\"" : "") + ">");
            case "GET /datausage/":
                LocalDate today = LocalDate.now(), start = today.withDayOfMonth(planStartDay);
                if (!start.isAfter(today)) start = start.plusMonths(1);
                return html("<div id=\"data_plan_1_wrapper\">\n<div class=\"header\"><h4 class=\"title\">Data plan</h4></div>\n"
                        + "<div class=\"usage\"><h4 class=\"title\">" + dataUsedBytes / 1073741824.0 + " of " + dataLimitBytes / 1073741824.0
                        + " GB Plan Used</h4></div>\n<div class=\"footer clearfix\"><h4 class=\"title\">" + ChronoUnit.DAYS.between(today, start)
                        + " Days Remaining (next plan begins on " + start.getMonth().getDisplayName(TextStyle.SHORT, Locale.US) + " "
                        + start.getDayOfMonth() + ")</h4></div>\n</div>");
            case "GET /diagnostics/":
                return html("<span id=\"modemInfoPhoneNumber\">" + phoneNumber + "</span>\n<span id=\"modemInfoIMEI\">" + imei + "</span>");
            case "GET /deviceinfo/":
                return html("<span id=\"globalOsVersion\">" + softwareVersion + "</span>\n<span id=\"modemVersion\">" + modemVersion
                        + "</span>\n<span id=\"priVersion\">" + priVersion + "</span>");
            default:
                return html("<h1>Home</h1>");
        }
    }

    private static String html(String body) {
        return "<!DOCTYPE html>\n<html><head><title>MiFi Liberate</title></head><body>\n" + body + "\n</body></html>\n";
    }
}
