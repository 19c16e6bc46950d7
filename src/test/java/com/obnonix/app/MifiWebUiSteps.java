/*
 * Shared user steps that the family tests call in order: logIn first, since it starts the run, and
 * then checks, saves and reads on the dashboard it returns. Each step clicks views and dialog
 * buttons as a user would, then waits with until for what the screen or MiFiModel.INSTANCE shows.
 * New screens are taken with next after the click that starts them, and settings screens open
 * through fromMenu, whose item index differs by family. A step that adds a failing path to
 * StandInRun.device clears it again before it returns.
 */
package com.obnonix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnonix.app.model.Device;
import com.obnonix.app.model.MiFiModel;
import com.obnonix.app.model.WiFiSettings;
import com.obnonix.app.service.MiFiService;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mifidevice.Family;

import static com.obnonix.app.StandInRun.idle;
import static com.obnonix.app.StandInRun.next;
import static com.obnonix.app.StandInRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps a user takes with a MiFi, shared by the family tests, each through the screens as the
 * app opens them, against the device stand-in.
 */
class MifiWebUiSteps {

    /** Finds the MiFi, is refused a wrong password with the try-again prompt, then logs in. */
    static DashboardActivity logIn(String family) throws Exception {
        // Starts the run for this family; the second password given below must match this one for
        // the login to go through.
        Family device = StandInRun.start(family, "admin1234").family;
        MifiLoginActivity search = StandInRun.open(MifiLoginActivity.class);
        giveMiFiPassword("wrong-pass");
        until("the wrong password refused", () -> text(search, R.id.textViewHeaderTitle).equals("Wrong password"));
        // After the refusal, the latest dialog must be the prompt again, titled "Wrong password".
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wrong password", shadowOf(prompt).getTitle().toString());
        // No activity may have started yet, since a wrong password must not reach the dashboard.
        assertNull(shadowOf(search).peekNextStartedActivity());
        giveMiFiPassword("admin1234");
        // Once the right password is accepted, the search screen starts an activity, which next
        // takes as the dashboard.
        until("the dashboard", () -> shadowOf(search).peekNextStartedActivity() != null);
        DashboardActivity dashboard = next(search, DashboardActivity.class);
        // Returns only once the dashboard shows the device's SSID and a count of "3", so callers
        // start from loaded values.
        until("the dashboard's values", () -> text(dashboard, R.id.text_view_network_name).equals(device.ssid)
                && text(dashboard, R.id.textViewDevicesCount).equals("3"));
        return dashboard;
    }

