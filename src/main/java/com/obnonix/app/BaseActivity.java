/*
 * Base of every screen. It hands the application context to MiFiService before any search, keeps
 * the screen registered on the event bus from onStart to onStop, and gives the subclasses the
 * shared alerts, input checks, analytics and notification calls.
 */
package com.obnonix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.obnonix.app.model.SMSUpdate;
import com.obnonix.app.service.MiFiEvents;
import com.obnonix.app.service.MiFiService;
import com.obnonix.app.util.Helpers;

/**
 * Subclasses that override onCreate, onStart or onStop must call super in each. Otherwise
 * MiFiService gets no context, or the screen is never registered on the bus or never unregistered.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass code after super.onCreate, so each screen can use MiFiService
        // from there on. The service is handed the application context, not this screen.
        MiFiService.INSTANCE.initializeManager(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered before the subclass's onStart goes on, so events it causes there reach it.
        MiFiEvents.INSTANCE.bus.register(this);
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop, mirroring onStart. Each onStart registers again, so
        // register and unregister stay paired across restarts.
        MiFiEvents.INSTANCE.bus.unregister(this);
        super.onStop();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False both when there is no active network at all (null) and when one exists but is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void showNoNetConnectionAlert() {
        showAlert(getString(R.string.error_title), getString(R.string.no_internet_access));
    }

    public void showAlert(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.button_ok), null)
                .show();
    }

    /**
     * The connection is gone: OK sets result 99 and leaves the screen.
     */
    public void showAlertAndExit() {
        // setCancelable(false) stops Back or a tap outside from closing it, so OK is the only way
        // out and the result is always set before the screen finishes.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.error_title))
                .setMessage(getString(R.string.network_connection_dropped))
                .setCancelable(false)
                .setNegativeButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(99);
                        finish();
                    }
                })
                .show();
    }

    public void callNotConnectedAlert() {
        showAlert(getString(R.string.error_title), getString(R.string.network_not_found));
    }

    public boolean isValidPassword(String password) {
        // Checks length only, in chars: six passes, five fails. A null password throws.
        return password.length() >= 6;
    }

    public boolean isValidLongerPassword(String password) {
        // Same check with a floor of eight: seven chars fail, eight pass.
        return password.length() >= 8;
    }

    public void trackEvent(String category, String action) {
        // Both overloads join their parts with ": ", so a category of Login and an action of Tap
        // log "Login: Tap".
        Helpers.ExternalLogger.log(category + ": " + action);
    }

    public void trackEvent(String category, String action, String label) {
        Helpers.ExternalLogger.log(category + ": " + action + ": " + label);
    }

    protected void goToMiFiLoginActivity(boolean search) {
        Intent mifiLoginIntent = new Intent(getApplicationContext(), MifiLoginActivity.class);
        mifiLoginIntent.putExtra("search", search);
        startActivity(mifiLoginIntent);
        // Finishing after the start removes this screen from the back stack, so Back from the
        // search does not return here.
        finish();
    }

    public void getSMSList() {
        MiFiService.INSTANCE.loadNotifications();
    }

    public void putSMS(SMSUpdate smsUpdate) {
        MiFiService.INSTANCE.markNotificationsAsRead();
    }
}
