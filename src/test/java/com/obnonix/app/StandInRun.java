package com.obnonix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.obnonix.app.service.MiFiService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import mifidevice.DeviceStandIn;
import mifidevice.Family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the phone would: its Wi-Fi gateway points at the device stand-in, screens open
 * the way the app opens them, and the main looper runs until what a test waits for holds.
 */
public class StandInRun {

    public static final String BSSID = "02:00:00:00:00:aa";

    public static DeviceStandIn device;

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts the stand-in as this family and joins the phone's Wi-Fi to it. */
    public static DeviceStandIn start(String family, String password) throws IOException {
        device = DeviceStandIn.start(family, password);
        joinWifi();
        return device;
    }

    /** Gives the phone a Wi-Fi connection whose gateway is the stand-in's address. */
    public static void joinWifi() {
        ShadowChoreographer.setPaused(true);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        String[] bytes = System.getProperty("mifi.address", "127.0.0.1").split("\\.");
        for (int i = 3; i >= 0; i--) dhcp.gateway = dhcp.gateway << 8 | Integer.parseInt(bytes[i]);
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(BSSID);
        shadowOf(info).setMacAddress(Family.PHONE_MAC);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Opens a screen as the launcher or a test would, through its whole start. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        controller.setup();
        idle();
        return controller.get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens the screen that the given one started last, which must be of this class. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("no screen started, " + screen.getSimpleName() + " expected");
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void until(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                Thread.sleep(20);
                idle();
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /**
     * Runs what is due on the main looper, and lets Butter Knife take the next click. A screen that
     * finished is stopped and destroyed, as the phone would.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        for (Iterator<ActivityController<?>> i = opened.iterator(); i.hasNext(); ) {
            ActivityController<?> controller = i.next();
            if (controller.get().isFinishing()) {
                i.remove();
                controller.pause().stop().destroy();
            }
        }
    }

    /** Closes every screen opened, stops the stand-in and forgets the MiFi, for the next test. */
    public static void close() throws IOException {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (IllegalArgumentException alreadyStopped) {
                // Otto refuses to unregister a screen twice.
            }
        }
        opened.clear();
        if (device != null) device.stop();
        device = null;
        MiFiService.INSTANCE.setManager(null);
        MiFiService.INSTANCE.setMiFiAuthService(null);
        idle();
    }
}
