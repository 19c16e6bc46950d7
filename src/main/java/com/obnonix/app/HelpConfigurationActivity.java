package com.obnonix.app;

/**
 * Help on finding and setting up the MiFi, opened from the dashboard's settings menu.
 */
public class HelpConfigurationActivity extends TroubleshootActivity {

    @Override
    protected int getTitleId() {
        return R.string.help_title;
    }

    @Override
    protected int getTextId() {
        return R.string.help_configuration_text;
    }
}
