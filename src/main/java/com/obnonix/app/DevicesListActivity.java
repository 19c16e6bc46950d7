/*
 * Lists the devices connected to and blocked on the hotspot, and lets the user block or unblock
 * one. handle(MiFiModel) rebuilds devicesArrayList from the model's two lists, putting a header
 * row before each non-empty section. It then installs a new adapter whose row taps open a block or
 * unblock dialog. Confirming a dialog calls MiFiService, and a successful call triggers
 * loadDevices through refreshDeviceList. A one-second timer gate and a lock stop model events from
 * rebuilding the list more than once per second, and a Disconnected event shows an alert and
 * leaves.
 */
package com.obnonix.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnonix.app.model.BlockedDevice;
import com.obnonix.app.model.ConnectedDevice;
import com.obnonix.app.model.Device;
import com.obnonix.app.model.DevicePutObject;
import com.obnonix.app.model.MiFiModel;
import com.obnonix.app.service.Handler;
import com.obnonix.app.service.MiFiService;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public class DevicesListActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.progressBack)
    View progressBack;
    @BindView(R.id.TextViewErrorMessage)
    TextView textViewError;
    @BindView(R.id.textViewHeaderTitle)
    TextView textViewHeaderTitle;

    /**
     * Shared by the renderers and the adapter. The positions passed to the dialogs index into this
     * list, header rows included.
     */
    private ArrayList<Device> devicesArrayList = new ArrayList<>();
    private DevicePutObject devicePutObject;
    /**
     * Non-null while the one-second gate after a rebuild is closed.
     */
    private Timer timer;

    /**
     * Serialises handle calls, so two model events cannot both see timer as null and rebuild at
     * the same time.
     */
    ReentrantLock lock = new ReentrantLock();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        ButterKnife.bind(this);

        textViewHeaderTitle.setText(getString(R.string.device_list_titile));

        // The listener does nothing but consume taps, so the overlay stops touches from reaching
        // the list beneath it.
        progressBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View touchEater) {
                //Contain the touch
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Renders the current model immediately instead of waiting for the bus.
        handle(MiFiModel.INSTANCE);
    }

    @Subscribe
    public void handle(MiFiService.Event state) {
        // Only Disconnected is acted on; every other event passes through with no effect.
        switch (state) {
            case Disconnected: {
                textViewHeaderTitle.setText(getString(R.string.network_not_found));
                showAlertAndExit();
            }
            break;
        }
    }

    @Subscribe
    public void handle(MiFiModel model) {

        lock.lock();

        try {
            // Gate: with events at 0 ms and 400 ms, only the first rebuilds. An event at 1100 ms,
            // after the task has cleared timer, rebuilds again. Events dropped here are not
            // replayed.
            if (timer == null) {
                // Cleared first because both renderers append to the list; without this, rows from
                // the previous model would repeat.
                devicesArrayList.clear();
                renderActiveDevicesList(model.connectedDevices);
                renderBlockedDevicesList(model.blockedDevices);

                final DevicesListAdapter adapter = new DevicesListAdapter(getApplicationContext(), devicesArrayList) {
                    @Override
                    public void deviceDetails(int position) {
                        // Rows with an empty MAC address ignore taps, and the renderers set no MAC
                        // address on header rows. For other rows, the blocked flag chooses the
                        // unblock or the block dialog.
                        if (devicesArrayList.get(position).getDeviceMacAddress().length() > 0) {
                            if (devicesArrayList.get(position).isBlocked()) {
                                showUnblockAlert(position);
                            } else {
                                showBlockAlert(position);
                            }
                        }
                    }
                };

                // runOnUiThread makes the adapter swap happen on the UI thread, whichever thread
                // called handle.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.setAdapter(adapter);
                    }
                });

                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Clearing the timer reopens the gate for the next model event. This runs
                        // on the timer thread, outside the lock; cancelling ends that thread.
                        timer.cancel();
                        timer = null;
                    }
                }, 1000);
            }
        } finally {
            lock.unlock();
        }

    }

    @OnClick(R.id.textViewDone)
    public void closeDeviceActivity() {
        finish();
    }

    @OnClick(R.id.ImageViewRefresh)
    public void refreshDeviceList() {
        MiFiService.INSTANCE.loadDevices();
    }

    public void renderActiveDevicesList(List<ConnectedDevice> connectedDevices) {

        if (connectedDevices != null) {
            int numberOfDevices = connectedDevices.size();
            // The count covers connected devices only: 1 gives "1 Device", 3 gives "3 Devices",
            // and 0 gives "0 Devices" with no section header.
            textViewHeaderTitle.setText(numberOfDevices + " " + ((numberOfDevices == 1) ? "Device" : "Devices"));
            int i;
            if (connectedDevices.size() > 0) {
                // Header rows are plain Device objects flagged blocked, with only a display name
                // set.
                Device miFiHeader = new Device();
                miFiHeader.setBlocked(true);
                miFiHeader.setDeviceFriendlyName("Connected devices");
                devicesArrayList.add(miFiHeader);
            }

            for (i = 0; i < connectedDevices.size(); i++) {
                Device device = new Device();
                device.setDeviceMacAddress(connectedDevices.get(i).getConnectedDeviceMacAddress());
                // Falls back to the host name when the friendly name is empty.
                device.setDeviceFriendlyName(((connectedDevices.get(i).getConnectedDeviceFriendlyName().length() > 0) ? connectedDevices.get(i).getConnectedDeviceFriendlyName() : connectedDevices.get(i).getConnectedDeviceHostName()));
                device.setDeviceApplianceType(connectedDevices.get(i).getConnectedDeviceApplianceType());
                device.setDeviceConnectionType(connectedDevices.get(i).getConnectedDeviceConnectionType());
                // Blockable is copied only for connected devices; blocked rows leave it unset.
                device.setDeviceBlockable(connectedDevices.get(i).getConnectedDeviceBlockable());
                device.setBlocked(false);
                devicesArrayList.add(device);
            }
        }
    }

    public void renderBlockedDevicesList(List<BlockedDevice> blockedDevices) {
        if (blockedDevices != null) {
            int i;
            if (blockedDevices.size() > 0) {
                Device miFiHeader = new Device();
                miFiHeader.setBlocked(true);
                miFiHeader.setDeviceFriendlyName("Blocked devices");
                devicesArrayList.add(miFiHeader);
            }

            for (i = 0; i < blockedDevices.size(); i++) {
                Device device = new Device();
                device.setDeviceMacAddress(blockedDevices.get(i).getDeviceMacAddress());
                // A blocked entry with an empty friendly name shows the unnamed_device string,
                // since no host name is available here.
                device.setDeviceFriendlyName(((blockedDevices.get(i).getDeviceFriendlyName().length() > 0) ? blockedDevices.get(i).getDeviceFriendlyName() : getString(R.string.unnamed_device)));
                device.setDeviceApplianceType(blockedDevices.get(i).getDeviceApplianceType());
                device.setBlocked(true);
                devicesArrayList.add(device);
            }
        }
    }

    public void blockDevice(String macAddress) {
        MiFiService.INSTANCE.blockDevice(macAddress, new Handler<Boolean>() {
            @Override
            public void handle(Boolean result) {
                // The event is tracked whatever the result. On failure the alert is shown, and the
                // list is still reloaded.
                trackEvent(getString(R.string.ga_action), getString(R.string.ga_action_block_device));
                if (!result) showAlertAndExit();
                refreshDeviceList();
            }
        });
    }

    public void unblockDevice(String macAddress) {
        MiFiService.INSTANCE.unblockDevice(macAddress, new Handler<Boolean>() {
            @Override
            public void handle(Boolean result) {
                trackEvent(getString(R.string.ga_action), getString(R.string.ga_action_unblock_device));
                // Unlike blocking, a failed unblock shows the alert without reloading the list.
                if (result) refreshDeviceList();
                else showAlertAndExit();
            }
        });
    }

    private void showBlockAlert(final int position) {
        //determine if the current device is trying to be blocked by comparing mac address strings
        getApplicationContext();
        // The phone's own Wi-Fi MAC, upper-cased, is compared with the row's MAC later so users
        // cannot block their own connection.
        final WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        final String macAddress = wInfo.getMacAddress().toUpperCase();

        devicePutObject = new DevicePutObject();
        devicePutObject.setDeviceMacAddress(devicesArrayList.get(position).getDeviceMacAddress());
        // When the service reports blocking as not clickable, no dialog appears and the tap has no
        // visible effect.
        if (MiFiService.INSTANCE.isBlockClickable()) {

            // The dialog is not cancelable, so it closes only through its buttons. The empty
            // Cancel listener still closes it, because a dialog button dismisses after its
            // listener runs.
            AlertDialog.Builder alert = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.block_device_title))
                    .setMessage(getString(R.string.device_name) + devicesArrayList.get(position).getDeviceFriendlyName() + "\n" +
                            getString(R.string.device_type) + devicesArrayList.get(position).getDeviceApplianceType() + "\n" +
                            getString(R.string.device_mac) + devicesArrayList.get(position).getDeviceMacAddress())
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.mifi_pasword_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }
                    )
                    .setPositiveButton(getString(R.string.block_device_button), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // Both MACs are upper-cased, so "aa:bb" on the row matches "AA:BB"
                            // from Wi-Fi. A null blockable value, as on blocked rows, counts as
                            // allowed; only an explicit false gets the second refusal.
                            if (macAddress.equals(devicesArrayList.get(position).getDeviceMacAddress().toUpperCase())) {
                                showBlockNotAllowedAlert(getString(R.string.cant_block_yourself));
                            } else if ((devicesArrayList.get(position).getDeviceBlockable() != null) && !devicesArrayList.get(position).getDeviceBlockable()) {
                                showBlockNotAllowedAlert(getString(R.string.cant_block_that_device));
                            } else {
                                blockDevice(devicesArrayList.get(position).getDeviceMacAddress());
                            }
                        }
                    });

            AlertDialog dialog = alert.create();
            dialog.show();
            // The positive button exists only after show, so the red tint is applied afterwards.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.red));
        }
    }

    private void showUnblockAlert(final int position) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.unblock_device_title))
                .setMessage(getString(R.string.device_name) + devicesArrayList.get(position).getDeviceFriendlyName() + "\n" +
                        getString(R.string.device_type) + devicesArrayList.get(position).getDeviceApplianceType() + "\n" +
                        getString(R.string.device_mac) + devicesArrayList.get(position).getDeviceMacAddress())
                .setCancelable(false)
                .setNegativeButton(getString(R.string.mifi_pasword_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }
                )
                .setPositiveButton(getString(R.string.unblock_device_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Sends the unblock for the tapped row's MAC; the list reloads only if the
                        // service reports success.
                        unblockDevice(devicesArrayList.get(position).getDeviceMacAddress());
                    }
                });
        alert.show();
    }

    /**
     * Shows a refusal message with a single OK button that only dismisses it.
     */
    private void showBlockNotAllowedAlert(String message) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.nope))
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.button_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }
                );
        alert.show();
    }
}
