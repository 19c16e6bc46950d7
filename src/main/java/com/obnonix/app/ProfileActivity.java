/*
 * Account settings screen that shows the signed-in account from SignInService and the app's build
 * version name. Its Logout, Done and Change Password views are wired with ButterKnife @OnClick.
 * Logout asks for confirmation and then finishes with BaseDashboardActivity.RESPONSE_CODE_LOGOUT,
 * leaving the caller to act on it. A Disconnected event from MiFiService on the bus replaces the
 * header text and shows the alert that ends the screen.
 */
package com.obnonix.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnonix.app.service.MiFiService;
import com.squareup.otto.Subscribe;

import signin.SignInService;

public class ProfileActivity extends BaseActivity {

    @BindView(R.id.progressBack)
    View progressBack;
    @BindView(R.id.textViewMail)
    TextView textViewMail;
    @BindView(R.id.app_version)
    TextView textViewAppVersion;
    @BindView(R.id.textViewHeaderTitle)
    TextView textViewHeaderTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_settings);
        ButterKnife.bind(this);
        // The overlay is shown and hidden again inside this same synchronous onCreate, so the
        // account lookup between the two calls runs before anything is drawn.
        progressBack.setVisibility(View.VISIBLE);
        textViewHeaderTitle.setText(getString(R.string.account_settings_title));
        textViewMail.setText(SignInService.INSTANCE.currentAccount());
        progressBack.setVisibility(View.GONE);
        // The build's version name; the installed package is not asked.
        textViewAppVersion.setText(BuildConfig.VERSION_NAME);
    }

    @Subscribe
    public void handle(MiFiService.Event state) {
        // Only Disconnected is handled here; every other event value is ignored.
        switch (state)
        {
            case Disconnected:
                textViewHeaderTitle.setText(getString(R.string.network_not_found));
                showAlertAndExit();
                break;
        }
    }

    @OnClick(R.id.textViewLogout)
    public void logoutDialog()
    {
        // Cancelling is turned off, so the user must pick an answer; No only dismisses the dialog
        // and leaves the screen open.
        AlertDialog.Builder alert = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.log_out))
                .setMessage(getString(R.string.sure_to_logout))
                .setCancelable(false)
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // This code reaches the caller's onActivityResult only if the caller
                        // started this screen for a result.
                        setResult(BaseDashboardActivity.RESPONSE_CODE_LOGOUT);
                        finish();

                    }
                });
                alert.show();
    }

    @OnClick(R.id.textViewDone)
    public void closeActivity()
    {
        finish();
    }
    @OnClick(R.id.textViewChangePassword)
    public void changePassword()
    {
        // Opened with an explicit class and no request code, so no result comes back from the
        // password screen.
        Intent changePasswordIntent = new Intent(getApplicationContext(), ChangeParsePasswordActivity.class);
        startActivity(changePasswordIntent);
    }



}
