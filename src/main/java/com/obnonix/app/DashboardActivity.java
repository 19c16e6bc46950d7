/*
 * Dashboard screen for a mobile hotspot that shows Wi-Fi name and security, battery, cellular
 * signal and SIM state, roaming, connected-device count and data usage against the plan. While the
 * screen is resumed, a timer asks MiFiService every 8 seconds to reload everything. Results arrive
 * as MiFiModel events on the Otto handler, which calls each render method to update views and
 * cache dialog texts in fields. Tapping the usage, battery or signal tile opens a full-screen
 * dialog fed by a RefreshableValueLink, so later model events refresh the open dialog in place. A
 * settings menu and the devices tile lead to other screens.
 */
package com.obnonix.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnonix.app.model.BatteryStatus;
import com.obnonix.app.model.CellularServiceStatus;
import com.obnonix.app.model.ConnectedDevice;
import com.obnonix.app.model.DataUsageLimit;
import com.obnonix.app.model.DataUsageStatistics;
import com.obnonix.app.model.MiFiModel;
import com.obnonix.app.model.SimStatus;
import com.obnonix.app.model.WiFiSettings;
import com.obnonix.app.service.MiFiService;
import com.obnonix.app.util.Constants;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Views are bound by ButterKnife in onCreate, so no bound field may be used before that call.
 */
public class DashboardActivity extends BaseDashboardActivity {

    @BindView(R.id.imageViewSignal)
    ImageView imageViewSignal;
    @BindView(R.id.textViewHeaderTitle)
    TextView textViewHeaderTitle;
    @BindView(R.id.text_view_network_name)
    TextView textViewNetworkName;
    @BindView(R.id.text_view_show_password)
    TextView textViewShowPassword;
    @BindView(R.id.text_view_open_network)
    TextView textViewOpenNetwork;
    @BindView(R.id.text_view_signal_type)
    TextView textViewSignalType;
    @BindView(R.id.textViewDevicesCount)
    TextView textViewDevicesCount;
    @BindView(R.id.textViewSignal)
    TextView textViewSignalString;
    @BindView(R.id.textViewSignalStatus)
    TextView textViewSignalStatus;
    @BindView(R.id.imageViewBatery)
    ImageView imageViewBattery;
    @BindView(R.id.imageViewData)
    ImageView imageViewData;
    @BindView(R.id.textViewDataUsage)
    TextView textViewDataUsage;
    @BindView(R.id.textViewDataStatus)
    TextView textViewDataStatus;
    @BindView(R.id.textViewBatteryStatus)
    TextView textViewBatteryStatus;
    @BindView(R.id.textViewDataPlan)
    TextView textViewDataPlan;
    @BindView(R.id.textViewDataUnit)
    TextView textViewDataUnit;
    @BindView(R.id.text_view_network_provider)
    TextView textViewNetworkProvider;
    @BindView(R.id.roamingInfo)
    TextView roamingInfo;
    @BindView(R.id.relativeLayoutUsage)
    RelativeLayout usageLayout;
    @BindView(R.id.relativeLayoutBattery)
    RelativeLayout batteryLayout;
    @BindView(R.id.relativeLayoutDevices)
    RelativeLayout devicesLayout;
    @BindView(R.id.relativeLayoutSignal)
    RelativeLayout signalLayout;
    @BindView(R.id.txtUnlimitedSymbol)
    TextView textViewUnlimitedSymbol;
    @BindView(R.id.imageViewUsage)
    ImageView imageViewDataUsage;
    @BindView(R.id.dataUsageContainer)
    LinearLayout dataUsageContainer;


    /**
     * Display text keyed by the device's state codes; the roaming branch of
     * renderCellularServiceStatus looks up the current roaming state here when both roaming kinds
     * are supported. Built as an anonymous HashMap subclass whose initializer block runs the puts.
     */
    private Map<String, String> localStrings = new HashMap<String, String>() {
        {
            put("NotRoaming", "Not Roaming");
            put("DomesticRoaming", "Domestic Roaming");
            put("InternationalRoaming", "International Roaming");
            put("NoService", "No Service");
            put("Searching", "Searching");
            put("InService", "In Service");
        }
    };

