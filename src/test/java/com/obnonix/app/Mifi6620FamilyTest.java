/*
 * Checks the app against a MiFi of the 6620 family: login, dashboard values, data usage, a status
 * with no charging source and another carrier, a Wi-Fi save, device info and blocking. The device
 * is cast to Mifi6620Family to clear a field that only that type has.
 */
package com.obnonix.app;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mifidevice.Family;
import mifidevice.Mifi6620Family;

import static com.obnonix.app.MifiWebUiSteps.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** The app with a MiFi 6620: found, logged into, read, its Wi-Fi saved, devices blocked; no roaming settings. */
@RunWith(RobolectricTestRunner.class)
public class Mifi6620FamilyTest {

    @Test
    public void findLogInReadSaveAndBlock() throws Exception {
        DashboardActivity dashboard = MifiWebUiSteps.logIn("6620");
        Family device = StandInRun.device.family;
        MifiWebUiSteps.dashboardShows(dashboard);
        assertEquals(device.batteryPercent + "%", text(dashboard, R.id.textViewBatteryStatus));
        assertEquals(dashboard.getString(R.string.signal_status_good), text(dashboard, R.id.textViewSignalStatus));
        MifiBlockSteps.dataUsageShown(dashboard);
        // Over 2 GB received, and no charging source told: the status still shows.
        ((Mifi6620Family) device).chargingSource = null;
        // The reload inside usageWithNoAllowanceShown carries both this carrier and the cleared
        // charging source.
        device.carrier = "Other Mobile";
        MifiBlockSteps.usageWithNoAllowanceShown(dashboard);
        // Seeing the new carrier shows that the status without a charging source was still read
        // and displayed.
        StandInRun.until("the status", () -> text(dashboard, R.id.text_view_network_provider).equals("Other Mobile"));

        MifiWebUiSteps.wifiSaveShownOnReload(dashboard, 0);
        assertEquals(asList(device.phoneNumber, device.imei, device.softwareVersion, device.modemVersion, device.priVersion),
                MifiWebUiSteps.deviceInfo(dashboard, 2));
        // Here the printer is checked as unblockable, and the blocked laptop is listed as
        // "Laptop".
        MifiBlockSteps.blockAndUnblock(dashboard, true, "Laptop");
    }

    @After
    public void close() throws Exception {
        StandInRun.close();
    }
}
