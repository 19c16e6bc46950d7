/*
 * Base screen for the dashboard that drives the login flow with the MiFi device and turns
 * connection events into header titles and password prompts. The handle method receives events
 * from MiFiService and reacts to each one. Some events only update the title. Others call
 * tryToLogin, which sends the admin password stored for the current access point, or opens a
 * reused password dialog whose answer is stored and then sent. A disconnect counter and the
 * autosubmittedPassword flag are kept across events. Subclasses supply the title display and what
 * happens when the user leaves the dialog for help.
 */
package com.obnonix.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.OnClick;

import com.obnonix.app.service.MiFiService;

public abstract class BaseDashboardActivity extends BaseActivity {
    /**
     * Request code used to start ProfileActivity. onActivityResult checks for it so that only
     * results from the profile screen can trigger a logout.
     */
    static final int REQUEST_CODE_PROFILE = 1;
    /**
     * Result code ProfileActivity is expected to return on logout. Its value 1 equals
     * Activity.RESULT_FIRST_USER, so it cannot collide with RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    static final int RESPONSE_CODE_LOGOUT = 1;

    /**
     * Preferences that keep the admin passwords, keyed by BSSID.
     */
    static final String PREFERENCES = "MiFiPasswords";

    /**
     * Input field inside the password dialog. It is created once together with the dialog and
     * reused by every later prompt.
     */
    private EditText passwordAlertInput;
    private AlertDialog passwordAlertDialog;

    /**
     * Counts Disconnected events in a row. It goes back to 0 on each connect, and when the third
     * one sends the user to the not-found state.
     */
    private int disconnects = 0;

