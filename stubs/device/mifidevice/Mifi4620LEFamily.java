/*
 * Part of the MiFi device stand-in: answers as a MiFi 4620LE (mifi.family=4620le), and through
 * Mifi4620LFamily as a 4620L. The token login (401 on a wrong password), the stoken session and
 * the Wi-Fi pages and saves are the 4510's (Mifi4510Family); the 4620 has its own frame (model in
 * #bottom_model_info, Logout link in #main-top-inner), status keys, device list and info pages.
 */
package mifidevice;

import java.io.IOException;

public class Mifi4620LEFamily extends Mifi4510Family {

    private final String model;

    public Mifi4620LEFamily(String password) {
        this(password, "MiFi 4620LE");
    }

    protected Mifi4620LEFamily(String password, String model) {
        super(password);
        this.model = model;
    }

    @Override
    boolean handle(DeviceStandIn.Request request) throws IOException {
        // The 4620 has no restart page, and gives its status as text when asked for TEXT.
        if (request.path.equals("/diag.cgi")) return false;
        if (request.path.equals("/getStatus.cgi") && !"TEXT".equals(request.query.get("dataType"))) return false;
        return super.handle(request);
    }

    @Override
    protected String status() {
        return String.join("\u001b", "BaBattCapacity=" + batteryPercent, "BaBattChg=0", "WwConnStatus=Connected",
                "WwRssi=" + signalBars, "WwNetwkName=" + carrier, "WwNetwkTech=" + technology, "WwRoaming=0",
                "WwSimStatus=3");
    }

    @Override
    protected String content(String nextfile) {
        switch (nextfile == null ? "" : nextfile) {
            case "wireless.html":
            case "advanced.html":
                return super.content(nextfile);
            case "connectedevices.html":
                return clients();
            case "systatus.html":
                return list("System Status", "Model", model, "Carrier", carrier, "IMEI", imei, "Technology", technology,
                        "Software version", softwareVersion, "PRI version", priVersion, "Modem firmware", modemVersion);
            case "diag.html":
                return list("Diagnostics", "Model", model, "Phone number", phoneNumber);
            case "wwan.html":
                long sent = dataUsedBytes / 4;
                return "<span id=\"sessionRx\">" + (dataUsedBytes - sent) + " bytes</span>"
                        + "<span id=\"sessionTx\">" + sent + " bytes</span>";
            default:
                return null;
        }
    }

    /** The connected devices: host name, name, MAC and a nested table holding the IPv4 address. */
    protected String clients() {
        StringBuilder table = new StringBuilder("<table id=\"connectedDeviceList\"><thead><tr><th>Host</th><th>Name</th>"
                + "<th>MAC</th><th>IP</th></tr></thead><tbody>");
        for (Client client : connected) {
            table.append("<tr><td>").append(client.hostName).append("</td><td>").append(client.name).append("</td><td>")
                    .append(client.mac).append("</td><td><table class=\"ip\"><tbody><tr><td>IPv4</td><td>")
                    .append(client.ip).append("</td></tr></tbody></table></td></tr>");
        }
        return table.append("</tbody></table>").toString();
    }

    /** An info page: a title, a rule, then the labelled values as list items (the third child). */
    private static String list(String title, String... labelsAndValues) {
        StringBuilder list = new StringBuilder("<h1>" + title + "</h1><hr><div><ul>");
        for (int i = 0; i < labelsAndValues.length; i += 2) {
            list.append("<li><label>").append(labelsAndValues[i]).append("</label><div class=\"form-items\">")
                    .append(labelsAndValues[i + 1]).append("</div></li>");
        }
        return list.append("</ul></div>").toString();
    }

    @Override
    protected String page(boolean loggedIn, String content) {
        return "<html><body><div id=\"main-top-inner\"><div class=\"right\">" + (loggedIn ? "<a href=\"#\">Logout</a>" : "")
                + "</div></div><div id=\"content-inner\">" + content + "</div><div id=\"bottom_model_info\">" + model
                + "</div></body></html>";
    }
}
