/*
 * Part of the MiFi device stand-in: what every family keeps, the state that the app's saves change
 * and its reads show. Each family answers its own requests over this state.
 */
package mifidevice;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class Family {

    /** A device on the MiFi's Wi-Fi. */
    public static class Client {
        public final String mac, name, hostName, ip, type;
        public final boolean blockable;

        public Client(String mac, String name, String hostName, String ip, String type, boolean blockable) {
            this.mac = mac;
            this.name = name;
            this.hostName = hostName;
            this.ip = ip;
            this.type = type;
            this.blockable = blockable;
        }
    }

    /** The Wi-Fi MAC address that a run gives the phone. */
    public static final String PHONE_MAC = "02:00:00:00:00:01";

    public final String password;

    public String ssid = "StandIn-MiFi";
    public String wifiKey = "standin-key";
    public boolean broadcast = true;
    public boolean secured = true;
    public boolean domesticRoaming = false;
    public boolean internationalRoaming = true;

    public String carrier = "StandIn Mobile";
    public String technology = "LTE";
    public int signalBars = 4;
    public int batteryPercent = 80;
    public String phoneNumber = "5551234567";
    public String imei = "990000862471854";
    public String softwareVersion = "SW-1.2.3";
    public String modemVersion = "MDM-4.5";
    public String priVersion = "PRI-7";
    public long dataUsedBytes = 1536L * 1024 * 1024;
    public long dataLimitBytes = 5L * 1024 * 1024 * 1024;
    /** The day of the month on which the data plan starts again. */
    public int planStartDay = 15;

    /** Connected devices, in the order shown; a blocked one moves to blocked. */
    public final List<Client> connected = new ArrayList<>();
    public final List<Client> blocked = new ArrayList<>();

    /** The token of the current session, null before a good login. */
    protected String session;

    protected Family(String password) {
        this.password = password;
        connected.add(new Client(PHONE_MAC, "Phone", "phone", "192.168.1.2", "Phone", true));
        connected.add(new Client("0A:1B:2C:3D:4E:5F", "Laptop", "laptop", "192.168.1.3", "Computer", true));
        connected.add(new Client("0A:1B:2C:3D:4E:60", "", "printer", "192.168.1.4", "Printer", false));
    }

    static Family named(String name, String password) {
        switch (name) {
            case "rest": return new RestFamily(password);
            case "6620": return new Mifi6620Family(password);
            case "5510": return new Mifi5510Family(password);
            case "liberate": return new LiberateFamily(password);
            case "4620le": return new Mifi4620LEFamily(password);
            case "4620l": return new Mifi4620LFamily(password);
            case "4510": return new Mifi4510Family(password);
            case "2200": return new Mifi2200Family(password);
            default: throw new IllegalArgumentException("No such family: " + name);
        }
    }

    /** Answers the request, or returns false for a path this family does not serve (404). */
    abstract boolean handle(DeviceStandIn.Request request) throws IOException;

    /** SHA-1 as lower-case hex, the app's Helpers.sha1. */
    static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    protected String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Moves the device with this MAC from connected to blocked; false when none is connected. */
    public boolean block(String mac) {
        for (Client client : connected) {
            if (client.mac.equalsIgnoreCase(mac)) {
                connected.remove(client);
                blocked.add(client);
                return true;
            }
        }
        return false;
    }

    /** Moves the device with this MAC from blocked back to connected. */
    public boolean unblock(String mac) {
        for (Client client : blocked) {
            if (client.mac.equalsIgnoreCase(mac)) {
                blocked.remove(client);
                connected.add(client);
                return true;
            }
        }
        return false;
    }
}
