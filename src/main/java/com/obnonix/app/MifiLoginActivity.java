/*
 * Looks for a MiFi device and sends the user on. onStart starts a search through
 * MiFiService.INSTANCE. When the launching intent sets the "search" extra to false, it shows the
 * no-password panel instead. Search results arrive as MiFiService.Event values on handle: NotFound
 * and AutoNotFound show that panel, and Connected and AutoConnected open the dashboard. The
 * try-again link hides the panel and searches again.
 */
package com.obnonix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnonix.app.service.MiFiService;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.squareup.otto.Subscribe;

public class MifiLoginActivity extends BaseDashboardActivity {

    @BindView(R.id.textViewHeaderTitle)
    TextView textViewHeaderTitle;

    @BindView(R.id.linearLayoutNoPassword)
    LinearLayout linearLayoutNoPassword;

    @BindView(R.id.progress_bar)
    CircularProgressView progressBar;

    @BindView(R.id.image_settings)
    ImageView btnSettings;

    MiFiService.SearchLoop searchLoop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mifi_login);
        ButterKnife.bind(this);

        textViewHeaderTitle.setText(getString(R.string.title_your_mifi));

        // Settings stay disabled with the greyed icon, and nothing in this class enables them
        // again.
        btnSettings.setEnabled(false);
        btnSettings.setImageDrawable(this.getResources().getDrawable(R.drawable.settings_icon_disabled));
    }

    @Override
    protected void onStart() {
        super.onStart();

        //Skip the search when the caller passes "search" = false.
        Bundle bundle = getIntent().getExtras();
        // getBoolean defaults to true, so a missing bundle or a missing extra both lead to a
        // search. Only an explicit false skips it.
        if(bundle != null && bundle.getBoolean("search", true) == false){
            progressBar.setVisibility(View.GONE);
            linearLayoutNoPassword.setVisibility(View.VISIBLE);
        } else {
            searchLoop = MiFiService.INSTANCE.search();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The null check lets onPause run when no search loop is held.
        if(searchLoop != null){
            searchLoop.abort();
        }
    }

    @OnClick(R.id.textViewTroubleshoot)
    public void openTroubleShoot(){
        startActivity(new Intent(this.getApplicationContext(), TroubleshootActivity.class));
    }

    @OnClick(R.id.textViewTryAgain)
    public void openTryAgainAlert(){
        linearLayoutNoPassword.setVisibility(View.GONE);
        searchLoop = MiFiService.INSTANCE.search();
    }

    public void goToDashboard(){
        Intent dashboardActivity = new Intent(this.getApplicationContext(), DashboardActivity.class);

        startActivity(dashboardActivity);
        // finish removes this screen from the back stack, so Back from the dashboard does not
        // return to the search.
        finish();
    }

    @Override
    public void userCanceledDialogOperation() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(String title, boolean showSpinner){
        textViewHeaderTitle.setText(title);
        progressBar.setVisibility(showSpinner ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    @Override
    public void handle(MiFiService.Event state){
        // The base class handles the event first. The switch then reacts to the four search
        // results and ignores every other event value.
        super.handle(state);

        switch(state){
            case NotFound:
                linearLayoutNoPassword.setVisibility(View.VISIBLE);
                break;
            case Connected:
                goToDashboard();
                break;
            case AutoNotFound:
                linearLayoutNoPassword.setVisibility(View.VISIBLE);
                break;
            case AutoConnected:
                goToDashboard();
                break;

        }

    }
}
