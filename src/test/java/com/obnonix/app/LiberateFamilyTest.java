/*
 * Drives the app through Robolectric against a MiFi of the liberate family, comparing each screen
 * with the fields of StandInRun.device.family. The first test runs one session in order on the
 * dashboard that logIn returns: dashboard values, data usage, a failing and then a successful
 * Wi-Fi save, a roaming save, device info and blocking. The second test makes the status request
 * fail and expects the search screen to give up. Every test ends with StandInRun.close.
 */
package com.obnonix.app;

import android.view.View;
import android.widget.CompoundButton;

import com.obnonix.app.model.MiFiModel;
import com.obnonix.app.service.MiFiService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mifidevice.Family;

import static com.obnonix.app.MifiWebUiSteps.text;
import static com.obnonix.app.StandInRun.until;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app with a MiFi Liberate, which serves its pages as att.mifiliberate (the test run maps that
 * name to 127.0.0.1): found, logged into, read, its Wi-Fi and roaming saved, devices blocked.
 */
@RunWith(RobolectricTestRunner.class)
public class LiberateFamilyTest {

    @Test
    public void findLogInReadSaveAndBlock() throws Exception {
        // Returns the dashboard only after a wrong password is refused, the right one is accepted
        // and the dashboard shows the SSID and three devices.
        DashboardActivity dashboard = MifiWebUiSteps.logIn("liberate");
        Family device = StandInRun.device.family;
        MifiWebUiSteps.dashboardShows(dashboard);
        assertEquals(device.batteryPercent + "%", text(dashboard, R.id.textViewBatteryStatus));
        assertEquals(dashboard.getString(R.string.signal_status_good), text(dashboard, R.id.textViewSignalStatus));
        assertEquals(View.GONE, dashboard.findViewById(R.id.roamingInfo).getVisibility());
        MifiBlockSteps.dataUsageShown(dashboard);

        // This family's second Wi-Fi save request goes to /hotspotadvanced, which is made to fail;
        // the step clears that failure itself, so the save after it reaches the device.
        MifiWebUiSteps.wifiSaveFailureShown(dashboard, 0, "/hotspotadvanced");
        MifiWebUiSteps.wifiSaveShownOnReload(dashboard, 0);
        roamingSaveShownOnReload(dashboard);
        // On this family device info is item 3 of the settings menu, and all five values, PRI
        // included, are reported.
        assertEquals(asList(device.phoneNumber, device.imei, device.softwareVersion, device.modemVersion, device.priVersion),
                MifiWebUiSteps.deviceInfo(dashboard, 3));
        // true means the printer is expected to be refused as unblockable; the blocked laptop must
        // be listed as lower-case "laptop".
        MifiBlockSteps.blockAndUnblock(dashboard, true, "laptop");
    }

    @Test
    public void searchEndsWhenTheStatusFails() throws Exception {
        // The status path fails from the start, before the search screen opens, so the search
        // never gets a status answer.
        StandInRun.start("liberate", "admin1234").failing.add("/cgi/sysser.cgi");
        MifiLoginActivity search = StandInRun.open(MifiLoginActivity.class);
        // The search must end on the not-found panel rather than moving on to a password prompt.
        until("the not-found panel", () -> search.findViewById(R.id.linearLayoutNoPassword).getVisibility() == View.VISIBLE);
    }

    /** Only international roaming is offered: turned off, then reloaded from the device. */
    private static void roamingSaveShownOnReload(DashboardActivity dashboard) {
        CellularServiceSettingsActivity roaming = MifiWebUiSteps.fromMenu(dashboard, 1, CellularServiceSettingsActivity.class);
        // This family has no domestic roaming row, and international roaming starts switched on.
        assertEquals(View.GONE, roaming.findViewById(R.id.domesticRow).getVisibility());
        assertTrue(international(roaming).isChecked());
        international(roaming).setChecked(false);
        roaming.findViewById(R.id.textViewSave).performClick();
        until("the save", roaming::isFinishing);

        // Sets the model to the opposite of the saved value, so the wait below passes only once a
        // reload reads false back from the device.
        MiFiModel.INSTANCE.cellularServiceSettings.setInternationalRoamingEnabled(true);
        MiFiService.INSTANCE.loadEverything();
        until("the reload", () -> !MiFiModel.INSTANCE.cellularServiceSettings.isInternationalRoamingEnabled());
        // A fresh screen is opened so its switch is filled from the reloaded model, not carried
        // over from the first screen.
        assertFalse(international(MifiWebUiSteps.fromMenu(dashboard, 1, CellularServiceSettingsActivity.class)).isChecked());
    }

    private static CompoundButton international(CellularServiceSettingsActivity screen) {
        return (CompoundButton) screen.findViewById(R.id.internationalRoamingSwitch);
    }

    @After
    public void close() throws Exception {
        // JUnit runs this after each test, whether it passed or failed.
        StandInRun.close();
    }
}
