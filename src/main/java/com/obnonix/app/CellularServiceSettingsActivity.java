/*
 * Screen for turning domestic and international roaming on or off on the device. onResume fills
 * the switches from the shared MiFiModel and shows only the rows the service reports as supported.
 * Save sends both switch states to MiFiService and closes the screen when the device accepts them.
 * A Disconnected event, or a failed save, shows an alert and leaves the screen. progressBack is a
 * full-screen overlay shown while work is pending.
 */
package com.obnonix.app;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnonix.app.model.CellularServiceSettings;
import com.obnonix.app.model.MiFiModel;
import com.obnonix.app.service.Handler;
import com.obnonix.app.service.MiFiService;
import com.squareup.otto.Subscribe;

public class CellularServiceSettingsActivity extends BaseActivity {

    @BindView(R.id.internationalRow) TableRow internationalRow;
    @BindView(R.id.domesticRow) TableRow domesticRow;
    @BindView(R.id.internationalRoamingLabel) TextView internationalRoamingLabel;
    @BindView(R.id.domesticRoamingLabel) TextView domesticRoamingLabel;
    @BindView(R.id.internationalRoamingSwitch) SwitchCompat internationalRoamingSwitch;
    @BindView(R.id.domesticRoamingSwitch) SwitchCompat domesticRoamingSwitch;
    @BindView(R.id.textViewHeaderTitle) TextView textViewHeaderTitle;
    @BindView(R.id.progressBack) View progressBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roaming_settings);
        ButterKnife.bind(this);
        textViewHeaderTitle.setText(getString(R.string.roaming_settings_title));

        // Consume clicks so they don't reach the views behind the progress overlay.
        progressBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Only Disconnected is handled. Every other service event is ignored by this screen.
     */
    @Subscribe public void handle(MiFiService.Event state) {

        switch (state) {

            case Disconnected:
                textViewHeaderTitle.setText(getString(R.string.network_not_found));
                showAlertAndExit();
                break;
        }
    }

    @OnClick(R.id.textViewSave)
    public void saveRoamingSettings() {
        // The request is started before the overlay is shown. The overlay then blocks further
        // edits until the callback finishes the screen or shows the alert.
        putRoamingSettings();
        textViewHeaderTitle.setText(getString(R.string.action_bar_saving));
        progressBack.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.textViewCancel)
    public void closeActivity() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // getRoamingSettings reads the model synchronously and hides the overlay again at its end,
        // so the overlay only covers the time the rows are being filled in.
        progressBack.setVisibility(View.VISIBLE);

        getRoamingSettings();
    }

    public void getRoamingSettings() {
        // The switch states come from the cached model, not from a new request to the device.
        CellularServiceSettings cellularServiceSettings = MiFiModel.INSTANCE.cellularServiceSettings;

        if (MiFiService.INSTANCE.isInternationalRoamingSupported()) {
            // The label is specific only when both kinds of roaming are supported. For example,
            // international-only support labels this row with the plain roaming text, and support
            // for both labels it international roaming.
            internationalRoamingLabel.setText(getText(MiFiService.INSTANCE.isDomesticRoamingSupported() ? R.string.international_roaming : R.string.roaming));
            internationalRoamingSwitch.setChecked(cellularServiceSettings.isInternationalRoamingEnabled());
            internationalRow.setVisibility(View.VISIBLE);
        } else {
            // An unsupported row is hidden and its switch is set to off, so a save sends false for
            // that kind of roaming.
            internationalRoamingSwitch.setChecked(false);
            internationalRow.setVisibility(View.GONE);
        }

        if (MiFiService.INSTANCE.isDomesticRoamingSupported()) {
            domesticRoamingLabel.setText(getText(MiFiService.INSTANCE.isInternationalRoamingSupported() ? R.string.domestic_roaming : R.string.roaming));
            domesticRoamingSwitch.setChecked(cellularServiceSettings.isDomesticRoamingEnabled());
            domesticRow.setVisibility(View.VISIBLE);
        } else {
            domesticRoamingSwitch.setChecked(false);
            domesticRow.setVisibility(View.GONE);
        }

        progressBack.setVisibility(View.GONE);
    }

    public void putRoamingSettings() {
        MiFiService.INSTANCE.saveCellularServiceSettings(domesticRoamingSwitch.isChecked(), internationalRoamingSwitch.isChecked(), new Handler<Boolean>() {
            @Override
            public void handle(Boolean success) {
                // The event is tracked before success is checked, so it is recorded for both
                // failed and successful saves.
                trackEvent(getString(R.string.ga_action), getString(R.string.ga_action_roaming), getString(R.string.ga_action_submitted));
                if (success) {
                    finish();
                } else {
                    showAlertAndExit();
                }
            }
        });
    }
}
