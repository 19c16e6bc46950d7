/*
 * The account screen and the launcher. It shows either the sign-up fields or the login fields, and
 * a signed-in account goes on to the MiFi search. Opened with IS_LOGGED_OUT after a logout, it
 * signs the account out first.
 */
package com.obnonix.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import signin.SignInService;

public class LoginActivity extends BaseActivity {

    View progressBack;
    EditText mRegisterEmail;
    EditText mRegisterPassword;
    EditText mRegisterPasswordRe;
    LinearLayout mRegisterLinearLayout;
    EditText mLoginEmail;
    EditText mLoginPassword;
    LinearLayout mLoginLinearLayout;
    TextView mTextViewBottomLogin;
    TextView mTextViewForgotPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        if (getIntent().getBooleanExtra("IS_LOGGED_OUT", false)) {
            SignInService.INSTANCE.signOut();
            switchBetweenScreens();
        } else if (SignInService.INSTANCE.currentAccount() != null) {
            goToMiFiLoginActivity(true);
        }
    }

    public void switchBetweenScreens() {
        boolean showLogin = mLoginLinearLayout.getVisibility() != View.VISIBLE;
        mLoginLinearLayout.setVisibility(showLogin ? View.VISIBLE : View.GONE);
        mRegisterLinearLayout.setVisibility(showLogin ? View.GONE : View.VISIBLE);
        mTextViewBottomLogin.setText(showLogin ? R.string.switch_to_sign_up : R.string.switch_to_login);
    }

    public void doRegister() {
        String email = mRegisterEmail.getText().toString().trim();
        String password = mRegisterPassword.getText().toString();

        if (email.isEmpty()) {
            showAlert(getString(R.string.warning_title), getString(R.string.enter_email));
        } else if (!isValidPassword(password)) {
            showAlert(getString(R.string.warning_title), getString(R.string.error_password_too_short, 6));
        } else if (!password.equals(mRegisterPasswordRe.getText().toString())) {
            showAlert(getString(R.string.warning_title), getString(R.string.error_password_do_not_match));
        } else if (!SignInService.INSTANCE.register(email, password)) {
            showAlert(getString(R.string.warning_title), getString(R.string.email_taken));
        } else {
            SignInService.INSTANCE.signIn(email, password);
            goToMiFiLoginActivity(true);
        }
    }

    public void doLogin() {
        if (SignInService.INSTANCE.signIn(mLoginEmail.getText().toString().trim(), mLoginPassword.getText().toString())) {
            goToMiFiLoginActivity(true);
        } else {
            showAlert(getString(R.string.warning_title), getString(R.string.login_failed));
        }
    }
}
