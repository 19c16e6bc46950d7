package com.obnonix.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
        assertEquals(help.getString(textId), text(help, R.id.help_text));
        help.findViewById(R.id.textViewDone).performClick();
        idle();
        assertTrue(help.isFinishing());
    }

    @Test
    public void helpFromThePromptAndTheMenuThenAdvancedSettings() throws Exception {
        StandInRun.start("rest", "admin1234");
        MifiLoginActivity search = open(MifiLoginActivity.class);
        until("the password prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        done(next(search, HelpPasswordActivity.class), R.string.help_password_text);
        StandInRun.close();

        DashboardActivity dashboard = MifiWebUiSteps.logIn("rest");
        done(fromMenu(dashboard, 4, HelpConfigurationActivity.class), R.string.help_configuration_text);

        dashboard.findViewById(R.id.image_settings).performClick();
        idle();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        Intent browser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://my.mifi", browser.getDataString());
    }

    @Test
    public void silentReconnectWithTheKeptPasswordThenNotFound() throws Exception {
        DashboardActivity dashboard = MifiWebUiSteps.logIn("rest");
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();

        // The MiFi restarts: the app's session is gone, and the next reload is refused.
        StandInRun.device.stop();
        StandInRun.device = DeviceStandIn.start("rest", "admin1234");
        StandInRun.device.family.ssid = "After-Restart";
        MiFiService.INSTANCE.loadEverything();
        until("the silent reconnect", () -> text(dashboard, R.id.text_view_network_name).equals("After-Restart")
                && text(dashboard, R.id.textViewHeaderTitle).equals(dashboard.getString(R.string.title_your_mifi)));
        assertTrue("no new prompt", ShadowAlertDialog.getLatestAlertDialog() == prompt && !prompt.isShowing());

        // The MiFi is gone: the silent search finds nothing, and the not-found panel shows.
        StandInRun.device.stop();
        StandInRun.device = null;
        MiFiService.INSTANCE.loadEverything();
        until("the search screen", () -> shadowOf(dashboard).peekNextStartedActivity() != null);
        MifiLoginActivity search = next(dashboard, MifiLoginActivity.class);
        assertEquals(View.VISIBLE, search.findViewById(R.id.linearLayoutNoPassword).getVisibility());
        assertFalse(MiFiService.INSTANCE.isConnected());
    }
}
