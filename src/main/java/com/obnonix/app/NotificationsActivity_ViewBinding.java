/*
 * Finds NotificationsActivity's progress, list, header title and Done views by id under a root
 * view and writes them into its fields. The root is the window's decor view unless one is given.
 * No click listeners are attached here, so unbind only sets the fields back to null. Like the
 * other bindings, it can be unbound once.
 */
package com.obnonix.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the notification views; the activity wires Done itself.
 */
public class NotificationsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind. A second unbind throws IllegalStateException instead of clearing again.
     */
    private NotificationsActivity target;

    @UiThread
    public NotificationsActivity_ViewBinding(NotificationsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotificationsActivity_ViewBinding(NotificationsActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming its field, when the id is missing under source.
        target.progressBack = Utils.findRequiredView(source, R.id.progressBack, "field 'progressBack'");
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.textViewHeaderTitle = Utils.findRequiredViewAsType(source, R.id.textViewHeaderTitle, "field 'textViewHeaderTitle'", TextView.class);
        target.textViewDone = Utils.findRequiredViewAsType(source, R.id.textViewDone, "field 'textViewDone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeat call fails the check above.
        this.target = null;

        target.progressBack = null;
        target.listView = null;
        target.textViewHeaderTitle = null;
        target.textViewDone = null;
    }
}
