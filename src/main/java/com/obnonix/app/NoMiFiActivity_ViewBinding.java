/*
 * Attaches the retry button's click to NoMiFiActivity.retryConnection and removes it on unbind.
 * The activity has no bound view fields, so only this object holds the button.
 */
package com.obnonix.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NoMiFiActivity_ViewBinding implements Unbinder {
  private NoMiFiActivity target;

  private View buttonRetryView;

  @UiThread
  public NoMiFiActivity_ViewBinding(NoMiFiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoMiFiActivity_ViewBinding(final NoMiFiActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no button_retry view, and the quoted text names the method in that
    // error.
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'retryConnection'");
    buttonRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryConnection();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target makes a second unbind throw at the check above.
    target = null;

    buttonRetryView.setOnClickListener(null);
    buttonRetryView = null;
  }
}
