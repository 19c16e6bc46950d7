/*
 * Checks the app against a MiFi of the rest family in three separate sessions, each opened by its
 * own logIn, which takes the passwords to try in order. The first session covers a refused
 * password, the dashboard and device info. The second covers the Wi-Fi screen's input checks, a
 * Wi-Fi and roaming save, and their reload. The third blocks and unblocks a device, then adds a
 * device while the devices screen is open. The tests compare screens with the device field that
 * logIn sets, and each test ends with StandInRun.close.
 */
package com.obnonix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.*;

import com.obnonix.app.model.*;
import com.obnonix.app.service.MiFiService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.*;

import mifidevice.Family;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.View.GONE;
import static com.obnonix.app.MifiBlockSteps.shows;
import static com.obnonix.app.MifiBlockSteps.tap;
import static com.obnonix.app.MifiWebUiSteps.fromMenu;
import static com.obnonix.app.MifiWebUiSteps.text;
import static com.obnonix.app.StandInRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app with a MiFi that answers the REST API: found, logged into, read; its settings and devices saved. */
@RunWith(RobolectricTestRunner.class)
public class RestFamilyTest {

    /**
     * Set by logIn from the started run; the devices test also changes it directly.
     */
    private Family device;

    @Test
    public void wrongPasswordRefusedThenDashboardAndDeviceInfo() throws Exception {
        // One password is refused, then the next is accepted.
        DashboardActivity dashboard = logIn("wrong-pass", "admin1234");
        assertEquals("LTE", text(dashboard, R.id.text_view_signal_type));
        assertEquals("5 GB plan", text(dashboard, R.id.textViewDataPlan));
        DeviceInfoActivity info = fromMenu(dashboard, 3, DeviceInfoActivity.class);
        until("the device info", () -> text(info, R.id.info_phone_number_value).equals(device.phoneNumber));
        // This family's info screen shows only the first 14 characters of the IMEI; e.g. a
        // 15-character IMEI shows without its last character.
        assertEquals(Arrays.asList(device.imei.substring(0, 14), device.softwareVersion, device.modemVersion, device.priVersion),
                Arrays.asList(text(info, R.id.info_imei_value), text(info, R.id.info_software_version_value),
                        text(info, R.id.info_modem_version_value), text(info, R.id.info_pri_version_value)));
    }

    @Test
    public void wifiAndRoamingCheckedAndSaved() throws Exception {
        DashboardActivity dashboard = logIn("admin1234");
        NetworkSettingsActivity settings = fromMenu(dashboard, 0, NetworkSettingsActivity.class);
        // Keeps the settings menu dialog, the latest dialog before any save, to show below that no
        // refused save opened a confirm dialog.
        AlertDialog menu = dialog();
        // An empty name and the five-character key "short" must each be refused with a toast.
        save(settings, "", "short");
        // A 33-character name must be refused as too long, even though the 11-character key is
        // accepted.
        save(settings, "123456789012345678901234567890123", "long-enough");
        for (int toast : new int[] {R.string.ssid_name_too_short, R.string.error_password_too_short, R.string.ssid_name_too_long}) {
            // Each message, formatted with the argument 8, must have been shown as a toast.
            assertTrue(ShadowToast.showedToast(settings.getString(toast, 8)));
        }
        // The latest dialog is still the menu, so none of the refused saves asked for
        // confirmation.
        assertSame("nothing to confirm", menu, dialog());
        switchOf(settings, R.id.broadcastSSIDSwitch).setChecked(false);
        // A name containing an ampersand must come back unchanged after the save and reload.
        save(settings, "Saved & Net", "saved-key-1");
        dialog().getButton(BUTTON_POSITIVE).performClick();
        until("the Wi-Fi save", settings::isFinishing);
        CellularServiceSettingsActivity roaming = fromMenu(dashboard, 1, CellularServiceSettingsActivity.class);
        // This family has no international roaming row, and domestic roaming starts off.
        assertEquals(GONE, roaming.findViewById(R.id.internationalRow).getVisibility());
        assertFalse(switchOf(roaming, R.id.domesticRoamingSwitch).isChecked());
        switchOf(roaming, R.id.domesticRoamingSwitch).setChecked(true);
        roaming.findViewById(R.id.textViewSave).performClick();
        until("the roaming save", roaming::isFinishing);

        // Clears the name and replaces the roaming settings with a new object, so the wait passes
        // only on values read back from the device.
        MiFiModel.INSTANCE.wifiSettings.setWiFiSSID(null);
        MiFiModel.INSTANCE.cellularServiceSettings = new CellularServiceSettings();
        MiFiService.INSTANCE.loadEverything();
        until("the reload", () -> text(dashboard, R.id.text_view_network_name).equals("Saved & Net")
                && MiFiModel.INSTANCE.cellularServiceSettings.isDomesticRoamingEnabled());
        settings = fromMenu(dashboard, 0, NetworkSettingsActivity.class);
        assertEquals("saved-key-1", text(settings, R.id.textViewSSIDPassword));
        assertFalse(switchOf(settings, R.id.broadcastSSIDSwitch).isChecked());
        assertTrue(switchOf(fromMenu(dashboard, 1, CellularServiceSettingsActivity.class), R.id.domesticRoamingSwitch).isChecked());
    }