    /**
     * True while the password last sent was read from storage rather than typed. WrongPassword
     * handling reads it to choose which prompt to show.
     */
    private boolean autosubmittedPassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.image_profile)
    public void onProfileButtonClick() {
        if (isNetworkAvailable()) {
            startActivityForResult(new Intent(getApplicationContext(), ProfileActivity.class), REQUEST_CODE_PROFILE);
        } else {
            showNoNetConnectionAlert();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result from the profile screen, such as the user pressing back, leaves the
        // dashboard open.
        if (requestCode == REQUEST_CODE_PROFILE && resultCode == RESPONSE_CODE_LOGOUT) {
            goToLoginActivity();
        }
    }

    protected void goToLoginActivity() {
        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
        loginIntent.putExtra("IS_LOGGED_OUT", true);
        startActivity(loginIntent);
        // Finishing the dashboard keeps the back button from returning to it from the login
        // screen.
        finish();
    }

    /**
     * Returns the BSSID of the current Wi-Fi connection, not its network name. That value is the
     * preferences key for the stored admin password, so each access point keeps its own password.
     */
    protected String getBSSID() {
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        String bssid = connectionInfo.getBSSID();
        return bssid;
    }

    protected String getAdminPassword() {
        // Both dashboard screens share these stored passwords.
        SharedPreferences sharedPref = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return sharedPref.getString(getBSSID(), null);
    }

    protected void saveAdminPassword(String password) {
        SharedPreferences sharedPref = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(getBSSID(), password);
        editor.apply();
    }

    protected void removeAdminPassword() {
        SharedPreferences sharedPref = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(getBSSID());
        editor.apply();
    }

    /**
     * Sends the password stored for the current access point without asking the user. With nothing
     * stored, it opens the prompt in its first-time form. connectionInterrupted is passed through
     * to the service and to the prompt wording.
     */
    public void tryToLogin(Boolean connectionInterrupted) {
        String savedPassword = getAdminPassword();

        if (savedPassword != null) {
            autosubmittedPassword = true;
            MiFiService.INSTANCE.authenticate(savedPassword, connectionInterrupted);
        } else {
            askForPassword(false, connectionInterrupted);
        }
    }

    protected void askForPassword(Boolean wrongPassword, final Boolean connectionInterrupted) {
        // connectionInterrupted takes priority over wrongPassword. For example, (true, true) shows
        // the reconnect texts, (false, true) the try-again texts, and (false, false) the
        // first-time texts.
        String title = connectionInterrupted ? getString(R.string.mifi_pasword_title_2) : wrongPassword ? getString(R.string.mifi_wrong_password_title) : getString(R.string.mifi_pasword_title);
        String message = connectionInterrupted ? getString(R.string.mifi_pasword_text_enter_password_2) : wrongPassword ? getString(R.string.mifi_pasword_text_try_again) : getString(R.string.mifi_pasword_text_enter_password);
        String ok = connectionInterrupted ? getString(R.string.mifi_pasword_reconnect) : wrongPassword ? getString(R.string.try_again) : getString(R.string.mifi_pasword_connect);

        // The next password sent will be typed by the user, so the flag is cleared before the
        // dialog is shown.
        autosubmittedPassword = false;

        // The dialog and its custom input view are built only on the first prompt. Later calls
        // reuse them and only change the texts and the positive button.
        if (passwordAlertDialog == null) {
            passwordAlertDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.help), new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            userCanceledDialogOperation();
                            startActivity(new Intent(getApplicationContext(), HelpPasswordActivity.class));
                        }
                    })
                    .create();

            RelativeLayout rl = (RelativeLayout)getLayoutInflater().inflate(R.layout.custom_text_input, null);
            passwordAlertInput = (EditText)rl.findViewById(R.id.custom_alert_input);
            passwordAlertInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordAlertDialog.setView(rl);
        }

        passwordAlertInput.setText("");
        passwordAlertDialog.setTitle(title);
        passwordAlertDialog.setMessage(message);
        // The positive button is replaced on every call, so its listener always captures this
        // call's connectionInterrupted rather than the value from the first prompt.
        passwordAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeAdminPassword();
                String password = passwordAlertInput.getText().toString();
                passwordAlertInput.setText("");
                // The typed password is stored under the current BSSID before it is sent. If it is
                // rejected, a later EnterPassword would submit it again automatically.
                saveAdminPassword(password);
                MiFiService.INSTANCE.authenticate(password, connectionInterrupted);
            }
        });

        // Events can arrive while the prompt is already open. In that case the visible dialog is
        // only updated, not shown a second time.
        if (!passwordAlertDialog.isShowing()) {
            passwordAlertDialog.show();
        }
    }

    public abstract void setTitle(String title, boolean spin);

    public abstract void userCanceledDialogOperation();

    public void handle(MiFiService.Event state) {

        switch (state) {

            /**
             * UI events
             */
            case Searching:
                setTitle(getString(R.string.network_searching), true);
                break;

            case NotFound:
                setTitle(getString(R.string.network_not_found), false);
                break;

            case EnterPassword:
                tryToLogin(false);
                break;

            case WrongPassword:
                setTitle(getString(R.string.network_wrong_password), false);
                // If the rejected password was a stored one, the user gets the first-time prompt
                // rather than the wrong-password wording. A typed password that failed gets the
                // try-again wording.
                askForPassword(!autosubmittedPassword, false);
                trackEvent(getString(R.string.ga_action), getString(R.string.ga_action_password), getString(R.string.ga_action_incorrect));
                break;

            case Connecting:
                setTitle(getString(R.string.network_connecting), true);
                break;

            case Connected:
                setTitle(getString(R.string.network_connected), false);
                disconnects = 0;
                trackEvent(getString(R.string.ga_action), getString(R.string.ga_action_password), getString(R.string.ga_action_correct));
                // Clear out existing data to prevent showing old data while new data loads.
                MiFiService.INSTANCE.clearMiFiModel();
                MiFiService.INSTANCE.loadEverything();
                MiFiService.INSTANCE.loadDeviceInfo();
                break;

            /**
             * Silent reconnect events
             */
            case Disconnected:
                Log.d("BaseDashboardActivity", "Received Disconnected event.");
                // Worked example: the first and second Disconnected events with no connect between
                // each start a silent search, and the third resets the count and falls through to
                // AutoNotFound.
                disconnects += 1;
                if (disconnects < 3) {
                    MiFiService.INSTANCE.search(true);
                } else {
                    Log.d("BaseDashboardActivity", "Returning user back to “No MiFi Found :(” screen.");
                    disconnects = 0;
                    handle(MiFiService.Event.AutoNotFound);
                }
                break;

            case AutoSearching:
                setTitle(getString(R.string.network_searching), true);
                break;

            case AutoNotFound:
                setTitle(getString(R.string.network_not_found), false);
                break;

            case AutoEnterPassword:
                setTitle(getString(R.string.network_enter_password), false);
                tryToLogin(true);
                break;

            case AutoWrongPassword:
                setTitle(getString(R.string.network_wrong_password), false);
                // The flag is passed as connectionInterrupted. A rejected stored password
                // therefore gets the reconnect texts, while a rejected typed password gets the
                // wrong-password texts.
                askForPassword(true, autosubmittedPassword);
                trackEvent(getString(R.string.ga_action), getString(R.string.ga_action_password), getString(R.string.ga_action_incorrect));
                break;

            case AutoConnecting:
                setTitle(getString(R.string.network_connecting), true);
                break;

            case AutoConnected:
                setTitle(getString(R.string.network_connected), false);
                disconnects = 0;
                trackEvent(getString(R.string.ga_action), getString(R.string.ga_action_password), getString(R.string.ga_action_correct));
                // Clear out existing data to prevent showing old data while new data loads.
                MiFiService.INSTANCE.clearMiFiModel();
                MiFiService.INSTANCE.loadEverything();
                MiFiService.INSTANCE.loadDeviceInfo();
                break;
        }

    }

}
