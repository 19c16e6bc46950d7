/*
 * Part of the MiFi device stand-in: answers as a MiFi 5510 (the app's service/mifi5510). Its login
 * page names the model and carries a secure token; the login posts SHA-1(password + token) and
 * gets a session cookie, or the login page again with an inline error after the submit column.
 * With the session come the Wi-Fi page and form, JSON status and data usage, the device lists and
 * blocking through webui.cgi, and the two device-information pages.
 */
package mifidevice;

import java.io.IOException;
import java.util.Map;

import static mifidevice.Mifi6620Family.escape;
import static mifidevice.Mifi6620Family.gigabytes;
import static mifidevice.Mifi6620Family.nextPlanStart;
import static mifidevice.Mifi6620Family.quote;
import static mifidevice.Mifi6620Family.sha1;

public class Mifi5510Family extends Family {

    static final String COOKIE = "sid";

    /** The gSecureToken of the login page and of every form; each session brings a new one. */
    private String token = newToken();

    Mifi5510Family(String password) {
        super(password);
    }

    @Override
    boolean handle(DeviceStandIn.Request request) throws IOException {
        String call = request.method + " " + request.path;
        if (request.path.equals("/cgi/webui.cgi")) {
            if (!"connected_devices".equals(request.query.get("id"))) return false;
            call += "?" + request.query.get("opr");
        }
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
            case "GET /cgi/webui.cgi?refresh":
            case "POST /cgi/webui.cgi?blockDevice":
            case "POST /cgi/webui.cgi?unblockDevice":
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

    private void answer(String call, DeviceStandIn.Request request) throws IOException {
        switch (call) {
            case "POST /wifi/":
                Map<String, String> form = request.form();
                ssid = form.getOrDefault("wifiSettingsSsid", ssid);
                secured = !"None".equals(form.get("wifiSettingsSecurity"));
                if (secured) wifiKey = form.getOrDefault("wifiSettingsNetworkKey", wifiKey);
                broadcast = "on".equals(form.get("wifiSettingsBroadcastSsid"));
                request.html(page("GET /wifi/"));
                break;
            case "GET /srv/status":
                // Battery and signal are sprite names whose suffix is the level: battery in fifths.
                request.json("{\"notificationFlag\": 0, \"statusBarBatteryState\": \"sprite-icn-status-battery_" + Math.round(batteryPercent / 20.0)
                        + "\", \"statusBarBatteryStateVisible\": 1, \"statusBarConnectionState\": \"Connected\", \"statusBarNetwork\": " + quote(carrier)
                        + ", \"statusBarRoamingVisible\": 0, \"statusBarSignalBars\": \"sprite-icn-status-signal_" + signalBars
                        + "\", \"statusBarSimStatus\": \"Ready\", \"statusBarTechnology\": " + quote(technology) + "}");
                break;
            case "GET /datausage/info/":
                request.json("{\"usageInformationState\": \"available\", \"allowance\": \"" + gigabytes(dataLimitBytes)
                        + "\", \"cycleEndDt\": \"" + nextPlanStart(planStartDay) + "\", \"totalShrUsage\": \""
                        + gigabytes(dataUsedBytes) + "\", \"unit\": \"GB\"}");
                break;
            case "GET /cgi/webui.cgi?refresh":
                StringBuilder json = new StringBuilder("{\"connectedDevicesList\": [");
                for (Client c : connected) {
                    json.append(c == connected.get(0) ? "" : ", ").append("{\"macAddress\": ").append(quote(c.mac))
                            .append(", \"name\": ").append(quote(c.name)).append(", \"hostname\": ").append(quote(c.hostName))
                            .append(", \"ipAddress\": ").append(quote(c.ip)).append(", \"interface\": \"WiFi\", \"type\": ")
                            .append(quote(c.type)).append("}");
                }
                json.append("], \"blockedDevicesList\": [");
                for (Client c : blocked) {
                    json.append(c == blocked.get(0) ? "" : ", ").append("{\"macAddress\": ").append(quote(c.mac))
                            .append(", \"name\": ").append(quote(c.name)).append(", \"type\": ").append(quote(c.type)).append("}");
                }
                request.json(json.append("]}").toString());
                break;
            default:
                String mac = request.form().get("bssid");
                boolean done = call.endsWith("?blockDevice") ? block(mac) : unblock(mac);
                request.reply(done ? 200 : 400, "application/json", done ? "{}" : "{\"error\": \"no such device\"}");
        }
    }

    private String loginPage(boolean loggedIn, boolean wrongPassword) {
        return html("<div id=\"login_content\">\n"
                + (loggedIn ? "<h2>You are already logged in.</h2>\n" : "<h2>Log in</h2>\n<form method=\"post\" action=\"/login/\">\n"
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
                        + "<input type=\"hidden\" id=\"wifiSettingsSecurityHidden\" value=\"" + (secured ? "WPA2PSK" : "None") + "\">\n"
                        + "<input type=\"text\" id=\"wifiSettingsSsid\" value=\"" + escape(ssid) + "\">\n"
                        + "<input type=\"text\" id=\"wifiSettingsNetworkKey\" value=\"" + escape(wifiKey) + "\">\n"
                        + "<input type=\"checkbox\" id=\"wifiSettingsBroadcastSsid\"" + (broadcast ? " checked=\"checked\"" : "") + ">\n"
                        + "</form>");
        }
    }

    private static String html(String body) {
        return "<!DOCTYPE html>\n<html><head><title>MiFi 5510L</title></head><body>\n"
                + "<div id=\"mifiDevice\"><p><strong>MiFi 5510L</strong></p></div>\n" + body + "\n</body></html>\n";
    }
}
