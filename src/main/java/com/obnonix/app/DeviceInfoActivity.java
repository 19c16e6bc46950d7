/*
 * Shows the hotspot's phone number, IMEI and three version strings on a read-only info screen.
 * onCreate inflates the layout and binds the five value views. onStart fills them at once from the
 * shared MiFiModel.INSTANCE, and handle, marked as an event-bus subscriber, repeats the fill
 * whenever a model is posted to it. setInfoValues shows a not-available text for any missing
 * value, and the Done view closes the screen.
 */
package com.obnonix.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnonix.app.model.MiFiModel;
import com.squareup.otto.Subscribe;

public class DeviceInfoActivity extends BaseActivity {

    Activity activity;

    @BindView(R.id.info_phone_number_value)
     TextView textViewPhoneNumber;
    @BindView(R.id.info_imei_value)
     TextView textViewIme;
    @BindView(R.id.info_software_version_value)
     TextView textViewSoftwareVersion;
    @BindView(R.id.info_modem_version_value)
     TextView textViewModemVersion;
    @BindView(R.id.info_pri_version_value)
     TextView textViewPriVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.textViewDone)
    public void closeActivity() {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fills the screen from the current model without waiting for a bus event.
        handle(MiFiModel.INSTANCE);
    }

    @Subscribe
    public void handle(MiFiModel model){
        setInfoValues(model.phoneNumber, model.imei, model.softwareVersion, model.modemFWVersion, model.priVersion);
    }

    /**
     * Each of the five inputs is checked the same way: null or "" becomes the
     * device_info_not_available string, and anything else is shown as given. For example, imei ""
     * and softwareVersion "1.2" display the not-available text and "1.2".
     */
    public void setInfoValues(String phoneNumber, String imei, String softwareVersion, String modemFWVersion, String priVersion) {
        String myPhoneNumber;
        String myImei;
        String mySoftwareVersion;
        String myModemFWVersion;
        String myPriVersion;

        if (phoneNumber != null && phoneNumber.length() > 0) {
            myPhoneNumber = phoneNumber;
        } else {
            myPhoneNumber = getString(R.string.device_info_not_available);
        }

        if (imei != null && imei.length() > 0) {
            myImei = imei;
        } else {
            myImei = getString(R.string.device_info_not_available);
        }

        if (softwareVersion != null && softwareVersion.length() > 0) {
            mySoftwareVersion = softwareVersion;
        } else {
            mySoftwareVersion = getString(R.string.device_info_not_available);
        }

        if (modemFWVersion != null && modemFWVersion.length() > 0) {
            myModemFWVersion = modemFWVersion;
        } else {
            myModemFWVersion = getString(R.string.device_info_not_available);
        }

        if (priVersion != null && priVersion.length() > 0) {
            myPriVersion = priVersion;
        } else {
            myPriVersion = getString(R.string.device_info_not_available);
        }

        // Every value is resolved before any view is touched, so the five views are set one after
        // another with final text.
        textViewPhoneNumber.setText(myPhoneNumber);
        textViewIme.setText(myImei);
        textViewSoftwareVersion.setText(mySoftwareVersion);
        textViewModemVersion.setText(myModemFWVersion);
        textViewPriVersion.setText(myPriVersion);
    }
}
