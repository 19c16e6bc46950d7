/*
 * Offers a retry button that starts MifiLoginActivity, which begins a new device search in
 * onStart. The button also finishes this screen, so Back does not return to it.
 */
package com.obnonix.app;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class NoMiFiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_mi_fi);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.button_retry)
    public void retryConnection(){
        Intent mifiLoginIntent = new Intent(this, MifiLoginActivity.class);
        startActivity(mifiLoginIntent);
        finish();
    }
}
