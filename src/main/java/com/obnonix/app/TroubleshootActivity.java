/*
 * A help screen: its header title, a short text and Done, which closes it. The help screens that
 * extend it only give another title and text.
 */
package com.obnonix.app;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class TroubleshootActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.textViewHeaderTitle)).setText(getTitleId());
        ((TextView) findViewById(R.id.help_text)).setText(getTextId());
    }

    protected int getTitleId() {
        return R.string.troubleshoot_title;
    }

    protected int getTextId() {
        return R.string.troubleshoot_text;
    }

    @OnClick(R.id.textViewDone)
    public void closeActivity() {
        finish();
    }
}
