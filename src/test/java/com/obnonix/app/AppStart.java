/*
 * Runs the app from its launcher through to the dashboard and prints each screen on the way. It
 * does not assert anything. It starts the device and joins its wifi, then registers through the
 * form. Next it waits for the search to end either in a password prompt or in the no-password
 * panel. Given a prompt, it enters the MiFi password, waits for the dashboard to fill, and prints
 * it. Each wait polls a condition with until rather than idling a fixed number of times.
 */
package com.obnonix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import mifidevice.DeviceStandIn;

import static com.obnonix.app.StandInRun.next;
import static com.obnonix.app.StandInRun.until;

/**
 * Starts the app from its launcher in Robolectric, its host, against the device stand-in (family
 * and password from mifi.family and mifi.password), signs up as a user would, gives the MiFi's
 * password at the prompt, and prints what each screen shows. Not a test: the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The device is stored in StandInRun.device before the wifi is joined and the launcher
        // opens. StandInRun.close stops it after the run.
        StandInRun.device = DeviceStandIn.start();
        StandInRun.joinWifi();

        LoginActivity login = StandInRun.open(LoginActivity.class);
        print(login);
        ((EditText) login.findViewById(R.id.edit_text_email)).setText(System.getProperty("account.email", "user@example.com"));
        ((EditText) login.findViewById(R.id.edit_text_password)).setText("secret1");
        ((EditText) login.findViewById(R.id.edit_text_password_reenter)).setText("secret1");
        login.findViewById(R.id.button_sign_in).performClick();

        MifiLoginActivity search = next(login, MifiLoginActivity.class);
        // The search ends one of two ways, with a dialog or with the no-password panel, and the
        // wait stops at whichever comes first.
        until("the search to end", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                || search.findViewById(R.id.linearLayoutNoPassword).getVisibility() == View.VISIBLE);
        print(search);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // No dialog means the no-password panel showed. The run stops after printing it.
        if (prompt == null) return;
        ((EditText) prompt.findViewById(R.id.custom_alert_input)).setText(System.getProperty("mifi.password", "admin1234"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the search screen has started another screen. peekNextStartedActivity leaves
        // it queued, so next can still take it.
        until("the dashboard", () -> startedNextScreen(search));

        DashboardActivity dashboard = next(search, DashboardActivity.class);
        // A non-empty network provider is taken as the sign that the dashboard has its values.
        until("the dashboard's values", () -> ((TextView) dashboard.findViewById(R.id.text_view_network_provider)).length() > 0);
        // The extra second and idle give the rest of the dashboard time after the provider appears
        // and before printing.
        Thread.sleep(1000);
        StandInRun.idle();
        print(dashboard);
    }

    private static boolean startedNextScreen(Activity activity) {
        // Peeks without removing, so polling here does not consume the started activity.
        return org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null;
    }

    @After
    public void close() throws Exception {
        StandInRun.close();
    }

    /** Prints the text of every visible text view on the screen, top to bottom. */
    static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog still on screen is printed. The latest one may already be dismissed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped with its whole subtree, since nothing under it is
        // on screen.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditTexts are left out, so typed input such as passwords is not printed. Empty text
        // views add no lines.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth first, children in index order, which gives the layout's top-to-bottom order
            // for stacked views.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
