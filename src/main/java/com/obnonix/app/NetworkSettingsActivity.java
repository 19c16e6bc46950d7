/*
 * Lets the user edit the device's Wi-Fi network name, password and broadcast switch. onResume
 * fills the fields from the cached settings in MiFiModel.INSTANCE. Save checks the name length and
 * the password, asks for confirmation, and then sends the values through MiFiService.INSTANCE
 * while the progress overlay covers the form. The result handler closes the screen on success and
 * otherwise calls showAlertAndExit. A Disconnected event from the service also leads to
 * showAlertAndExit.
 */
package com.obnonix.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnonix.app.model.MiFiModel;
import com.obnonix.app.model.WiFiSettings;
import com.obnonix.app.service.Handler;
import com.obnonix.app.service.MiFiService;
import com.squareup.otto.Subscribe;

public class NetworkSettingsActivity extends BaseActivity {

    private static final String TAG = NetworkSettingsActivity.class.getSimpleName();
    @BindView(R.id.textViewHeaderTitle)
    TextView textViewHeaderTitle;

    @BindView(R.id.broadcastSSIDSwitch)
    SwitchCompat broadcastSSIDSwitch;

    @BindView(R.id.textViewSSIDPassword)
    TextView textViewSSIDPassword;

    @BindView(R.id.textViewSSID)
    TextView textViewSSID;

    @BindView(R.id.textViewCancel)
    TextView textViewCancel;

    @BindView(R.id.textViewSave)
    TextView textViewSave;

    @BindView(R.id.progressBack)
    View progressBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_network_settings);
        ButterKnife.bind(this);

        textViewHeaderTitle.setText(getString(R.string.network_settings_title));

        progressBack.setVisibility(View.GONE);
        progressBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallow clicks so the overlay blocks the views beneath it.
            }
        });
    }


    @Subscribe
    public void handle(MiFiService.Event state) {
        // Only Disconnected is acted on. The header switches to the not-found text before the
        // alert appears, and all other events are ignored.
        switch (state) {
            case Disconnected:
                textViewHeaderTitle.setText(getString(R.string.network_not_found));
                showAlertAndExit();
                break;
        }
    }

    @OnClick(R.id.textViewSave)
    public void saveNetworkSettings(){
        // Both checks always run, so one tap can show a toast for the name and another for the
        // password. The dialog opens only when both flags end up true.
        Boolean isSsidValid = false, isPasswordValid = false;
        String ssidValue = textViewSSID.getText().toString();
        String passwordValue = textViewSSIDPassword.getText().toString();

        // The name must be 1 to 32 chars long. An empty field shows the too-short toast, and 33
        // chars show the too-long one.
        if (ssidValue.length() < 1)
            Toast.makeText(getApplicationContext(), getString(R.string.ssid_name_too_short), Toast.LENGTH_LONG).show();
        else if (ssidValue.length() > 32)
            Toast.makeText(getApplicationContext(), getString(R.string.ssid_name_too_long), Toast.LENGTH_LONG).show();
        else
            isSsidValid = true;

        if (isValidLongerPassword(passwordValue))
            isPasswordValid = true;
        else
            Toast.makeText(getApplicationContext(), getString(R.string.error_password_too_short, 8), Toast.LENGTH_LONG).show();


        if (isSsidValid && isPasswordValid){
            askForSsidConfirmation();
        }
    }

    @OnClick(R.id.textViewCancel)
    public void cancelAction(){
        this.finish();
    }

    private void askForSsidConfirmation(){

        // Because the dialog is not cancelable, Back or a touch outside it does not close it. The
        // user must pick Cancel or Confirm.
        AlertDialog.Builder alert = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.confirm))
                .setMessage(getString(R.string.settings_ssid_change_warning))
                .setCancelable(false)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //Send Request to save settings.
                        putWiFiSettings();
                        // The overlay goes up after the request is sent and stays until the
                        // handler finishes the activity or shows the alert. Its empty click
                        // listener blocks the form meanwhile.
                        progressBack.setVisibility(View.VISIBLE);
                        textViewHeaderTitle.setText(getString(R.string.action_bar_saving));
                    }
                });

        alert.show();

    }

    @Override
    protected void onResume(){
        super.onResume();

        // The overlay is shown and then hidden again inside getWiFiSettings in the same call,
        // because reading the cached settings does not wait on anything.
        progressBack.setVisibility(View.VISIBLE);
        getWiFiSettings();
    }

    private void getWiFiSettings(){
        // Reads MiFiModel.INSTANCE without a request. Every resume overwrites the three fields
        // with the cached values, replacing anything typed before the screen paused.
        WiFiSettings wiFiSettings = MiFiModel.INSTANCE.wifiSettings;
        textViewSSID.setText(wiFiSettings.getWiFiSSID());
        textViewSSIDPassword.setText(wiFiSettings.getWiFiKey());
        broadcastSSIDSwitch.setChecked(wiFiSettings.isWiFiSSIDBroadcastEnabled());

        progressBack.setVisibility(View.GONE);
    }

    /**
     * Reads the three fields at the moment Confirm is pressed and passes a Handler that receives
     * the outcome as a Boolean.
     */
    public void putWiFiSettings(){
        MiFiService.INSTANCE.saveWiFiSettings(
            textViewSSID.getText().toString(),
            textViewSSIDPassword.getText().toString(),
            broadcastSSIDSwitch.isChecked(),
            new Handler<Boolean>() {
                @Override
                public void handle(Boolean success) {
                  // The tracking event is recorded for both outcomes, before the success check.
                  trackEvent(getString(R.string.ga_action), getString(R.string.ga_action_roaming), getString(R.string.ga_action_submitted));

                  if (success)
                    finish();
                  else {
                    showAlertAndExit();
                    Log.e(TAG, "Error saving WiFi Settings");
                  }
                }
            }
        );
    }

}
