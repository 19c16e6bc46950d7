/*
 * Checks the app against a MiFi of the 4510 family in one session: login, dashboard with a good
 * signal, a failing and then a successful Wi-Fi save, the device list and device info; no roaming
 * screen is opened.
 */
package com.obnonix.app;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mifidevice.Family;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** The app with a MiFi 4510: found, logged into, read, its Wi-Fi saved; no roaming settings. */
@RunWith(RobolectricTestRunner.class)
public class Mifi4510FamilyTest {

    @Test
    public void findLogInReadAndSave() throws Exception {
        DashboardActivity dashboard = MifiWebUiSteps.logIn("4510");
        Family device = StandInRun.device.family;
        MifiWebUiSteps.dashboardShows(dashboard);
        assertEquals(dashboard.getString(R.string.signal_status_good), MifiWebUiSteps.text(dashboard, R.id.textViewSignalStatus));

        // This family's second save request goes to /advanced.cgi, which fails here; the step
        // clears the failure before the real save.
        MifiWebUiSteps.wifiSaveFailureShown(dashboard, 0, "/advanced.cgi");
        MifiWebUiSteps.wifiSaveShownOnReload(dashboard, 0);
        assertEquals(asList("phone", "laptop", "printer"), MifiWebUiSteps.devices(dashboard));
        // The 4510 reports no PRI version, so the last entry reads "Not available"; device info is
        // menu item 2.
        assertEquals(asList(device.phoneNumber, device.imei, device.softwareVersion, device.modemVersion, "Not available"),
                MifiWebUiSteps.deviceInfo(dashboard, 2));
    }

    @After
    public void close() throws Exception {
        StandInRun.close();
    }
}