    private static void giveMiFiPassword(String password) {
        // The dialog must also be showing, since the latest dialog may be an earlier one that was
        // already dismissed.
        until("the password prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.custom_alert_input)).setText(password);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** What the dashboard shows of the device: carrier, technology, secured network. */
    static void dashboardShows(DashboardActivity dashboard) {
        Family device = StandInRun.device.family;
        until("the carrier", () -> text(dashboard, R.id.text_view_network_provider).equals(device.carrier));
        assertEquals(device.technology, text(dashboard, R.id.text_view_signal_type));
        // A visible show-password control is how the dashboard marks the network as secured.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.text_view_show_password).getVisibility());
    }

    /** Saves a new name, key and hidden broadcast, then reloads them from the device. */
    static void wifiSaveShownOnReload(DashboardActivity dashboard, int menuItem) {
        // The name, key and broadcast switch are only typed into the screen; nothing reaches the
        // device until Save and its confirm dialog.
        NetworkSettingsActivity settings = fromMenu(dashboard, menuItem, NetworkSettingsActivity.class);
        ((TextView) settings.findViewById(R.id.textViewSSID)).setText("Saved Net");
        ((TextView) settings.findViewById(R.id.textViewSSIDPassword)).setText("saved-key-1");
        ((android.widget.CompoundButton) settings.findViewById(R.id.broadcastSSIDSwitch)).setChecked(false);
        settings.findViewById(R.id.textViewSave).performClick();
        idle();
        // Save opens a confirm dialog, whose positive button starts the save; the screen finishing
        // marks it as done.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("the save", settings::isFinishing);

        // Clears the name and key and turns broadcast on, the opposite of what was saved, so the
        // reload wait passes only on values read back from the device.
        WiFiSettings shown = MiFiModel.INSTANCE.wifiSettings;
        shown.setWiFiSSID(null);
        shown.setWiFiKey(null);
        shown.setWiFiSSIDBroadcastEnabled(true);
        MiFiService.INSTANCE.loadEverything();
        until("the reload", () -> "Saved Net".equals(shown.getWiFiSSID()) && !shown.isWiFiSSIDBroadcastEnabled());
        // A new screen is filled from the reloaded model, so its fields show that the key came
        // back too.
        NetworkSettingsActivity again = fromMenu(dashboard, menuItem, NetworkSettingsActivity.class);
        assertEquals("Saved Net", text(again, R.id.textViewSSID));
        assertEquals("saved-key-1", text(again, R.id.textViewSSIDPassword));
        assertFalse(((android.widget.CompoundButton) again.findViewById(R.id.broadcastSSIDSwitch)).isChecked());
        // The dashboard must also pick up the saved name.
        until("the dashboard's new name", () -> text(dashboard, R.id.text_view_network_name).equals("Saved Net"));
    }

    /** The device fails the second of a save's two requests (the path given): the failure is told. */
    static void wifiSaveFailureShown(DashboardActivity dashboard, int menuItem, String secondPath) {
        // The path fails only during this step and is cleared at its end, so later saves go
        // through.
        StandInRun.device.failing.add(secondPath);
        NetworkSettingsActivity settings = fromMenu(dashboard, menuItem, NetworkSettingsActivity.class);
        // Saves the fields unchanged, since only the failed request matters here.
        settings.findViewById(R.id.textViewSave).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A new latest dialog, different from the confirm dialog, is the failure message.
        until("the failure told", () -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.network_connection_dropped), shadowOf(told).getMessage().toString());
        // The negative button dismisses the message, and the settings screen must then close.
        told.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until("the screen closed", settings::isFinishing);
        StandInRun.device.failing.clear();
    }

    /** The names that the devices screen lists under its header. */
    static List<String> devices(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.textViewDevicesStatus).performClick();
        idle();
        DevicesListActivity screen = next(dashboard, DevicesListActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // The adapter may be missing or empty until the list loads.
        until("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("3 Devices", text(screen, R.id.textViewHeaderTitle));
        List<String> names = new ArrayList<>();
        // Starts at 1 to skip row 0, the header row ("Connected devices" in the block steps), so
        // three clients give three names.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            names.add(((Device) list.getAdapter().getItem(i)).getDeviceFriendlyName());
        }
        return names;
    }

    /** Phone number, IMEI, software, modem firmware and PRI as the device info screen shows them. */
    static List<String> deviceInfo(DashboardActivity dashboard, int menuItem) {
        DeviceInfoActivity info = fromMenu(dashboard, menuItem, DeviceInfoActivity.class);
        // Waits until the phone number and IMEI no longer read "Not available"; the other three
        // fields may still read that on families that lack them.
        until("the device info", () -> !text(info, R.id.info_imei_value).equals("Not available")
                && !text(info, R.id.info_phone_number_value).equals("Not available"));
        return Arrays.asList(text(info, R.id.info_phone_number_value), text(info, R.id.info_imei_value),
                text(info, R.id.info_software_version_value), text(info, R.id.info_modem_version_value),
                text(info, R.id.info_pri_version_value));
    }

    /** Opens a screen from the dashboard's settings menu. */
    static <T extends Activity> T fromMenu(DashboardActivity dashboard, int item, Class<T> screen) {
        dashboard.findViewById(R.id.image_settings).performClick();
        idle();
        // Picks the menu entry by index; callers choose the index, e.g. 0 for Wi-Fi and 1 for
        // roaming.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
        return next(dashboard, screen);
    }

    static String text(Activity screen, int id) {
        // The id must belong to a TextView or a subclass of it; any other view throws
        // ClassCastException in the cast.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
