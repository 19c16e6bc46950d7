/*
 * Drives DashboardActivity and the help screens with a MiFi of the rest family and its admin1234
 * password. It covers help opened from the password prompt and from the settings menu, the
 * settings item that opens the web page, the tile popups, and a refresh picking up a changed
 * carrier. It also covers reconnecting without a new prompt after the device restarts, and the
 * fall back to the search screen once it is gone. Each test ends in StandInRun.close. Changes that
 * arrive on their own are waited for by polling screen text with until.
 */
package com.obnonix.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.obnonix.app.service.MiFiService;

import mifidevice.DeviceStandIn;

import static com.obnonix.app.MifiWebUiSteps.fromMenu;
import static com.obnonix.app.MifiWebUiSteps.text;
import static com.obnonix.app.StandInRun.idle;
import static com.obnonix.app.StandInRun.next;
import static com.obnonix.app.StandInRun.open;
import static com.obnonix.app.StandInRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The help screens, Advanced settings and the silent reconnect, with a MiFi of the REST family.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @After
    public void close() throws Exception {
        StandInRun.close();
    }

    private static void done(TroubleshootActivity help, int textId) {
        // The help text must be the subclass's getTextId string, and Done must finish the screen.
        assertEquals(help.getString(textId), text(help, R.id.help_text));
        help.findViewById(R.id.textViewDone).performClick();
        idle();
        assertTrue(help.isFinishing());
    }

    @Test
    public void helpFromThePromptAndTheMenuThenAdvancedSettings() throws Exception {
        // The first part needs the search screen's password prompt. That device is closed before
        // the dashboard part logs in with its own.
        StandInRun.start("rest", "admin1234");
        MifiLoginActivity search = open(MifiLoginActivity.class);
        until("the password prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The negative button of the prompt is expected to open HelpPasswordActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        done(next(search, HelpPasswordActivity.class), R.string.help_password_text);
        StandInRun.close();

        DashboardActivity dashboard = MifiWebUiSteps.logIn("rest");
        // Menu index 4 is expected to open HelpConfigurationActivity.
        done(fromMenu(dashboard, 4, HelpConfigurationActivity.class), R.string.help_configuration_text);

        dashboard.findViewById(R.id.image_settings).performClick();
        idle();
        // Item 2 of the settings list is expected to start an ACTION_VIEW intent for the MiFi's
        // web page.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        Intent browser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://my.mifi", browser.getDataString());
    }

    /** Taps a tile of the dashboard and reads its popup. */
    private static String popup(DashboardActivity dashboard, int tile) {
        View view = dashboard.findViewById(tile);
        // Sends DOWN then UP through dispatchTouchEvent rather than performClick, so a touch
        // listener on the tile sees both events.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        // Reads the latest Dialog of any kind, not only AlertDialog, and takes its content text
        // view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_view_dialog_content)).getText().toString();
    }

    @Test
    public void popupsAndTheRefreshWhileShown() throws Exception {
        DashboardActivity dashboard = MifiWebUiSteps.logIn("rest");
        // Each tile's popup text is checked against what the rest family reports for battery,
        // usage and signal.
        assertEquals("80%", popup(dashboard, R.id.relativeLayoutBattery));
        assertEquals("Used 1.5 out of 5 GB", popup(dashboard, R.id.relativeLayoutUsage));
        assertEquals(dashboard.getString(R.string.signal_status_good), popup(dashboard, R.id.relativeLayoutSignal));

        // The carrier changes on the running device with no tap in the app, so only the
        // dashboard's own refresh can show it.
        StandInRun.device.family.carrier = "Other Mobile";
        until("the next refresh", () -> text(dashboard, R.id.text_view_network_provider).equals("Other Mobile"));
    }

    @Test
    public void silentReconnectWithTheKeptPasswordThenNotFound() throws Exception {
        DashboardActivity dashboard = MifiWebUiSteps.logIn("rest");
        // Kept to compare later: if the same prompt is still the latest dialog and hidden, no new
        // prompt was shown.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();

        // The MiFi restarts, three times: the app's session is gone, and the next reload is refused.
        for (int restart = 1; restart <= 3; restart++) {
            String ssid = "After-Restart-" + restart;
            StandInRun.device.stop();
            // Each round starts a fresh device under a new SSID, so each wait can only pass on
            // that round's reconnect.
            StandInRun.device = DeviceStandIn.start("rest", "admin1234");
            StandInRun.device.family.ssid = ssid;
            // Starts the reload whose first request the restarted device refuses.
            MiFiService.INSTANCE.loadEverything();
            until("the silent reconnect", () -> text(dashboard, R.id.text_view_network_name).equals(ssid)
                    && text(dashboard, R.id.textViewHeaderTitle).equals(dashboard.getString(R.string.title_your_mifi)));
            // The reconnect used the kept password without asking again.
            assertTrue("no new prompt", ShadowAlertDialog.getLatestAlertDialog() == prompt && !prompt.isShowing());
        }

        // The MiFi is gone: the silent search finds nothing, and the not-found panel shows.
        StandInRun.device.stop();
        // With no device left, the following reload and silent search find nothing.
        StandInRun.device = null;
        MiFiService.INSTANCE.loadEverything();
        // Peeks so the started activity stays queued for next.
        until("the search screen", () -> shadowOf(dashboard).peekNextStartedActivity() != null);
        MifiLoginActivity search = next(dashboard, MifiLoginActivity.class);
        assertEquals(View.VISIBLE, search.findViewById(R.id.linearLayoutNoPassword).getVisibility());
        // After the failed search, the service reports itself not connected.
        assertFalse(MiFiService.INSTANCE.isConnected());
    }
}
