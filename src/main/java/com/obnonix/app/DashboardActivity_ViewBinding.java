/*
 * Wires the dashboard screen's views and tap handlers onto DashboardActivity's fields, on top of
 * what the base dashboard binding already attaches. The constructor first lets the superclass bind
 * its own views. It then looks up each view by resource id in the given root, assigns it to the
 * activity, and hooks three views to activity methods. unbind undoes this in reverse order: it
 * nulls this class's fields, detaches its three listeners and only then calls the superclass
 * unbind.
 */
package com.obnonix.app;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DashboardActivity_ViewBinding extends BaseDashboardActivity_ViewBinding {
    /**
     * Set from construction until unbind. unbind treats null here as the sign of a second call.
     */
    private DashboardActivity target;

    /**
     * Kept so unbind can remove the click listeners. Two of these views are bound only for clicks,
     * so no activity field refers to them.
     */
    private View viewTextViewShowPassword;
    private View viewImageSettings;
    private View viewTextViewDevicesStatus;

    /**
     * Binds against the activity's window decor view, so each id is searched in the whole window
     * content.
     */
    @UiThread
    public DashboardActivity_ViewBinding(DashboardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
        // Runs before any lookup here, so the base binding's fields are set before this
        // constructor attaches its own views and handlers.
        super(target, source);

        this.target = target;

        // Each lookup fails at once if the id is absent from the layout or the view is not of the
        // given class. The quoted string names the field in that failure message.
        target.textViewNetworkName = Utils.findRequiredViewAsType(source, R.id.text_view_network_name, "field 'textViewNetworkName'", TextView.class);
        target.textViewNetworkProvider = Utils.findRequiredViewAsType(source, R.id.text_view_network_provider, "field 'textViewNetworkProvider'", TextView.class);
        target.textViewSignalType = Utils.findRequiredViewAsType(source, R.id.text_view_signal_type, "field 'textViewSignalType'", TextView.class);
        target.textViewSignalStatus = Utils.findRequiredViewAsType(source, R.id.textViewSignalStatus, "field 'textViewSignalStatus'", TextView.class);

        target.textViewSignalString = Utils.findRequiredViewAsType(source, R.id.textViewSignal, "field 'textViewSignalString'", TextView.class);
        target.imageViewSignal = Utils.findRequiredViewAsType(source, R.id.imageViewSignal, "field 'imageViewSignal'", ImageView.class);
        target.imageViewBattery = Utils.findRequiredViewAsType(source, R.id.imageViewBatery, "field 'imageViewBattery'", ImageView.class);

        View view;
        // Found once and then cast, because the same view is both a field and the click target for
        // showWiFiPassword.
        view = Utils.findRequiredView(source, R.id.text_view_show_password, "field 'textViewShowPassword' and method 'showWiFiPassword'");
        target.textViewShowPassword = Utils.castView(view, R.id.text_view_show_password, "field 'textViewShowPassword'", TextView.class);
        viewTextViewShowPassword = view;
        // The debouncing listener drops taps that follow too quickly, so a rapid double tap
        // reaches showWiFiPassword once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showWiFiPassword();
            }
        });

        target.textViewOpenNetwork = Utils.findRequiredViewAsType(source, R.id.text_view_open_network, "field 'textViewOpenNetwork'", TextView.class);
        target.imageViewDataUsage = Utils.findRequiredViewAsType(source, R.id.imageViewUsage, "field 'imageViewDataUsage'", ImageView.class);
        target.imageViewData = Utils.findRequiredViewAsType(source, R.id.imageViewData, "field 'imageViewData'", ImageView.class);
        target.textViewDataStatus = Utils.findRequiredViewAsType(source, R.id.textViewDataStatus, "field 'textViewDataStatus'", TextView.class);
        target.textViewDataUsage = Utils.findRequiredViewAsType(source, R.id.textViewDataUsage, "field 'textViewDataUsage'", TextView.class);
        target.textViewDataUnit = Utils.findRequiredViewAsType(source, R.id.textViewDataUnit, "field 'textViewDataUnit'", TextView.class);
        target.textViewDataPlan = Utils.findRequiredViewAsType(source, R.id.textViewDataPlan, "field 'textViewDataPlan'", TextView.class);
        target.textViewUnlimitedSymbol = Utils.findRequiredViewAsType(source, R.id.txtUnlimitedSymbol, "field 'textViewUnlimitedSymbol'", TextView.class);

        target.dataUsageContainer = Utils.findRequiredViewAsType(source, R.id.dataUsageContainer, "field 'dataUsageContainer'", LinearLayout.class);
        target.textViewBatteryStatus = Utils.findRequiredViewAsType(source, R.id.textViewBatteryStatus, "field 'textViewBatteryStatus'", TextView.class);
        target.textViewDevicesCount = Utils.findRequiredViewAsType(source, R.id.textViewDevicesCount, "field 'textViewDevicesCount'", TextView.class);
        target.roamingInfo = Utils.findRequiredViewAsType(source, R.id.roamingInfo, "field 'roamingInfo'", TextView.class);

        target.textViewHeaderTitle = Utils.findRequiredViewAsType(source, R.id.textViewHeaderTitle, "field 'textViewHeaderTitle'", TextView.class);
        target.usageLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutUsage, "field 'usageLayout'", RelativeLayout.class);
        target.batteryLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutBattery, "field 'batteryLayout'", RelativeLayout.class);
        target.devicesLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutDevices, "field 'devicesLayout'", RelativeLayout.class);
        target.signalLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutSignal, "field 'signalLayout'", RelativeLayout.class);

        // No field receives this view; only viewImageSettings keeps it, so unbind can reach it.
        view = Utils.findRequiredView(source, R.id.image_settings, "method 'openSettingsMenu'");
        viewImageSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openSettingsMenu();
            }
        });
        // Same click-only pattern: taps on this view go to openDevicesActivity on the activity.
        view = Utils.findRequiredView(source, R.id.textViewDevicesStatus, "method 'openDevicesActivity'");
        viewTextViewDevicesStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openDevicesActivity();
            }
        });
    }

    @Override
    public void unbind() {
        DashboardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these lets the views be released while the activity object lives on.
        target.textViewNetworkName = null;
        target.textViewNetworkProvider = null;
        target.textViewSignalType = null;
        target.textViewSignalStatus = null;
        target.textViewSignalString = null;
        target.imageViewSignal  = null;
        target.imageViewBattery = null;
        target.textViewShowPassword = null;
        target.textViewOpenNetwork = null;
        target.imageViewDataUsage = null;
        target.imageViewData = null;
        target.textViewDataStatus = null;
        target.textViewDataUsage = null;
        target.textViewDataUnit = null;
        target.textViewDataPlan = null;
        target.textViewUnlimitedSymbol = null;
        target.dataUsageContainer = null;
        target.textViewBatteryStatus = null;
        target.textViewDevicesCount = null;
        target.roamingInfo = null;

        target.textViewHeaderTitle = null;
        target.usageLayout = null;
        target.batteryLayout = null;
        target.devicesLayout = null;
        target.signalLayout = null;

        // Removing each listener drops its anonymous class, which captures the activity through
        // the final target parameter.
        viewTextViewShowPassword.setOnClickListener(null);
        viewTextViewShowPassword = null;

        viewImageSettings.setOnClickListener(null);
        viewImageSettings = null;

        viewTextViewDevicesStatus.setOnClickListener(null);
        viewTextViewDevicesStatus = null;

        // Called last, so the base binding is torn down after this class's views, the reverse of
        // the constructor's order.
        super.unbind();
    }
}
