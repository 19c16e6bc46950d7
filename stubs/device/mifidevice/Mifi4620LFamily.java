/*
 * Part of the MiFi device stand-in: answers as a MiFi 4620L (mifi.family=4620l). Its pages are the
 * 4620LE's (Mifi4620LEFamily) without "LE" in the model, and a plainer connected-device table.
 */
package mifidevice;

public class Mifi4620LFamily extends Mifi4620LEFamily {

    public Mifi4620LFamily(String password) {
        super(password, "MiFi 4620L");
    }

    /** The connected devices: name, host name and MAC in each row. */
    @Override
    protected String clients() {
        StringBuilder table = new StringBuilder("<div id=\"clients\"><table><tbody>");
        for (Client client : connected) {
            table.append("<tr><td>").append(client.name).append("</td><td>").append(client.hostName).append("</td><td>")
                    .append(client.mac).append("</td></tr>");
        }
        return table.append("</tbody></table></div>").toString();
    }
}
