/*
 * Checks the app against a MiFi of the 2200 family in one session: login, dashboard values, a
 * Wi-Fi reply that arrives late, Wi-Fi and roaming saves, the device list and device info. Screens
 * are compared with the fields of StandInRun.device.family. Both domestic and international
 * roaming are saved and reloaded here, and no failing save is tried.
 */
package com.obnonix.app;

import android.widget.CompoundButton;

import com.obnonix.app.model.CellularServiceSettings;
import com.obnonix.app.model.MiFiModel;
import com.obnonix.app.service.MiFiService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mifidevice.Family;

import static com.obnonix.app.StandInRun.until;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app with a MiFi 2200: found, logged into, read, its Wi-Fi and roaming saved. */
@RunWith(RobolectricTestRunner.class)
public class Mifi2200FamilyTest {

    @Test
    public void findLogInReadAndSave() throws Exception {
        DashboardActivity dashboard = MifiWebUiSteps.logIn("2200");
        Family device = StandInRun.device.family;
        MifiWebUiSteps.dashboardShows(dashboard);
        // The Wi-Fi settings come back last: their reply alone shows the new name.
        StandInRun.device.slow.add("/wireless.html");
        // Changing the device's SSID means the dashboard can only show "Late Net" once the delayed
        // /wireless.html reply has been read.
        device.ssid = "Late Net";
        MiFiService.INSTANCE.loadEverything();
        until("the Wi-Fi reply", () -> "Late Net".equals(MiFiModel.INSTANCE.wifiSettings.getWiFiSSID()));
        // The dashboard, not only the model, must take the name from that late reply.
        assertEquals("Late Net", MifiWebUiSteps.text(dashboard, R.id.text_view_network_name));
        // The delay is removed so the saves and reloads that follow are not held back.
        StandInRun.device.slow.clear();

        MifiWebUiSteps.wifiSaveShownOnReload(dashboard, 0);
        roamingSaveShownOnReload(dashboard);
        // devices skips the list's header row, leaving the three client names in order.
        assertEquals(asList("phone", "laptop", "printer"), MifiWebUiSteps.devices(dashboard));
        // The 2200 gives no software version, so the screen shows "Not available" in its place;
        // device info is menu item 3.
        assertEquals(asList(device.phoneNumber, device.imei, "Not available", device.modemVersion, device.priVersion),
                MifiWebUiSteps.deviceInfo(dashboard, 3));
    }

    /** Turns domestic roaming on and international off, then reloads both from the device. */
    private static void roamingSaveShownOnReload(DashboardActivity dashboard) {
        CellularServiceSettingsActivity roaming = MifiWebUiSteps.fromMenu(dashboard, 1, CellularServiceSettingsActivity.class);
        // Domestic starts off and international on, so flipping both shows that each switch is
        // saved on its own.
        assertFalse(domestic(roaming).isChecked());
        assertTrue(international(roaming).isChecked());
        domestic(roaming).setChecked(true);
        international(roaming).setChecked(false);
        roaming.findViewById(R.id.textViewSave).performClick();
        until("the save", roaming::isFinishing);

        CellularServiceSettings shown = MiFiModel.INSTANCE.cellularServiceSettings;
        // Both values are set opposite to what was saved, so the wait passes only after the reload
        // reads each back from the device.
        shown.setDomesticRoamingEnabled(false);
        shown.setInternationalRoamingEnabled(true);
        MiFiService.INSTANCE.loadEverything();
        until("the reload", () -> shown.isDomesticRoamingEnabled() && !shown.isInternationalRoamingEnabled());
        CellularServiceSettingsActivity again = MifiWebUiSteps.fromMenu(dashboard, 1, CellularServiceSettingsActivity.class);
        assertTrue(domestic(again).isChecked());
        assertFalse(international(again).isChecked());
    }

    private static CompoundButton domestic(CellularServiceSettingsActivity screen) {
        return (CompoundButton) screen.findViewById(R.id.domesticRoamingSwitch);
    }

    private static CompoundButton international(CellularServiceSettingsActivity screen) {
        return (CompoundButton) screen.findViewById(R.id.internationalRoamingSwitch);
    }

    @After
    public void close() throws Exception {
        StandInRun.close();
    }
}
