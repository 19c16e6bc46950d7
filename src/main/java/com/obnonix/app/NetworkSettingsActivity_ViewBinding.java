/*
 * Connects NetworkSettingsActivity to its layout. The constructor fills the activity's switch,
 * text and overlay fields from the source tree and sends clicks on Cancel and Save to cancelAction
 * and saveNetworkSettings. It keeps its own references to those two views so that unbind can
 * remove their listeners. unbind then nulls every bound field and throws if called a second time.
 */
package com.obnonix.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NetworkSettingsActivity_ViewBinding implements Unbinder {
  private NetworkSettingsActivity target;

  private View textViewCancelView;
  private View textViewSaveView;

  @UiThread
  public NetworkSettingsActivity_ViewBinding(NetworkSettingsActivity target) {
    // The decor view covers the whole window, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetworkSettingsActivity_ViewBinding(final NetworkSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.broadcastSSIDSwitch = Utils.findRequiredViewAsType(source, R.id.broadcastSSIDSwitch, "field 'broadcastSSIDSwitch'", SwitchCompat.class);
    target.textViewSSIDPassword = Utils.findRequiredViewAsType(source, R.id.textViewSSIDPassword, "field 'textViewSSIDPassword'", TextView.class);
    target.textViewSSID = Utils.findRequiredViewAsType(source, R.id.textViewSSID, "field 'textViewSSID'", TextView.class);
    target.textViewHeaderTitle = Utils.findRequiredViewAsType(source, R.id.textViewHeaderTitle, "field 'textViewHeaderTitle'", TextView.class);
    // Cancel and Save each fill a field and take a handler. Each view is found once, cast to
    // TextView for the field, and kept as a plain View for the listener.
    view = Utils.findRequiredView(source, R.id.textViewCancel, "field 'textViewCancel' and method 'cancelAction'");
    target.textViewCancel = Utils.castView(view, R.id.textViewCancel, "field 'textViewCancel'", TextView.class);
    textViewCancelView = view;
    // The debouncing listener drops a second click that arrives before the first has finished
    // dispatching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewSave, "field 'textViewSave' and method 'saveNetworkSettings'");
    target.textViewSave = Utils.castView(view, R.id.textViewSave, "field 'textViewSave'", TextView.class);
    textViewSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveNetworkSettings();
      }
    });
    // progressBack is bound as a plain View because the activity only changes its visibility and
    // click listener.
    target.progressBack = Utils.findRequiredView(source, R.id.progressBack, "field 'progressBack'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above rather
    // than partway through.
    this.target = null;

    target.broadcastSSIDSwitch = null;
    target.textViewSSIDPassword = null;
    target.textViewSSID = null;
    target.textViewHeaderTitle = null;
    target.textViewCancel = null;
    target.textViewSave = null;
    target.progressBack = null;

    textViewCancelView.setOnClickListener(null);
    textViewCancelView = null;
    textViewSaveView.setOnClickListener(null);
    textViewSaveView = null;
  }
}
