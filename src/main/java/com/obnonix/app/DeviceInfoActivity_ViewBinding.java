/*
 * Connects DeviceInfoActivity's five value fields and its Done tap to the views of a layout. The
 * constructor looks up each view by id in the given root and fails on a missing or mistyped view.
 * It routes Done clicks to closeActivity. unbind clears those fields and the listener, and may run
 * only once.
 */
package com.obnonix.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
    private DeviceInfoActivity target;

    private View viewTextViewDone;

    @UiThread
    public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
        // Uses the window's decor view as root, which covers the whole content set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
        this.target = target;

        View view;
        target.textViewPhoneNumber = Utils.findRequiredViewAsType(source, R.id.info_phone_number_value, "field 'textViewPhoneNumber'", TextView.class);
        target.textViewIme = Utils.findRequiredViewAsType(source, R.id.info_imei_value, "field 'textViewIme'", TextView.class);
        target.textViewSoftwareVersion = Utils.findRequiredViewAsType(source, R.id.info_software_version_value, "field 'textViewSoftwareVersion'", TextView.class);
        target.textViewModemVersion = Utils.findRequiredViewAsType(source, R.id.info_modem_version_value, "field 'textViewModemVersion'", TextView.class);
        target.textViewPriVersion = Utils.findRequiredViewAsType(source, R.id.info_pri_version_value, "field 'textViewPriVersion'", TextView.class);

        view = Utils.findRequiredView(source, R.id.textViewDone, "method 'closeActivity'");
        // Kept only so unbind can detach the listener; no activity field holds this view.
        viewTextViewDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeActivity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceInfoActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.textViewPhoneNumber = null;
        target.textViewIme = null;
        target.textViewSoftwareVersion = null;
        target.textViewModemVersion = null;
        target.textViewPriVersion = null;

        // Detaching the listener drops the anonymous class that captures the activity.
        viewTextViewDone.setOnClickListener(null);
        viewTextViewDone = null;
    }

}
