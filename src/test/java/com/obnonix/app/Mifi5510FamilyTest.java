/*
 * Checks the app against a MiFi of the 5510 family: login, a dashboard without a battery
 * percentage, data usage with and without a plan allowance, a Wi-Fi save, device info and
 * blocking. No failing save is tried before the Wi-Fi save.
 */
package com.obnonix.app;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mifidevice.Family;

import static com.obnonix.app.MifiWebUiSteps.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** The app with a MiFi 5510: found, logged into, read, its Wi-Fi saved, devices blocked; no roaming settings. */
@RunWith(RobolectricTestRunner.class)
public class Mifi5510FamilyTest {

    @Test
    public void findLogInReadSaveAndBlock() throws Exception {
        DashboardActivity dashboard = MifiWebUiSteps.logIn("5510");
        Family device = StandInRun.device.family;
        MifiWebUiSteps.dashboardShows(dashboard);
        // The 5510 gives no battery percentage: the dashboard shows none.
        StandInRun.until("no battery percentage", () -> dashboard.findViewById(R.id.textViewBatteryStatus).getVisibility() == View.INVISIBLE);
        assertEquals(dashboard.getString(R.string.signal_status_good), text(dashboard, R.id.textViewSignalStatus));
        MifiBlockSteps.dataUsageShown(dashboard);
        // Sets the device's limit to 0 and its usage to 3L << 30 bytes (3 GB), reloads, and waits
        // for the dashboard to show "3".
        MifiBlockSteps.usageWithNoAllowanceShown(dashboard);

        MifiWebUiSteps.wifiSaveShownOnReload(dashboard, 0);
        assertEquals(asList(device.phoneNumber, device.imei, device.softwareVersion, device.modemVersion, device.priVersion),
                MifiWebUiSteps.deviceInfo(dashboard, 2));
        // false skips the unblockable-printer check on this family; the blocked laptop must be
        // listed as "Laptop".
        MifiBlockSteps.blockAndUnblock(dashboard, false, "Laptop");
    }

    @After
    public void close() throws Exception {
        StandInRun.close();
    }
}
