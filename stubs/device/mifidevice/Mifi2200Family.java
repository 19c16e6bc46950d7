/*
 * Part of the MiFi device stand-in: answers as a MiFi 2200 (mifi.family=2200). It is found at
 * GET /login.cgi; the password goes plain, and a wrong one gets the login page again carrying the
 * TOK_CGIMSG_INVALID_PASSWORD message. Later requests carry no token or cookie, so the session is
 * the device's own: until a login, its pages redirect to the login page. Roaming is set on the
 * advanced page. Shares the 4510's frame, client table and status keys (Mifi4510Family).
 */
package mifidevice;

import java.io.IOException;
import java.util.Map;

public class Mifi2200Family extends Family {

    private static final String LOGIN_FORM = "<form action=\"/login.cgi\" method=\"post\">"
            + "<input type=\"password\" name=\"AdPassword\"><input type=\"hidden\" name=\"todo\" value=\"login\"></form>";

    public Mifi2200Family(String password) {
        super(password);
    }

    @Override
    boolean handle(DeviceStandIn.Request request) throws IOException {
        String call = request.method + " " + request.path;
        switch (call) {
            case "GET /login.cgi":
                request.html(page(session != null, session != null ? "" : LOGIN_FORM));
                return true;
            case "POST /login.cgi":
                if (!password.equals(request.form().get("AdPassword"))) {
                    request.html(page(false, LOGIN_FORM + "<script>var errMsg=\"TOK_CGIMSG_INVALID_PASSWORD\";</script>"));
                    return true;
                }
                session = newToken();
                request.html(page(true, ""));
                return true;
            case "GET /getStatus.cgi":
                if (!"TEXT".equals(request.query.get("dataType"))) return false;
                request.reply(200, "text/plain", Mifi4510Family.statusText(this));
                return true;
            case "GET /wireless.html":
            case "GET /advanced.html":
            case "GET /clientlist.html":
            case "GET /wwandiag.html":
            case "POST /wireless.cgi":
            case "POST /advanced.cgi":
            case "POST /diag.cgi":
                break;
            default:
                return false;
        }
        if (session == null) {
            request.redirect("/login.cgi");
            return true;
        }
        Map<String, String> form = request.form();
        String content = "";
        switch (call) {
            case "GET /wireless.html":
                content = input("WiCurrPf", secured ? "Secure" : "Open") + input("WiSsid", ssid) + input("WiKey", wifiKey);
                break;
            case "GET /advanced.html":
                content = input("WiSsidBroadcast", broadcast ? "1" : "0") + input("MoRoaming", domesticRoaming ? "1" : "0")
                        + input("MoRoamInt", internationalRoaming ? "1" : "0");
                break;
            case "GET /clientlist.html":
                content = Mifi4510Family.clientTable(connected);
                break;
            case "GET /wwandiag.html":
                content = wwanDiagnostics();
                break;
            case "POST /wireless.cgi":
                ssid = form.get("WiSsid");
                wifiKey = form.get("WiKey");
                secured = !"Open".equalsIgnoreCase(form.get("WiDefinePf"));
                break;
            case "POST /advanced.cgi":
                broadcast = "1".equals(form.get("WiSsidBroadcast"));
                domesticRoaming = "1".equals(form.get("MoRoaming"));
                internationalRoaming = "1".equals(form.get("MoRoamInt"));
                break;
            default:
                // diag.cgi, todo=restart: the stand-in keeps running with what was saved.
        }
        request.html(page(true, content));
        return true;
    }

    /** The modem's values sit in the table of the seventh section of the page. */
    private String wwanDiagnostics() {
        StringBuilder page = new StringBuilder("<h1>WWAN Diagnostics</h1>");
        for (int i = 0; i < 5; i++) page.append("<div class=\"data\"></div>");
        return page.append("<div class=\"data\"><h2>Modem</h2><table>")
                .append(row("Carrier", carrier)).append(row("Technology", technology))
                .append(row("Modem firmware", modemVersion)).append(row("Signal bars", "" + signalBars))
                .append(row("Phone number", phoneNumber)).append(row("IMEI", imei))
                .append(row("Software version", softwareVersion)).append(row("PRI version", priVersion))
                .append("</table></div>").toString();
    }

    private static String row(String label, String value) {
        return "<tr><td>" + label + "</td><td>" + value + "</td></tr>";
    }

    private static String input(String name, String value) {
        return "<input type=\"text\" name=\"" + name + "\" value=\"" + value + "\">";
    }

    private String page(boolean loggedIn, String content) {
        return Mifi4510Family.footerPage("MiFi 2200", loggedIn, content);
    }
}
