/*
 * Finds DevicesListActivity's views by id under a root view and writes them into the activity's
 * fields. It wires the Done view to closeDeviceActivity and the Refresh view to refreshDeviceList.
 * The one-argument constructor uses the window's decor view as that root. unbind sets the fields
 * back to null and removes both listeners. It may be called once; a second call throws
 * IllegalStateException.
 */
package com.obnonix.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the device list views, Done and Refresh, and releases them in unbind.
 */
public class DevicesListActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. Null here is what marks the binding as already
     * cleared.
     */
    private DevicesListActivity target;

    /**
     * The two clickable views are kept only so unbind can remove the listeners attached to them.
     */
    private View viewTextViewDone;
    private View viewImageViewRefresh;

    @UiThread
    public DevicesListActivity_ViewBinding(DevicesListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DevicesListActivity_ViewBinding(final DevicesListActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the quoted field or method, when its id is missing
        // under source. A layout without any one of these ids fails construction.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.progressBack = Utils.findRequiredView(source, R.id.progressBack, "field 'progressBack'");
        target.textViewError = Utils.findRequiredViewAsType(source, R.id.TextViewErrorMessage, "field 'textViewError'", TextView.class);
        target.textViewHeaderTitle = Utils.findRequiredViewAsType(source, R.id.textViewHeaderTitle, "field 'textViewHeaderTitle'", TextView.class);

        view = Utils.findRequiredView(source, R.id.textViewDone, "method 'closeDeviceActivity'");
        viewTextViewDone = view;
        // DebouncingOnClickListener drops clicks that come before it re-enables itself, so a quick
        // double tap calls closeDeviceActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeDeviceActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.ImageViewRefresh, "method 'refreshDeviceList'");
        viewImageViewRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refreshDeviceList();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DevicesListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later unbind fails the check above even if a step below throws.
        this.target = null;

        target.listView = null;
        target.progressBack = null;
        target.textViewError = null;
        target.textViewHeaderTitle = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // point back at the activity through them.
        viewTextViewDone.setOnClickListener(null);
        viewTextViewDone = null;
        viewImageViewRefresh.setOnClickListener(null);
        viewImageViewRefresh = null;
    }
}
