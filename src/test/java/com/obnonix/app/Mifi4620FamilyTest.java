/*
 * Runs one session against the 4620le family and one against the 4620l family through a shared
 * helper, which differs only in the device names the list must show. The helper logs in and checks
 * the dashboard and battery. It then makes the first Wi-Fi save fail on /advanced.cgi, saves the
 * Wi-Fi settings again, and compares the device list and device info.
 */
package com.obnonix.app;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mifidevice.Family;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** The app with a MiFi 4620LE or 4620L: found, logged into, read, its Wi-Fi saved; no roaming settings. */
@RunWith(RobolectricTestRunner.class)
public class Mifi4620FamilyTest {

    @Test
    public void the4620LEListsHostNames() throws Exception {
        findLogInReadAndSave("4620le", "phone", "laptop", "printer");
    }

    @Test
    public void the4620LListsNamesOrElseHostNames() throws Exception {
        // Here the expected names mix "Phone" and "Laptop" with lower-case "printer", while for
        // 4620le all three are lower case.
        findLogInReadAndSave("4620l", "Phone", "Laptop", "printer");
    }

    private static void findLogInReadAndSave(String family, String... devices) throws Exception {
        DashboardActivity dashboard = MifiWebUiSteps.logIn(family);
        Family device = StandInRun.device.family;
        MifiWebUiSteps.dashboardShows(dashboard);
        assertEquals(device.batteryPercent + "%", MifiWebUiSteps.text(dashboard, R.id.textViewBatteryStatus));

        MifiWebUiSteps.wifiSaveFailureShown(dashboard, 0, "/advanced.cgi");
        MifiWebUiSteps.wifiSaveShownOnReload(dashboard, 0);
        // The varargs array becomes the expected list, so the names must match in both spelling
        // and order.
        assertEquals(asList(devices), MifiWebUiSteps.devices(dashboard));
        // Neither 4620 family reports a PRI version, so the last entry is "Not available".
        assertEquals(asList(device.phoneNumber, device.imei, device.softwareVersion, device.modemVersion, "Not available"),
                MifiWebUiSteps.deviceInfo(dashboard, 2));
    }

    @After
    public void close() throws Exception {
        StandInRun.close();
    }
}