    /**
     * Recreated in each onResume and cancelled in onPause, because a cancelled java.util.Timer
     * cannot schedule new tasks.
     */
    private Timer timer;
    // pop up
    Dialog dialog;
    /**
     * Stays null until a battery status reports a level; while it is null the battery dialog shows
     * "Unknown" or "Charging".
     */
    private Integer batteryPercent;
    private boolean batteryCharging;
    /**
     * Texts cached by updateSignalView and renderDataUsage for the signal and data dialogs. The
     * dialog links read these fields on every refresh, so the render methods must set them before
     * refresh runs.
     */
    private String dialogSimText;
    private String dialogDataText;
    /**
     * Last cellular status, kept so updateSignalView can redraw the signal tile when only the SIM
     * status changes.
     */
    private CellularServiceStatus cellularServiceStatus;
    /**
     * SIM state code from the latest SimStatus, or null if none was reported; updateSignalView
     * treats null as "Ready".
     */
    private String currentSimStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_dashboard);

        // Binding must follow setContentView, since ButterKnife looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        // Initial header text; handle(Event) sets the same text again when a connection is made.
        textViewHeaderTitle.setText(getString(R.string.title_your_mifi));

        // Show data tab strip
        this.usageLayout.setOnTouchListener(new RelativeLayout.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                boolean returnValue = false;
                // Returning true on ACTION_DOWN (setOpacity always returns true) keeps the rest of
                // the gesture coming to this listener, so the ACTION_UP branch is reached. Other
                // actions, such as MOVE, return false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    returnValue = setOpacity(R.id.relativeLayoutUsage, 0.5f, 0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The link reads dialogDataText at each call, so the dialog shows whatever
                    // renderDataUsage cached last and follows later updates.
                    ValueLink<String> dialogDataTextLink = new RefreshableValueLink<String>() {
                        @Override
                        public String getValue() {
                            return dialogDataText;
                        }
                    };
                    // Stored before the dialog opens so handle(MiFiModel) refreshes this link.
                    // Because the field already holds the new link, the dismiss listener of any
                    // dialog being replaced sees a different link and leaves the field alone.
                    valueLink = dialogDataTextLink;
                    setStandardDialog(R.string.dash_data_usage , dialogDataTextLink, R.id.image_data);
                    returnValue = setOpacity(R.id.relativeLayoutUsage, 1f, 1f);
                }

                return returnValue;
            }
        });

        // Show battery tab strip
        this.batteryLayout.setOnTouchListener(new RelativeLayout.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean returnValue = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    returnValue = setOpacity(R.id.relativeLayoutBattery, 0.5f, 0.5f);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Battery text is rebuilt at each refresh. For example, percent 40 without
                    // percentage support and charging gives "Approx. 40%, Charging". Percent 40
                    // with support and not charging gives "40%". Null percent while charging gives
                    // "Charging", and null while not charging gives "Unknown".
                    RefreshableValueLink<String> batteryTextLink = new RefreshableValueLink<String>() {
                        @Override
                        public String getValue() {
                            // Battery - show only if known
                            String batteryText = "Unknown";
                            if (batteryPercent != null) {
                                boolean batteryPercentageSupported = MiFiService.INSTANCE.isBatteryPercentageSupported();
                                if (!batteryPercentageSupported) {
                                    batteryText = "Approx. " + String.valueOf(batteryPercent) + "%";
                                    if (batteryCharging) {
                                        batteryText += ", Charging";
                                    }
                                } else {
                                    batteryText = String.valueOf(batteryPercent) + "%";
                                    if (batteryCharging) {
                                        batteryText += ", Charging";
                                    }
                                }
                            } else if (batteryCharging) {
                                batteryText = "Charging";
                            }
                            return batteryText;
                        }
                    };
                    valueLink = batteryTextLink;
                    setStandardDialog(R.string.dash_battery_power , batteryTextLink , R.id.image_battery);
                    returnValue = setOpacity(R.id.relativeLayoutBattery, 1f, 1f);
                }
                return returnValue;
            }
        });


        // Show devices tab strip
        this.devicesLayout.setOnTouchListener(new RelativeLayout.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean returnValue = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    returnValue = setOpacity(R.id.relativeLayoutDevices, 0.5f, 0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    returnValue = setOpacity(R.id.relativeLayoutDevices, 1f, 1f);
                    // Unlike the other tiles, the devices tile opens its own screen instead of a
                    // dialog, after restoring full opacity.
                    openDevicesActivity();
                }
                return returnValue;
            }
        });

        // Show signal tab strip
        this.signalLayout.setOnTouchListener(new RelativeLayout.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean returnValue = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    returnValue = setOpacity(R.id.relativeLayoutSignal, 0.5f, 0.5f);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Same pattern as the data tile, reading dialogSimText cached by
                    // updateSignalView.
                    ValueLink<String> dialogSimTextLink = new RefreshableValueLink<String>() {
                        @Override
                        public String getValue() {
                            return dialogSimText;
                        }
                    };
                    valueLink = dialogSimTextLink;
                    setStandardDialog(R.string.dash_signal , dialogSimTextLink , R.id.image_sim);
                    returnValue = setOpacity(R.id.relativeLayoutSignal, 1f, 1f);
                }
                return returnValue;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("DashboardActivity", "Starting the timer!");
        // let's configure timer to refresh data
        timer = new Timer();
        // With delay 0 and period 8000 ms, loadEverything runs at once on the timer's background
        // thread and then every 8 seconds until onPause cancels it.
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                Log.d("DashboardActivity", "Timer fired!");
                MiFiService.INSTANCE.loadEverything();
            }
        }, 0, 8000);

        // Device info is requested once per resume, outside the repeating task.
        MiFiService.INSTANCE.loadDeviceInfo(); // pull it only once
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("DashboardActivity", "Stopping the timer!");

        // Stops further reloads while the screen is not in front; the next onResume builds a fresh
        // Timer.
        timer.cancel();
    }

    @OnClick(R.id.imageViewSetting)
    public void openSettingsMenu() {

        // Two menus exist because the roaming item is offered only when the service reports
        // roaming support. After index 0 the item indices in the two click switches therefore
        // differ by one.
        if (MiFiService.INSTANCE.isRoamingSupported()) {

            String[] listArguments = {getString(R.string.network_settings_menu_item),
                    getString(R.string.roaming_settings_title),
                    getString(R.string.advanced_settings),
                    getString(R.string.device_info),
                    getString(R.string.help),
                    getString(R.string.cancel)};

            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setItems(listArguments, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            DashboardActivity.this.startActivity(new Intent(
                                    DashboardActivity.this, NetworkSettingsActivity.class));
                            break;
                        case 1:
                            DashboardActivity.this.startActivity(new Intent(
                                    DashboardActivity.this, CellularServiceSettingsActivity.class));
                            break;
                        case 2:
                            String address = MiFiService.INSTANCE.getFriendlyURL();
                            if (address == null) {
                                address = "http://" + MiFiService.INSTANCE.getDefaultGateway();
                            }
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
                            // startActivity throws ActivityNotFoundException when no app handles
                            // the view intent; any exception here shows the general error alert
                            // instead.
                            try {
                                startActivity(browserIntent);
                            } catch (Exception e) {
                                showAlert(DashboardActivity.this.getString(R.string.error_title),
                                        DashboardActivity.this.getString(R.string.error_general_message));
                            }

                            break;
                        case 3:
                            DashboardActivity.this.startActivity(new Intent(
                                    DashboardActivity.this, DeviceInfoActivity.class));
                            break;
                        case 4:
                            DashboardActivity.this.startActivity(new Intent(
                                    DashboardActivity.this, HelpConfigurationActivity.class));
                        case 5:
                            // Closes the menu through the listener's DialogInterface parameter,
                            // which shadows the activity's dialog field of the same name.
                            dialog.dismiss();
                    }

                }
            });
            alert.show();
        } else {
            // Same menu without the roaming item, so advanced settings is index 1 and cancel is
            // index 4.
            String[] listArguments = {getString(R.string.network_settings_menu_item),
                    getString(R.string.advanced_settings),
                    getString(R.string.device_info),
                    getString(R.string.help),
                    getString(R.string.cancel)};

            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setItems(listArguments, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            DashboardActivity.this.startActivity(new Intent(
                                    DashboardActivity.this, NetworkSettingsActivity.class));
                            break;
                        case 1:
                            String address = MiFiService.INSTANCE.getFriendlyURL();
                            if (address == null) {
                                address = "http://" + MiFiService.INSTANCE.getDefaultGateway();
                            }
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
                            try {
                                startActivity(browserIntent);
                            } catch (Exception e) {
                                showAlert(DashboardActivity.this.getString(R.string.error_title),
                                        DashboardActivity.this.getString(R.string.error_general_message));
                            }

                            break;
                        case 2:
                            DashboardActivity.this.startActivity(new Intent(
                                    DashboardActivity.this, DeviceInfoActivity.class));
                            break;
                        case 3:
                            DashboardActivity.this.startActivity(new Intent(
                                    DashboardActivity.this, HelpConfigurationActivity.class));
                            break;
                        case 4:
                            dialog.dismiss();
                    }
                }
            });
            alert.show();
        }
    }

    @Override
    public void userCanceledDialogOperation() {
        // Nothing
    }


    /**
     * Only the header text changes; showSpinner is not used on this screen.
     */
    @Override
    public void setTitle(String title, boolean showSpinner) {
        this.textViewHeaderTitle.setText(title);
    }

    /**
     * Also bound as a click on the devices tile; request code 99 identifies the result coming back
     * from the devices list screen.
     */
    @OnClick(R.id.relativeLayoutDevices)
    public void openDevicesActivity() {
        DashboardActivity.this.startActivityForResult(new Intent(getApplicationContext(), DevicesListActivity.class), 99);
    }


    @OnClick(R.id.text_view_show_password)
    public void showWiFiPassword() {

        // Local dialog, separate from the dialog field, so showing the password leaves the
        // standard dialog and its value link untouched.
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before setContentView, which runs
        // further down.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.password_dialog, null, false);

        TextView text_view_password = (TextView) dialog_view.findViewById(R.id.text_view_password);

        // The key is read once from the shared MiFiModel singleton when the view opens and is not
        // refreshed while the dialog shows.
        text_view_password.setText(MiFiModel.INSTANCE.wifiSettings.getWiFiKey());

        dialog.setContentView(dialog_view);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();

        // Tapping anywhere on the full-screen content closes the dialog.
        dialog_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View dialog_view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Otto delivers each new model here. The render calls update views and cached fields first, so
     * the refresh of an open dialog afterwards reads the new texts.
     */
    @Subscribe
    public void handle(MiFiModel model) {
        renderWiFiSettings(model.wifiSettings);

        renderBatteryStatus(model.batteryStatus);

        renderCellularServiceStatus(model.cellularServiceStatus);

        renderConnectedDevices(model.connectedDevices);

        renderSimStatus(model.simStatus);

        renderDataUsage(model.dataUsageStatistics, model.dataUsageLimit);
        // Every link stored in valueLink is created as a RefreshableValueLink in the touch
        // listeners, which is what lets this cast hold.
        if (valueLink != null) {
            ((RefreshableValueLink) valueLink).refresh();
        }
    }

    /**
     * The base class handles the event first. AutoNotFound then sends the user to the login
     * screen, and both connected states restore the header title that setTitle may have changed.
     * Other events do nothing more here.
     */
    @Override
    @Subscribe
    public void handle(MiFiService.Event state) {
        super.handle(state);

        switch (state) {
            case AutoNotFound:
                goToMiFiLoginActivity(false);
                break;
            case AutoConnected:
            case Connected:
                textViewHeaderTitle.setText(getString(R.string.title_your_mifi));
                break;
        }
    }

    /**
     * Null security hides both the show-password link and the open-network label. SECURE shows the
     * link only for a key that is non-null and not blank after trimming, so "  " hides it. NONE
     * shows the open-network label. With no settings at all, only the name is reset and both
     * visibilities keep their last state.
     */
    public void renderWiFiSettings(WiFiSettings wiFiSetting) {

        if (wiFiSetting != null) {
            if (wiFiSetting.getWiFiSSID() != null) {
                textViewNetworkName.setText(wiFiSetting.getWiFiSSID());
            } else {
                textViewNetworkName.setText(getString(R.string.unknown));
            }

            if (wiFiSetting.getWiFiSecurity() == null) {
                textViewShowPassword.setVisibility(View.GONE);
                textViewOpenNetwork.setVisibility(View.GONE);
            } else if (wiFiSetting.getWiFiSecurity() == WiFiSettings.WiFiSecurity.SECURE) {

                // Offer to show the key only if one is known
                if (wiFiSetting.getWiFiKey() != null && !wiFiSetting.getWiFiKey().trim().equals("")) {
                    textViewShowPassword.setVisibility(View.VISIBLE);
                } else {
                    textViewShowPassword.setVisibility(View.GONE);
                }


                textViewOpenNetwork.setVisibility(View.GONE);
            } else if (wiFiSetting.getWiFiSecurity() == WiFiSettings.WiFiSecurity.NONE) {
                textViewShowPassword.setVisibility(View.GONE);
                textViewOpenNetwork.setVisibility(View.VISIBLE);
            }

        } else {
            textViewNetworkName.setText(getString(R.string.unknown));
        }
    }

    /**
     * Stores the SIM state and redraws the signal tile, which depends on both this value and the
     * cellular status.
     */
    public void renderSimStatus(SimStatus simStatus) {

        if (simStatus == null) {
            currentSimStatus = null;
        } else {
            currentSimStatus = simStatus.getCurrentSimStatus();
        }
        updateSignalView();

    }

    /**
     * A null list shows "?" rather than 0, so an unknown count is not shown as no devices.
     */
    public void renderConnectedDevices(List<ConnectedDevice> connectedDevice) {


        if (connectedDevice == null) {
            textViewDevicesCount.setText("?");
        } else {
            String numberOfConnectedDevices = Integer.toString(connectedDevice.size());
            textViewDevicesCount.setText(numberOfConnectedDevices);
        }

    }

    // let's take the current usage, and plan information and format it
    public void renderDataUsage(DataUsageStatistics dataUsageStatistics, DataUsageLimit dataUsageLimit) {

        // let's calculate only if we have both statistics
        if (dataUsageStatistics != null && dataUsageLimit != null) {
            // Nothing is calculated unless both statistics and limit are present; every other path
            // ends in showNoDataUsage.
            String dataUnit = dataUsageLimit.getDataUsageLimitUnit();
            Double dataLimit = dataUsageLimit.getDataUsageLimit();
            Integer usageTimestamp = dataUsageLimit.getDataUsagePlanStartDate();

            // Usage counts bytes in both directions; for example, 300 received plus 200
            // transmitted gives 500.
            long dataConsumptionStats = dataUsageStatistics.getTotalBytesReceived() +
                    dataUsageStatistics.getTotalBytesTransmitted();

            // let's handle unlimited data scenario
            if (dataUnit != null && dataUnit.equals(Constants.UNLIMITED)) {
                // we will not show circle
                dataUsageContainer.setVisibility(View.GONE);
                // For an unlimited plan, the ring container and no-plan image are hidden, the
                // unlimited symbol and text are shown, the expiry text is blanked and an empty
                // ring is drawn.
                imageViewDataUsage.setVisibility(View.GONE);
                textViewUnlimitedSymbol.setVisibility(View.VISIBLE);
                textViewDataPlan.setText(getString(R.string.data_unlimited));
                textViewDataStatus.setText("");

                drawCircle(imageViewData, 0, 0);
                dialogDataText = getString(R.string.data_unlimited);

            } else if (dataLimit != null && usageTimestamp != null) { // limited scenario, we show circle

                // Only KB, MB and GB units get the ring; any other unit falls back to the no-plan
                // view.
                if (dataUnit != null && (dataUnit.equals("KB") || dataUnit.equals("MB") || dataUnit.equals("GB"))) {

                    // get current date and format it
                    Calendar calendar = Calendar.getInstance();
                    int currentDate = calendar.get(Calendar.DATE);
                    int currentMonth = 1 + calendar.get(Calendar.MONTH);

                    // ok, now create a billing date - it is month in advance of the
                    // billing date
                    int billingMonth = currentMonth;
                    // The plan start value is compared with the day of the month, so it acts as a
                    // day number. On 20 March with start 15, 20 >= 15 moves the month to 4 and the
                    // status reads the data_expires text, then "4/15". On 10 March it stays
                    // "3/15". A December result of 13 wraps to 1 below.
                    if (currentDate >= usageTimestamp) {
                        billingMonth += 1;
                    }
                    // wrap December to January
                    if (billingMonth > 12) {
                        billingMonth = 1;
                    }

                    textViewUnlimitedSymbol.setVisibility(View.GONE);
                    imageViewDataUsage.setVisibility(View.GONE);

                    // Formats up to two decimals with no trailing zeros and no grouping, using
                    // DecimalFormat's default half-even rounding. For example, 1.5 gives "1.5",
                    // 2.0 gives "2" and 3.456 gives "3.46".
                    DecimalFormat dataLimitFormat = new DecimalFormat("########.##");
                    String dataLimitString = dataLimitFormat.format(dataLimit);

                    // let's display everything
                    dataUsageContainer.setVisibility(View.VISIBLE);
                    textViewDataStatus.setVisibility(View.VISIBLE);
                    textViewDataStatus.setText(getString(R.string.data_expires) + " " + billingMonth + "/" + usageTimestamp);

                    textViewDataUnit.setText(dataUnit);
                    textViewDataPlan.setText(dataLimitString + " " + dataUnit + " " +
                            getString(R.string.data_plan));

                    // calculate big vs small data
                    // depending if it is KB, MB or GB, set the correct formatting and display the string
                    long displayDataLimit = 1;
                    // Bytes per unit, 1024-based: KB is 1024, MB is 1048576 and GB is 1073741824,
                    // which still fits in an int before being widened to long.
                    switch (dataUnit) {
                        case "KB":
                            displayDataLimit = 1024;
                            break;
                        case "MB":
                            displayDataLimit = 1024 * 1024;
                            break;
                        case "GB":
                            displayDataLimit = 1024 * 1024 * 1024;
                            break;
                    }

                    // Used bytes are shown in the plan's unit with the same format; for example,
                    // 536870912 bytes with GB gives "0.5".
                    double dbDataConsumption = ((double) dataConsumptionStats) / displayDataLimit;
                    String strTemp = dataLimitFormat.format(dbDataConsumption);
                    textViewDataUsage.setText(strTemp);
                    // The variable is reused to hold the plan size in bytes: 1.5 GB becomes
                    // round(1.5 × 1073741824) = 1610612736.
                    displayDataLimit = Math.round(dataLimit * displayDataLimit);

                    // With those numbers, the ring gets 536870912 of 1610612736 bytes, a
                    // 120-degree arc.
                    this.drawCircle(imageViewData, displayDataLimit, dataConsumptionStats);
                    dialogDataText = "Used " + strTemp + " out of " + dataLimitString + " " + dataUnit;
                } else {
                    // something unusual, not unlimited, yet no sane data plan
                    showNoDataUsage();
                }

            } else {
                // something unusual, not unlimited, yet no sane data plan
                showNoDataUsage();
            }

        } else {
            showNoDataUsage();
        }
    }

    /**
     * Fallback when usage cannot be shown. The plan text and the dialog text both ask the user to
     * contact the provider, an empty ring is drawn, and among the usage views only the no-plan
     * image stays visible.
     */
    private void showNoDataUsage() {
        textViewDataPlan.setText(getString(R.string.contact_provider));
        this.drawCircle(imageViewData, 0, 0);
        dialogDataText = getString(R.string.contact_provider);

        textViewUnlimitedSymbol.setVisibility(View.GONE);
        dataUsageContainer.setVisibility(View.GONE);
        textViewDataStatus.setVisibility(View.GONE);
        imageViewDataUsage.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the usage ring into a new square bitmap sized by internal_circle_size: a white disc
     * with a light grey outline, then a coloured arc over it for the used share.
     */
    private void drawCircle(ImageView imageView, long packageBytes, long used) {

        int Diameter = (int) getResources().getDimension(R.dimen.internal_circle_size);
        // The stroke is a sixteenth of the diameter and the inset is half the stroke. For example,
        // a 160 px diameter gives a 10 px stroke and a 5 px inset, so the oval spans 5 to 155 and
        // the outer half of the stroke stays inside the bitmap.
        int strokeWidth = Diameter / 16;
        int Radius = strokeWidth / 2;

        Bitmap bitmap = Bitmap.createBitmap(Diameter, Diameter, Bitmap.Config.ARGB_8888);

        Canvas cvs = new Canvas(bitmap);

        Paint strokePaint = new Paint(); // line paint
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.LTGRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        RectF square = new RectF(Radius, Radius, Diameter - Radius, Diameter - Radius);

        Paint insidePaint = new Paint(); // inside paint
        insidePaint.setAntiAlias(false);
        insidePaint.setColor(Color.WHITE);
        insidePaint.setStyle(Paint.Style.FILL);

        // The fill is drawn first so the outline and the arc paint over it.
        cvs.drawOval(square, insidePaint); // fill circle
        cvs.drawOval(square, strokePaint);

        strokePaint.setColor(getResources().getColor(R.color.signal_turquoise));
        strokePaint.setStrokeWidth(strokeWidth);
        // The sweep is the used fraction of 360 degrees. Above 320 degrees, roughly 89% of the
        // plan, the arc turns red; for example, 120 degrees stays turquoise.
        float angle = 360.0f / packageBytes * used;
        if (angle > 320.0f) {
            strokePaint.setColor(getResources().getColor(R.color.signal_red));
        }
        // A start angle of 270 is the top of the oval, and a positive sweep runs clockwise on
        // Android's canvas.
        cvs.drawArc(square, 270.0f, angle, false, strokePaint);

        imageView.setImageDrawable(new BitmapDrawable(getBaseContext().getResources(), bitmap));
    }

    /**
     * The charging image is looked up by id on each call rather than bound. A null status sets
     * charging to false and shows "unknown". Otherwise the stored charging flag and percent also
     * feed the battery dialog link.
     */
    public void renderBatteryStatus(BatteryStatus batteryStatus) {
        ImageView chargingImage = (ImageView) findViewById(R.id.imageBatteryCharging);

        if (batteryStatus == null) {
            batteryCharging = false;
            textViewBatteryStatus.setText(getString(R.string.unknown));
            textViewBatteryStatus.setVisibility(View.VISIBLE);
            chargingImage.setVisibility(View.GONE);
        } else {
            batteryCharging = batteryStatus.getBatteryChargingState();
            batteryPercent = batteryStatus.getBatteryChargeLevelPercentage();

            boolean batteryPresent = batteryStatus.getBatteryPresent();

            if (batteryCharging) {
                chargingImage.setVisibility(View.VISIBLE);
            } else {
                chargingImage.setVisibility(View.GONE);
            }

            setImageViewBattery(imageViewBattery, batteryPercent, batteryPresent);

            // With a battery present, the percentage is shown only when the service supports
            // percentages and a level is known. Otherwise the status shows the charging text if
            // charging, or goes INVISIBLE, which keeps the tile's layout space.
            if (batteryPresent) {

                boolean batteryPercentageSupported = MiFiService.INSTANCE.isBatteryPercentageSupported();

                if (batteryPercentageSupported && batteryPercent != null) {
                    textViewBatteryStatus.setText(batteryPercent + "%");
                    textViewBatteryStatus.setVisibility(View.VISIBLE);
                } else if (batteryCharging) {
                    textViewBatteryStatus.setText(getString(R.string.dash_battery_charging));
                    textViewBatteryStatus.setVisibility(View.VISIBLE);
                } else {
                    textViewBatteryStatus.setVisibility(View.INVISIBLE);
                }
            } else {
                textViewBatteryStatus.setText(getString(R.string.dash_battery_missing));
                textViewBatteryStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The field is stored before updateSignalView, since that method reads it for the technology
     * and bar count.
     */
    public void renderCellularServiceStatus(CellularServiceStatus cellularServiceStatus) {

        this.cellularServiceStatus = cellularServiceStatus;
        updateSignalView();

        if (cellularServiceStatus == null) {
            textViewNetworkProvider.setText(getString(R.string.unknown));

        } else {
            String networkName = cellularServiceStatus.getCurrentCarrierNetworkName();
            // Carrier names are trimmed, so a whitespace-only name shows "None", the same as null.
            if (networkName != null) {
                networkName = networkName.trim();
            }
            if (networkName != null && !networkName.equals("")) {
                textViewNetworkProvider.setText(networkName);
            } else {
                textViewNetworkProvider.setText("None");
            }
        }


        // Always show roaming if supported, even if we're in NoService mode
        if (MiFiService.INSTANCE.isRoamingSupported() && cellularServiceStatus != null) {

            try {

                // When both roaming kinds are supported, the specific text comes from
                // localStrings; otherwise the generic roaming string is used. A null roaming state
                // makes the string switch below throw NullPointerException, which the catch turns
                // into a hidden label.
                Boolean bothSupported = MiFiService.INSTANCE.isDomesticRoamingSupported() && MiFiService.INSTANCE.isInternationalRoamingSupported();

                String currentRoamingState = cellularServiceStatus.getCurrentRoamingState();

                // Consistent with localization prompts/status text if we can
                int typeNumber;
                // The mapping is International to 0, Domestic to 1, NotRoaming to 2, and anything
                // else to -1. Case -1 shows the generic text with the international icon, and
                // NotRoaming hides the label.
                switch (currentRoamingState) {
                    case "InternationalRoaming":
                        typeNumber = 0;
                        break;
                    case "DomesticRoaming":
                        typeNumber = 1;
                        break;
                    case "NotRoaming":
                        typeNumber = 2;
                        break;
                    default:
                        typeNumber = -1;
                }

                // ok, now step through the stages
                switch (typeNumber) {
                    case 0:
                        roamingInfo.setText(bothSupported ?
                                localStrings.get(cellularServiceStatus.getCurrentRoamingState()) : getString(R.string.roaming));
                        roamingInfo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.roaming_international), null, null, null);
                        roamingInfo.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        roamingInfo.setText(bothSupported ?
                                localStrings.get(cellularServiceStatus.getCurrentRoamingState()) : getString(R.string.roaming));
                        roamingInfo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.roaming_domestic), null, null, null);
                        roamingInfo.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        roamingInfo.setVisibility(View.GONE);
                        break;
                    default:
                        // we are not sure, let's do international
                        roamingInfo.setText(getString(R.string.roaming));
                        roamingInfo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.roaming_international), null, null, null);
                        roamingInfo.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (Exception e) {
                roamingInfo.setVisibility(View.GONE);
            }
        } else {
            roamingInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the signal tile from currentSimStatus and cellularServiceStatus and caches the
     * signal dialog text; it is called by both renderSimStatus and renderCellularServiceStatus.
     */
    private void updateSignalView() {
        // If no sim status update yet call it 'Ready'
        String simState = currentSimStatus == null ? "Ready" : this.currentSimStatus;
        // SIM error states show an error drawable and message instead of bars, and the dialog gets
        // the no-signal text. Any other state, including null treated as Ready, draws bars.
        switch (simState) {
            case "NotPresent":
                updateSignalViewDataWithSIMError(R.drawable.sim_notpresent, R.string.sim_not_found);
                dialogSimText = getString(R.string.signal_status_none);
                break;
            case "SimError":
                updateSignalViewDataWithSIMError(R.drawable.sim_error, R.string.sim_error);
                dialogSimText = getString(R.string.signal_status_none);
                break;
            case "NotValid":
                updateSignalViewDataWithSIMError(R.drawable.sim_error, R.string.sim_not_valid);
                dialogSimText = getString(R.string.signal_status_none);
                break;
            case "PUKLocked":
                updateSignalViewDataWithSIMError(R.drawable.sim_locked, R.string.sim_puk_locked);
                dialogSimText = getString(R.string.signal_status_none);
                break;
            case "PINLocked":
                updateSignalViewDataWithSIMError(R.drawable.sim_locked, R.string.sim_pin_locked);
                dialogSimText = getString(R.string.signal_status_none);
                break;
            default:
                String technology = cellularServiceStatus == null ? null
                        : cellularServiceStatus.getCurrentWirelessTechnology();
                // Technology names containing "lte" in any case are upper-cased, so "4g lte"
                // becomes "4G LTE"; other names stay as given. With no cellular status, the label
                // reads "None".
                if (technology != null && technology.toLowerCase().contains("lte")) {
                    technology = technology.toUpperCase();
                }
                textViewSignalType.setText(cellularServiceStatus == null ? "None" : technology);
                textViewSignalType.setVisibility(View.VISIBLE);

                // A missing status means 0 bars. The bar count indexes both this drawable array
                // and the status text array, each with entries for 0 through 5.
                int statusBarSignalBars = cellularServiceStatus != null ?
                        cellularServiceStatus.getCurrentSignalStrengthInBars() : 0;


                int[] signalBarResourceArray = new int[]{
                        R.drawable.signal_0, // 0
                        R.drawable.signal_1, // 1
                        R.drawable.signal_2, // 2
                        R.drawable.signal_3, // 3
                        R.drawable.signal_4, // 4
                        R.drawable.signal_5  // 5
                };

                imageViewSignal.setImageResource(signalBarResourceArray[statusBarSignalBars]);

                // Colour by bar count: 1 is red, 0 and 2 to 4 are turquoise, and 5 is green.
                if (statusBarSignalBars > 0 && statusBarSignalBars < 2) {
                    textViewSignalType.setTextColor(getResources().getColor(R.color.signal_red));
                } else if (statusBarSignalBars < 5) {
                    textViewSignalType.setTextColor(getResources().getColor(R.color.signal_turquoise));
                } else {
                    textViewSignalType.setTextColor(getResources().getColor(R.color.signal_green));
                }

                // Text shorter than 15 characters is set to the small font size in pixels; longer
                // text keeps its current size.
                if (textViewSignalType.getText().length() < 15) {
                    textViewSignalType.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_small));
                }

                textViewSignalString.setText(getString(R.string.dash_signal));

                textViewSignalStatus.setText(getSignalStatusText(statusBarSignalBars));
                dialogSimText = getSignalStatusText(statusBarSignalBars);
                break;
        }
    }

    /**
     * Hides the technology label, since no bars apply, and replaces the signal image, status and
     * caption with SIM error content.
     */
    private void updateSignalViewDataWithSIMError(@DrawableRes int signalImgResource, @StringRes int simInfoMsg) {
        textViewSignalType.setVisibility(View.GONE); // we can't check the signal strenght.
        imageViewSignal.setImageResource(signalImgResource);
        textViewSignalStatus.setText(getString(simInfoMsg));
        textViewSignalString.setText(getString(R.string.dashboard_sim_error));
    }

    /**
     * With no battery, the plugged-in drawable is used; with a battery but no level,
     * battery_start. The levels are: under 5 gives battery_0, under 15 battery_1, under 35
     * battery_2, under 55 battery_3, under 70 battery_4, under 90 battery_5, else battery_6. For
     * example, 42 gives battery_3.
     */
    private void setImageViewBattery(ImageView imageView, Integer statusBarBatteryPercent, Boolean batteryPresent) {
        int batteryResource;
        // timeline: Good->Power->No_Battery
        if (batteryPresent) {
            if (statusBarBatteryPercent == null) {
                batteryResource = R.drawable.battery_start;
            } else {
                // Good to Power
                if (statusBarBatteryPercent < 5) {
                    batteryResource = R.drawable.battery_0;
                } else if (statusBarBatteryPercent < 15) {
                    batteryResource = R.drawable.battery_1;
                } else if (statusBarBatteryPercent < 35) {
                    batteryResource = R.drawable.battery_2;
                } else if (statusBarBatteryPercent < 55) {
                    batteryResource = R.drawable.battery_3;
                } else if (statusBarBatteryPercent < 70) {
                    batteryResource = R.drawable.battery_4;
                } else if (statusBarBatteryPercent < 90) {
                    batteryResource = R.drawable.battery_5;
                } else {
                    batteryResource = R.drawable.battery_6;
                }
            }
        } else {
            batteryResource = R.drawable.battery_plugged_in;
        }
        imageView.setImageResource(batteryResource);
    }

    /**
     * Texts are ordered from none at index 0 to excellent at index 5, matching the bar count used
     * as the index.
     */
    private String getSignalStatusText(int statusBarSignalBars) {
        String[] status = new String[]{
                getString(R.string.signal_status_none),
                getString(R.string.signal_status_poor),
                getString(R.string.signal_status_week),
                getString(R.string.signal_status_average),
                getString(R.string.signal_status_good),
                getString(R.string.signal_status_excellent),
        };
        return status[statusBarSignalBars];
    }


    /**
     * A zero-duration AlphaAnimation with fillAfter changes the tile's alpha at once and keeps it
     * after the animation ends; the arguments are the start and end alpha. It always returns true,
     * which the touch listeners pass on to consume the event.
     */
    private boolean setOpacity(int layoutId, Float opacity1, Float opacity2) {
        AlphaAnimation alpha = new AlphaAnimation(opacity1, opacity2);
        alpha.setDuration(0);
        alpha.setFillAfter(true);
        RelativeLayout thisLayout = (RelativeLayout) findViewById(layoutId);
        thisLayout.startAnimation(alpha);
        return true;
    }

    /**
     * Holds the link behind the open standard dialog, or null. handle(MiFiModel) refreshes it, and
     * the dialog's dismiss listener clears it.
     */
    private ValueLink<String> valueLink = null;

    private void setStandardDialog(int headline, final ValueLink<String> contentLink, final int image) {

        // Any showing dialog is closed first, so the field refers to at most one open standard
        // dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(DashboardActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The layout holds three images. All are hidden and then the one whose id is passed is
        // shown, so image must be image_sim, image_data or image_battery.
        View dialog_view = LayoutInflater.from(DashboardActivity.this).inflate(R.layout.standard_dialog, null, false);

        ((ImageView) dialog_view.findViewById(R.id.image_sim)).setVisibility(View.GONE);
        ((ImageView) dialog_view.findViewById(R.id.image_data)).setVisibility(View.GONE);
        ((ImageView) dialog_view.findViewById(R.id.image_battery)).setVisibility(View.GONE);
        ((ImageView) dialog_view.findViewById(image)).setVisibility(View.VISIBLE);

        TextView dialog_headline = (TextView) dialog_view.findViewById(R.id.text_view_dialog_headline);
        dialog_headline.setText(getString(headline));

        final TextView dialog_content = (TextView) dialog_view.findViewById(R.id.text_view_dialog_content);
        // attach pushes the current value into the content view at once and keeps the handler for
        // later refreshes.
        contentLink.attach(new ValueLink.Handler() {
            @Override
            public void handle(String content) {
                dialog_content.setText(content);
            }
        });

        dialog.setContentView(dialog_view);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clears the field only if it still holds this dialog's link. When a new tile
                // dialog replaces this one, the field already points at the new link and stays
                // set.
                if (valueLink == contentLink) {
                    valueLink = null;
                }
            }
        });

        // Tapping anywhere on the full-screen content closes the dialog, which fires the dismiss
        // listener above.
        dialog_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View dialog_view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Value link that re-reads getValue on demand: attach delivers the current value and then
     * registers the handler, and refresh delivers the latest value to every registered handler.
     * Both methods synchronize on the link. Handlers are never removed, but each tap creates a new
     * link, so a link holds only its own dialog's handler.
     */
    abstract static class RefreshableValueLink<T> implements ValueLink<T> {

        private List<Handler> handlers = new ArrayList<>();

        @Override
        synchronized public void attach(Handler handler) {
            handler.handle(getValue());
            handlers.add(handler);
        }

        synchronized public void refresh() {
            for (Handler handler : handlers) {
                handler.handle(getValue());
            }
        }

        /**
         * Subclasses compute the text from activity fields at call time, so each refresh reflects
         * the latest render.
         */
        public abstract String getValue();
    }

    /**
     * Minimal observable value: attach registers a Handler, and the Handler receives String
     * content whatever T is.
     */
    interface ValueLink<T> {

        void attach(Handler handler);

        interface Handler {
            void handle(String content);
        }
    }
}