    @Test
    public void devicesBlockedUnblockedAndRefreshed() throws Exception {
        DashboardActivity dashboard = logIn("admin1234");
        dashboard.onPause(); // as a phone pauses it under the devices screen: its 8 s reloads stop
        dashboard.findViewById(R.id.textViewDevicesStatus).performClick();
        idle();
        DevicesListActivity screen = next(dashboard, DevicesListActivity.class);
        shows(screen, "Connected devices", "Phone", "Laptop", "printer");
        // Row 1 is the phone itself, which the app refuses to block.
        tap(screen, 1);
        assertEquals(screen.getString(R.string.cant_block_yourself), shadowOf(dialog()).getMessage().toString());
        // Row 2 is the laptop; once blocked, it moves under a "Blocked devices" row and becomes
        // row 4 for the unblock.
        tap(screen, 2);
        shows(screen, "Connected devices", "Phone", "printer", "Blocked devices", "Laptop");
        tap(screen, 4);
        shows(screen, "Connected devices", "Phone", "printer", "Laptop");
        // Adds the client while holding the device object's monitor, so any code that also
        // synchronizes on it sees the whole change.
        synchronized (device) {
            device.connected.add(new Family.Client("0A:1B:2C:3D:4E:61", "Tablet", "tablet", "192.168.1.5", "Tablet", true));
        }
        // shows taps refresh whenever more than 1200 ms pass without a match, so this exercises
        // the screen's refresh.
        shows(screen, "Connected devices", "Phone", "printer", "Laptop", "Tablet");
    }

    /** Finds the MiFi and gives these passwords; each but the last is refused with the try-again prompt. */
    private DashboardActivity logIn(String... passwords) throws Exception {
        device = start("rest", "admin1234").family;
        MifiLoginActivity search = open(MifiLoginActivity.class);
        // Every password except the last must be refused; the last one breaks out of the loop at
        // once, and the dashboard wait follows.
        for (int i = 0; i < passwords.length; i++) {
            until("the password prompt", () -> dialog() != null && dialog().isShowing());
            ((EditText) dialog().findViewById(R.id.custom_alert_input)).setText(passwords[i]);
            dialog().getButton(BUTTON_POSITIVE).performClick();
            if (i == passwords.length - 1) break;
            // A refusal shows on the search header, and the prompt comes back with the try-again
            // message.
            until("the refusal", () -> text(search, R.id.textViewHeaderTitle).equals(search.getString(R.string.network_wrong_password)));
            assertEquals(search.getString(R.string.mifi_pasword_text_try_again), shadowOf(dialog()).getMessage().toString());
        }
        until("the dashboard", () -> shadowOf(search).peekNextStartedActivity() != null);
        DashboardActivity dashboard = next(search, DashboardActivity.class);
        // Returns only once the name, carrier, a count of 3, usage "1.5" and battery "80%" all
        // show.
        until("the dashboard's values", () -> text(dashboard, R.id.text_view_network_name).equals(device.ssid)
                && text(dashboard, R.id.text_view_network_provider).equals(device.carrier) && text(dashboard, R.id.textViewDevicesCount).equals("3")
                && text(dashboard, R.id.textViewDataUsage).equals("1.5") && text(dashboard, R.id.textViewBatteryStatus).equals("80%"));
        return dashboard;
    }

    /**
     * Fills in the Wi-Fi name and key and taps Save; any confirm dialog is left for the caller.
     */
    private static void save(NetworkSettingsActivity settings, String name, String password) {
        ((TextView) settings.findViewById(R.id.textViewSSID)).setText(name);
        ((TextView) settings.findViewById(R.id.textViewSSIDPassword)).setText(password);
        settings.findViewById(R.id.textViewSave).performClick();
        idle();
    }

    /**
     * This is the latest dialog Robolectric has seen, which may already have been dismissed.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static CompoundButton switchOf(Activity screen, int id) {
        return (CompoundButton) screen.findViewById(id);
    }

    @After
    public void close() throws Exception {
        StandInRun.close();
    }
}
