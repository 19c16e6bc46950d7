/*
 * Links TroubleshootActivity's Done view to its closeActivity method. The constructor finds the
 * view and attaches a click listener, and unbind removes the listener and drops both references.
 */
package com.obnonix.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TroubleshootActivity_ViewBinding implements Unbinder {
  private TroubleshootActivity target;

  private View viewTextViewDone;

  @UiThread
  public TroubleshootActivity_ViewBinding(TroubleshootActivity target) {
    // Uses the window's decor view as the root when looking up the bound view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TroubleshootActivity_ViewBinding(final TroubleshootActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the description string names the method in
    // that exception's message.
    view = Utils.findRequiredView(source, R.id.textViewDone, "method 'closeActivity'");
    viewTextViewDone = view;
    // A debouncing listener, so a quick burst of taps calls closeActivity once rather than
    // repeatedly.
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
    // Clearing target also marks the binding as released, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener lets the view stop referring to the anonymous class that holds the
    // activity.
    viewTextViewDone.setOnClickListener(null);
    viewTextViewDone = null;
  }
}
