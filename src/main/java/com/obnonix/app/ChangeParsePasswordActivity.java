/*
 * Screen where the user enters a new password twice. Pressing Save checks, in this order, that the
 * first entry passes isValidPassword, that both entries match, and that a network is available.
 * Each failed check shows an alert; when all pass, the new password is saved for the signed-in
 * account and the screen closes. A Disconnected event from MiFiService shows an alert and
 * leaves the screen, and Cancel simply finishes it.
 */
package com.obnonix.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnonix.app.service.MiFiService;
import com.squareup.otto.Subscribe;

import signin.SignInService;

public class ChangeParsePasswordActivity extends BaseActivity {

    @BindView(R.id.progressBack) View progressBack;
    @BindView(R.id.textViewHeaderTitle) TextView textViewHeaderTitle;
    @BindView(R.id.editPassword) EditText editPassword;
    @BindView(R.id.editTextRepeatPassword) EditText repeatPassword;

    /**
     * Holds the text of the first password field from the last Save press. It starts empty.
     */
    String newPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        textViewHeaderTitle.setText(getString(R.string.change_password));

        // Consume clicks so they don't reach the views behind the progress overlay.
        progressBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Subscribe public void handle(MiFiService.Event state) {

        switch (state) {

            case Disconnected:
                textViewHeaderTitle.setText(getString(R.string.network_not_found));
                showAlertAndExit();
                break;
        }
    }

    @OnClick(R.id.textViewCancel)
    public void cancelAction() {
        finish();
    }

    @OnClick(R.id.textViewSave)
    public void onSavePassword() {
        // Only the first field goes through isValidPassword. The repeat field only has to equal it
        // exactly.
        newPassword = editPassword.getText().toString();

        // validate new password input
        if (isValidPassword(newPassword)) {

            if (newPassword.equals(repeatPassword.getText().toString())) {
                // validate internet connection
                if (!isNetworkAvailable()) {
                    showNoNetConnectionAlert();
                } else if (SignInService.INSTANCE.changePassword(newPassword)) {
                    finish();
                }

            } else {
                showAlert(getString(R.string.warning_title), getString(R.string.error_password_do_not_match));
            }

        } else {
            // The too-short message is formatted with 6 as its argument.
            showAlert(getString(R.string.warning_title), getString(R.string.error_password_too_short, 6));
        }

    }

}
