package com.obnonix.app;

/**
 * Help on the MiFi's admin password, opened from the password prompt.
 */
public class HelpPasswordActivity extends TroubleshootActivity {

    @Override
    protected int getTitleId() {
        return R.string.help_title;
    }

    @Override
    protected int getTextId() {
        return R.string.help_password_text;
    }
}
