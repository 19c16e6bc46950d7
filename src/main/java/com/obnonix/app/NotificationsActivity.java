/*
 * Lists the device's SMS messages, which reach this screen one at a time as Otto bus events rather
 * than as a returned list. Each resume shows the progress overlay, starts a fresh list and asks
 * for messages through getSMSList. onSms appends each arriving message, rebinds the list view and
 * reports unread messages back through putSMS. Error and access-control events arrive on the same
 * bus and choose between leaving the overlay up, showing an alert, or finishing with result code
 * 99.
 */
package com.obnonix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonix.app.model.AccessControlInvoke;
import com.obnonix.app.model.ErrorMessageForEventBus;
import com.obnonix.app.model.SMSModel;
import com.obnonix.app.model.SMSUpdate;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class NotificationsActivity extends BaseActivity {

    /**
     * Held so the adapter built in onSms can be given this activity as its Context.
     */
    Activity activity;
    /**
     * Replaced in startCallProcess on every resume, so onSms depends on a resume having run first;
     * rows from an earlier load are dropped rather than shown twice.
     */
    private ArrayList<SMSModel> smsModelArrayList;
    /**
     * Becomes true the first time a 401 error event arrives and stays true for the life of this
     * activity.
     */
    private boolean errorDisplayed = false;

    @BindView(R.id.progressBack)
    View progressBack;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.textViewHeaderTitle)
    TextView textViewHeaderTitle;
    @BindView(R.id.textViewDone)
    TextView textViewDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        activity = this;
        ButterKnife.bind(this);
        textViewHeaderTitle.setText(getString(R.string.notifications_titile));
        textViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Consumes touches so the views behind the progress overlay stay inactive
        progressBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate means that coming back from another screen or
        // from the background fetches the messages again.
        startCallProcess();
    }

    private void startCallProcess() {
        progressBack.setVisibility(View.VISIBLE);
        smsModelArrayList = new ArrayList<>();
        getSMSList();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onSms(SMSModel s) {
        Log.d("getSMS i",  Integer.toString(s.getSMSMessageIdentifier()));
        smsModelArrayList.add(s);
        // A new adapter over the whole list is built for every message, so after three messages
        // have arrived, three adapters have been created and the last one shows all three rows.
        NotificationsAdapter notificationsAdapter = new NotificationsAdapter(activity, smsModelArrayList);
        listView.setAdapter(notificationsAdapter);
        // Only unread messages send an SMSUpdate, carrying the message's identifier and false;
        // messages already read send nothing.
        if (s.isSMSMessageUnreadState()) {
            putSMS(new SMSUpdate(s.getSMSMessageIdentifier(), false));
        }
        // The overlay is hidden once the first message arrives, so if no message arrives it stays
        // visible.
        progressBack.setVisibility(View.GONE);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onGetErrorCallback(ErrorMessageForEventBus error) {
        Log.d("DASH", String.valueOf(error.getCode()));
        Log.d("DASH", error.getMessage());

        // Any code other than these four is only logged. A 401 leaves the overlay showing, and 500
        // adds the server's message above the fixed error text.
        switch (error.getCode()) {
            case 401:
                progressBack.setVisibility(View.VISIBLE);
                if (!errorDisplayed) {
                    errorDisplayed = true;
                }
                break;
            case 501:
                callNotConnectedAlert();
                break;
            case -999:
                showAlertAndExit();
                break;
            case 500:
                showAlert(getString(R.string.warning_title), error.getMessage() + "\n" + getString(R.string.error_500_text));
                break;

        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onAccessControlInvokeCallback(AccessControlInvoke accessControlInvoke) {
        // Only an empty token leads to the unauthorized dialog; any non-empty token leaves the
        // screen as it is.
        if (accessControlInvoke.getSecureToken().length() <= 0) {
            progressBack.setVisibility(View.GONE);
            showUnauthorizedAlert();
        }
    }

    private void showUnauthorizedAlert() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.mifi_password_unauthorized))
                .setMessage(getString(R.string.mifi_password_unauthorized_text))
                .setNegativeButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Gives the caller the same result code 99 that showAlertAndExit uses.
                        setResult(99);
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void showAlertAndExit() {
        // Because the dialog cannot be cancelled, pressing OK is the only way to close it, and
        // doing so finishes the activity with result 99.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.error_title))
                .setMessage(getString(R.string.network_connection_dropped))
                .setCancelable(false)
                .setNegativeButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(99);
                        finish();
                    }
                })
                .show();
    }



}
