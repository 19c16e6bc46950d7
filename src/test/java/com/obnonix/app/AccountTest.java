/*
 * Robolectric tests of the account flow: sign-up checks, login, logout and back, the launcher
 * skipping its form for a signed-in account, and a password change. Each test joins the wifi
 * before it starts, then signs out and closes StandInRun after it ends. The helpers find fields by
 * id, type into them and click. Each click is followed by idle. Alert texts are then compared with
 * the app's own string resources, so a wording change in the strings does not break the tests.
 */
package com.obnonix.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import signin.SignInService;

import static com.obnonix.app.StandInRun.idle;
import static com.obnonix.app.StandInRun.next;
import static com.obnonix.app.StandInRun.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void joinWifi() {
        StandInRun.joinWifi();
    }

    @After
    public void close() throws Exception {
        // SignInService is one shared INSTANCE, so without this an account signed in by one test
        // would still be current in the next. LoginActivity would then skip its form there.
        SignInService.INSTANCE.signOut();
        StandInRun.close();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(android.app.Activity screen, int id) {
        // Every click goes through here, so idle always runs between a click and the checks after
        // it.
        screen.findViewById(id).performClick();
        idle();
    }

    private static String alertMessage() {
        // Reads the latest alert shown, so each check must come right after the click that raised
        // it. If that click raised none, the previous alert is read again. If none was ever shown,
        // this throws.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(alert).getMessage().toString();
    }

    private static LoginActivity register(String email, String password, String repeat) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edit_text_email, email);
        type(login, R.id.edit_text_password, password);
        type(login, R.id.edit_text_password_reenter, repeat);
        click(login, R.id.button_sign_in);
        return login;
    }

    private static LoginActivity logIn(LoginActivity login, String email, String password) {
        // switchBetweenScreens toggles, so it is only tapped when the login fields are hidden. A
        // second tap would hide them again.
        if (login.findViewById(R.id.linear_login_fields).getVisibility() != View.VISIBLE) {
            click(login, R.id.text_view_bottom_login);
        }
        type(login, R.id.edit_text_login_email, email);
        type(login, R.id.edit_text_login_password, password);
        click(login, R.id.button_login);
        return login;
    }

    @Test
    public void registerThenLogOutAndSignInAgain() {
        // Seven-char, matching passwords pass every check in doRegister, so sign-up signs in and
        // goes on to MifiLoginActivity.
        MifiLoginActivity search = next(register("ann@example.com", "secret1", "secret1"), MifiLoginActivity.class);
        ProfileActivity profile = next(openProfileFrom(search), ProfileActivity.class);
        assertEquals("ann@example.com", ((TextView) profile.findViewById(R.id.textViewMail)).getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.progressBack).getVisibility());

        // Log out, confirmed, back to a signed-out account screen.
        click(profile, R.id.textViewLogout);
        // The positive button confirms the logout. The profile screen is then expected to finish
        // with RESPONSE_CODE_LOGOUT.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(BaseDashboardActivity.RESPONSE_CODE_LOGOUT, shadowOf(profile).getResultCode());
        // Robolectric does not hand a finished screen's result to its caller, so the logout result
        // is given to the search screen here. The check after it expects that screen to open
        // LoginActivity.
        shadowOf(search).receiveResult(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class), BaseDashboardActivity.RESPONSE_CODE_LOGOUT, null);
        LoginActivity login = next(search, LoginActivity.class);
        assertNull(SignInService.INSTANCE.currentAccount());
        // Both checks match LoginActivity's IS_LOGGED_OUT branch: the account is signed out, then
        // one toggle shows the login fields.
        assertEquals(View.VISIBLE, login.findViewById(R.id.linear_login_fields).getVisibility());

        next(logIn(login, "ann@example.com", "secret1"), MifiLoginActivity.class);
    }

    private static MifiLoginActivity openProfileFrom(MifiLoginActivity search) {
        // getNextStartedActivity removes what the search screen already started. The next started
        // activity read after the tap is then the one the profile button opened.
        shadowOf(search).getNextStartedActivity();
        search.findViewById(R.id.image_profile).performClick();
        idle();
        return search;
    }

    @Test
    public void wrongPasswordIsRefused() {
        // The account is made directly through SignInService, so only the login path goes through
        // the screen.
        SignInService.INSTANCE.register("bob@example.com", "secret1");
        LoginActivity login = logIn(open(LoginActivity.class), "bob@example.com", "secret2");
        assertEquals(login.getString(R.string.login_failed), alertMessage());
        // A refused login starts no activity and leaves only the alert.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerChecks() {
        // Each call opens a fresh LoginActivity and fails one check in doRegister's order: empty
        // email, five-char password ("short"), mismatched repeat, then a taken email.
        LoginActivity login = register("", "secret1", "secret1");
        assertEquals(login.getString(R.string.enter_email), alertMessage());
        register("cy@example.com", "short", "short");
        assertEquals(login.getString(R.string.error_password_too_short, 6), alertMessage());
        register("cy@example.com", "secret1", "secret2");
        assertEquals(login.getString(R.string.error_password_do_not_match), alertMessage());
        // Made up front so the last attempt passes every local check and fails only at register.
        SignInService.INSTANCE.register("cy@example.com", "other1");
        register("cy@example.com", "secret1", "secret1");
        assertEquals(login.getString(R.string.email_taken), alertMessage());
    }

    @Test
    public void signedInLauncherGoesOnToTheSearch() {
        SignInService.INSTANCE.register("dee@example.com", "secret1");
        SignInService.INSTANCE.signIn("dee@example.com", "secret1");
        // An account already current before launch makes LoginActivity go straight on to the
        // search.
        next(open(LoginActivity.class), MifiLoginActivity.class);
    }

    @Test
    public void changePasswordThenSignInWithIt() {
        SignInService.INSTANCE.register("eve@example.com", "secret1");
        SignInService.INSTANCE.signIn("eve@example.com", "secret1");
        ChangeParsePasswordActivity change = open(ChangeParsePasswordActivity.class);
        // "short" is five chars, below the six that the error text names, so the first save is
        // refused.
        type(change, R.id.editPassword, "short");
        type(change, R.id.editTextRepeatPassword, "short");
        click(change, R.id.textViewSave);
        assertEquals(change.getString(R.string.error_password_too_short, 6), alertMessage());
        type(change, R.id.editPassword, "newpass1");
        type(change, R.id.editTextRepeatPassword, "newpass2");
        click(change, R.id.textViewSave);
        assertEquals(change.getString(R.string.error_password_do_not_match), alertMessage());
        type(change, R.id.editTextRepeatPassword, "newpass1");
        click(change, R.id.textViewSave);
        // A valid, matching password finishes the change screen.
        assertTrue(change.isFinishing());

        SignInService.INSTANCE.signOut();
        // After the change, the old password is refused and the new one is accepted.
        assertTrue(!SignInService.INSTANCE.signIn("eve@example.com", "secret1"));
        assertTrue(SignInService.INSTANCE.signIn("eve@example.com", "newpass1"));
    }
}
