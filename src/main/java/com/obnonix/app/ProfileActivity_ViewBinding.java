/*
 * Finds ProfileActivity's progress, email, app version and header title views by id and writes
 * them into its fields. It wires Log out to logoutDialog, Done to closeActivity and Change
 * password to changePassword. The one-argument constructor binds against the window's decor view.
 * unbind nulls the fields and removes the three listeners, and can only run once.
 */
package com.obnonix.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the account views and the Log out, Done and Change password links, and releases them in
 * unbind.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. Null is what makes a second unbind throw.
     */
    private ProfileActivity target;

    /**
     * These three views are kept only so unbind can take their listeners off again.
     */
    private View viewTextViewLogout;
    private View viewTextViewDone;
    private View viewTextViewChangePassword;

    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        View view;
        // Any missing id throws here with the quoted field or method name, so the layout must hold
        // all seven ids.
        target.progressBack = Utils.findRequiredView(source, R.id.progressBack, "field 'progressBack'");
        target.textViewMail = Utils.findRequiredViewAsType(source, R.id.textViewMail, "field 'textViewMail'", TextView.class);
        target.textViewAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'textViewAppVersion'", TextView.class);
        target.textViewHeaderTitle = Utils.findRequiredViewAsType(source, R.id.textViewHeaderTitle, "field 'textViewHeaderTitle'", TextView.class);

        view = Utils.findRequiredView(source, R.id.textViewLogout, "method 'logoutDialog'");
        viewTextViewLogout = view;
        // The debouncing listener drops clicks that come before it re-enables itself, so a double
        // tap opens the logout dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logoutDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.textViewDone, "method 'closeActivity'");
        viewTextViewDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.textViewChangePassword, "method 'changePassword'");
        viewTextViewChangePassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePassword();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeat call fails the check above even if a later step throws.
        this.target = null;

        target.progressBack = null;
        target.textViewMail = null;
        target.textViewAppVersion = null;
        target.textViewHeaderTitle = null;

        // Each listener is removed before its view reference is dropped, so the views stop calling
        // into the activity.
        viewTextViewLogout.setOnClickListener(null);
        viewTextViewLogout = null;
        viewTextViewDone.setOnClickListener(null);
        viewTextViewDone = null;
        viewTextViewChangePassword.setOnClickListener(null);
        viewTextViewChangePassword = null;
    }
}
