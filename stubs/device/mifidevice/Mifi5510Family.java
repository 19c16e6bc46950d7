/*
 * Part of the MiFi device stand-in: answers as a MiFi 5510 (the app's service/mifi5510). Its login
 * page names the model and carries a secure token; the login posts SHA-1(password + token) and
 * gets a session cookie, or the login page again with an inline error after the submit column.
 * It answers as the 6620 does, but for the device lists and blocking through webui.cgi, its
 * status and data usage JSON and its Wi-Fi security values.
 */
package mifidevice;

import static mifidevice.Mifi6620Family.gigabytes;
import static mifidevice.Mifi6620Family.nextPlanStart;
import static mifidevice.Mifi6620Family.quote;

public class Mifi5510Family extends Mifi6620Family {

    Mifi5510Family(String password) {
        super(password, "MiFi 5510L");
    }

    /** The device calls go to webui.cgi; they are named here as the 6620's are. */
    @Override
    protected String call(DeviceStandIn.Request request) {
        if (request.path.startsWith("/connecteddevices/")) return null;
        if (!request.path.equals("/cgi/webui.cgi")) return super.call(request);
        if (!"connected_devices".equals(request.query.get("id"))) return null;
        String operation = String.valueOf(request.query.get("opr"));
        return request.method + " /connecteddevices/" + (operation.equals("refresh") ? "refresh" : operation.toLowerCase() + "/");
    }

    @Override
    protected String security(boolean secured) {
        return secured ? "WPA2PSK" : "None";
    }

    /** Battery and signal are sprite names whose suffix is the level: battery in fifths. */
    @Override
    protected String status() {
        return "{\"notificationFlag\": 0, \"statusBarBatteryState\": \"sprite-icn-status-battery_" + Math.round(batteryPercent / 20.0)
                + "\", \"statusBarBatteryStateVisible\": 1, \"statusBarConnectionState\": \"Connected\", \"statusBarNetwork\": " + quote(carrier)
                + ", \"statusBarRoamingVisible\": 0, \"statusBarSignalBars\": \"sprite-icn-status-signal_" + signalBars
                + "\", \"statusBarSimStatus\": \"Ready\", \"statusBarTechnology\": " + quote(technology) + "}";
    }

    @Override
    protected String dataUsage() {
        return "{\"usageInformationState\": \"available\", " + allowance()
                + "\"cycleEndDt\": \"" + nextPlanStart(planStartDay) + "\", \"totalShrUsage\": \""
                + gigabytes(dataUsedBytes) + "\", \"unit\": \"GB\"}";
    }

    @Override
    protected String connectedEntry(Client c) {
        return "{\"macAddress\": " + quote(c.mac) + ", \"name\": " + quote(c.name) + ", \"hostname\": " + quote(c.hostName)
                + ", \"ipAddress\": " + quote(c.ip) + ", \"interface\": \"WiFi\", \"type\": " + quote(c.type) + "}";
    }
}
