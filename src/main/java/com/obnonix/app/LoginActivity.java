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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import signin.SignInService;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.progressBack)
    View progressBack;
    @BindView(R.id.edit_text_email)
    EditText mRegisterEmail;
    @BindView(R.id.edit_text_password)
    EditText mRegisterPassword;
    @BindView(R.id.edit_text_password_reenter)
    EditText mRegisterPasswordRe;
    @BindView(R.id.linear_sign_up_fields)
    LinearLayout mRegisterLinearLayout;
    @BindView(R.id.edit_text_login_email)
    EditText mLoginEmail;
    @BindView(R.id.edit_text_login_password)
    EditText mLoginPassword;
    @BindView(R.id.linear_login_fields)
    LinearLayout mLoginLinearLayout;
    @BindView(R.id.text_view_bottom_login)
    TextView mTextViewBottomLogin;
    @BindView(R.id.text_view_forgot_password)
    TextView mTextViewForgotPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // The logout extra is checked first, so a screen opened after logout signs out and shows
        // the login fields even while an account is still current. Without the extra, a current
        // account skips this screen.
        if (getIntent().getBooleanExtra("IS_LOGGED_OUT", false)) {
            SignInService.INSTANCE.signOut();
            // The layout starts with the login fields hidden, so this one toggle shows them.
            switchBetweenScreens();
        } else if (SignInService.INSTANCE.currentAccount() != null) {
            goToMiFiLoginActivity(true);
        }
    }

    @OnClick(R.id.text_view_bottom_login)
    public void switchBetweenScreens() {
        // Any state but VISIBLE (GONE or INVISIBLE) counts as hidden. Hidden shows login and hides
        // sign-up; VISIBLE does the reverse. The bottom text then offers the other screen.
        boolean showLogin = mLoginLinearLayout.getVisibility() != View.VISIBLE;
        mLoginLinearLayout.setVisibility(showLogin ? View.VISIBLE : View.GONE);
        mRegisterLinearLayout.setVisibility(showLogin ? View.GONE : View.VISIBLE);
        mTextViewBottomLogin.setText(showLogin ? R.string.switch_to_sign_up : R.string.switch_to_login);
    }

    @OnClick(R.id.button_sign_in)
    public void doRegister() {
        // Only the email is trimmed. The password keeps any spaces and must equal the repeat
        // exactly.
        String email = mRegisterEmail.getText().toString().trim();
        String password = mRegisterPassword.getText().toString();

        // Checks stop at the first failure, so one alert shows at a time, and register is only
        // tried once every local check has passed.
        if (email.isEmpty()) {
            showAlert(getString(R.string.warning_title), getString(R.string.enter_email));
        } else if (!isValidPassword(password)) {
            // The 6 in the message must match isValidPassword's floor. Changing one means changing
            // the other.
            showAlert(getString(R.string.warning_title), getString(R.string.error_password_too_short, 6));
        } else if (!password.equals(mRegisterPasswordRe.getText().toString())) {
            showAlert(getString(R.string.warning_title), getString(R.string.error_password_do_not_match));
        } else if (!SignInService.INSTANCE.register(email, password)) {
            showAlert(getString(R.string.warning_title), getString(R.string.email_taken));
        } else {
            // The new account is signed in before moving on, so the search starts with a current
            // account.
            SignInService.INSTANCE.signIn(email, password);
            goToMiFiLoginActivity(true);
        }
    }

    @OnClick(R.id.button_login)
    public void doLogin() {
        // Trims the email but not the password, as sign-up does. A false result keeps this screen
        // and shows the alert.
        if (SignInService.INSTANCE.signIn(mLoginEmail.getText().toString().trim(), mLoginPassword.getText().toString())) {
            goToMiFiLoginActivity(true);
        } else {
            showAlert(getString(R.string.warning_title), getString(R.string.login_failed));
        }
    }
}
