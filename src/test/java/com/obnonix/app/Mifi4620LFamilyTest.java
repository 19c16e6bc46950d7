package com.obnonix.app;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mifidevice.Family;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** The app with a MiFi 4620L: found, logged into, read, its Wi-Fi saved; no roaming settings. */
@RunWith(RobolectricTestRunner.class)
public class Mifi4620LFamilyTest {

    @Test
    public void findLogInReadAndSave() throws Exception {
        DashboardActivity dashboard = MifiWebUiSteps.logIn("4620l");
        Family device = StandInRun.device.family;
        MifiWebUiSteps.dashboardShows(dashboard);
        assertEquals(device.batteryPercent + "%", MifiWebUiSteps.text(dashboard, R.id.textViewBatteryStatus));

        MifiWebUiSteps.wifiSaveShownOnReload(dashboard, 0);
        // The 4620L lists names, or the host name of a device without one.
        assertEquals(asList("Phone", "Laptop", "printer"), MifiWebUiSteps.devices(dashboard));
        assertEquals(asList(device.phoneNumber, device.imei, device.softwareVersion, device.modemVersion, "Not available"),
                MifiWebUiSteps.deviceInfo(dashboard, 2));
    }

    @After
    public void close() throws Exception {
        StandInRun.close();
    }
}
