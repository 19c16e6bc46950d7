/*
 * Part of the MiFi device stand-in: answers as a MiFi 4510 (mifi.family=4510). Its web UI logs in
 * with tokens from the root page: the password goes as sha1(password + pwtoken) with the form's
 * stoken, which then stands for the session in every mifi.cgi and save; a request without it gets
 * the login page (no Logout link). A wrong password gets 401. Once logged in, the root page shows
 * Logout with the session's stoken and cookie, which the app's discovery takes up again.
 * The 4620 pages (Mifi4620LEFamily) keep this login and these saves; the 2200 (Mifi2200Family)
 * shares the footer frame, the client table and the status keys.
 */
package mifidevice;

import java.io.IOException;
import java.util.Map;

public class Mifi4510Family extends Family {

    /** The tokens of the login page last shown; a login must bring them. */
    private String loginToken, passwordToken;

    public Mifi4510Family(String password) {
        super(password);
    }

    @Override
    boolean handle(DeviceStandIn.Request request) throws IOException {
        String call = request.method + " " + request.path;
        if (call.equals("GET /")) {
            if (session != null) {
                request.header("Set-Cookie", "session=" + session + "; Path=/");
                request.html(page(true, "<input type=\"hidden\" name=\"stoken\" value=\"" + session + "\">"));
            } else {
                newLoginPage(request);
            }
            return true;
        }
        if (call.equals("GET /getStatus.cgi")) {
            request.reply(200, "text/plain", status());
            return true;
        }
        if (call.equals("POST /login.cgi")) {
            Map<String, String> form = request.form();
            if (loginToken == null || !loginToken.equals(form.get("stoken"))
                    || !sha1(password + passwordToken).equals(form.get("AdPassword"))) {
                request.reply(401, "text/html", loginPage());
                return true;
            }
            session = loginToken;
            loginToken = null;
            request.html(page(true, ""));
            return true;
        }
        if (!call.equals("POST /mifi.cgi") && !call.equals("POST /wireless.cgi")
                && !call.equals("POST /advanced.cgi") && !call.equals("POST /diag.cgi")) return false;
        Map<String, String> form = request.form();
        if (session == null || !session.equals(form.get("stoken"))) {
            newLoginPage(request);
            return true;
        }
        switch (request.path) {
            case "/mifi.cgi":
                String content = content(form.get("nextfile"));
                if (content == null) return false;
                request.html(page(true, content));
                return true;
            case "/wireless.cgi":
                ssid = form.get("WiSsid");
                wifiKey = form.get("WiKey");
                secured = !"Open".equalsIgnoreCase(form.get("WiDefinePf"));
                break;
            case "/advanced.cgi":
                broadcast = "1".equals(form.get("WiSsidBroadcast"));
                break;
            default:
                // diag.cgi, todo=restart: the stand-in keeps running with what was saved.
        }
        request.html(page(true, ""));
        return true;
    }

    /** The ESC-separated key=value pairs of getStatus.cgi. */
    protected String status() {
        return statusText(this);
    }

    /** The page content that mifi.cgi shows for nextfile, or null for a page not served. */
    protected String content(String nextfile) {
        switch (nextfile == null ? "" : nextfile) {
            case "wireless.html":
                return "<script>var ssid=\"" + ssid + "\";var keystr=\"" + wifiKey + "\";var currProfile=\""
                        + (secured ? "Secure" : "Open") + "\";</script>";
            case "advanced.html":
                return "<input type=\"hidden\" name=\"WiSsidBroadcast\" value=\"" + (broadcast ? 1 : 0) + "\">";
            case "clientlist.html":
                return clientTable(connected);
            case "diag.html":
                return "<table class=\"adminstd\">"
                        + "<tr><td>Model</td><td>MiFi 4510</td></tr>"
                        + "<tr><td>Carrier</td><td>" + carrier + "</td></tr>"
                        + "<tr><td>Technology</td><td>" + technology + "</td><td>Phone number</td><td>" + phoneNumber + "</td></tr>"
                        + "<tr><td>IMEI</td><td>" + imei + "</td></tr>"
                        + "<tr><td>PRI version</td><td>" + priVersion + "</td></tr>"
                        + "<tr><td>Software version</td><td>" + softwareVersion + "</td>"
                        + "<td>Modem firmware</td><td>" + modemVersion + "</td></tr></table>";
            default:
                return null;
        }
    }

    /** A page of the web UI: with the Logout link once logged in. */
    protected String page(boolean loggedIn, String content) {
        return footerPage("MiFi 4510", loggedIn, content);
    }

    /** Shows the login page with new tokens. */
    private void newLoginPage(DeviceStandIn.Request request) throws IOException {
        loginToken = newToken();
        passwordToken = newToken();
        request.html(loginPage());
    }

    private String loginPage() {
        return page(false, "<form action=\"/login.cgi\" method=\"post\"><input type=\"password\" name=\"AdPassword\">"
                + "<input type=\"hidden\" name=\"stoken\" value=\"" + loginToken + "\"></form>"
                + "<script>var pwtoken=\"" + passwordToken + "\";</script>");
    }

    /** The frame of the 4510 and 2200 pages: model in #textfooter, Logout link in #logoutdiv. */
    static String footerPage(String model, boolean loggedIn, String content) {
        return "<html><head><title>" + model + "</title></head><body>"
                + (loggedIn ? "<div id=\"logoutdiv\"><a class=\"logout\" href=\"#\">Logout</a></div>" : "")
                + "<div id=\"content\">" + content + "</div><div id=\"textfooter\">" + model + "</div></body></html>";
    }

    /** The client table of the 4510 and 2200: a header row, then IP, name, host name and MAC in th cells. */
    static String clientTable(Iterable<Client> clients) {
        StringBuilder table = new StringBuilder("<table class=\"clients\"><tr><th>IP</th><th>Name</th><th>Host</th><th>MAC</th></tr>");
        for (Client client : clients) {
            table.append("<tr><th>").append(client.ip).append("</th><th>").append(client.name).append("</th><th>")
                    .append(client.hostName).append("</th><th>").append(client.mac).append("</th></tr>");
        }
        return table.append("</table>").toString();
    }

    /** The status of the 4510 and 2200: battery in quarters, connection code 2 (connected). */
    static String statusText(Family device) {
        return String.join("\u001b", "BaBattStat=" + device.batteryPercent / 25, "BaBattChg=0", "WwConnStatus=Connected",
                "WwRssi=" + device.signalBars, "WwNetwkName=" + device.carrier, "WwNetkTech=" + device.technology,
                "WwRoaming=0");
    }
}
