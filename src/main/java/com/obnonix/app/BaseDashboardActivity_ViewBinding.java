/*
 * Butter Knife binding for BaseDashboardActivity. It looks up the profile image in the activity's
 * decor view and sends clicks to onProfileButtonClick through a debouncing listener, which drops
 * repeat taps. unbind detaches that listener.
 */
package com.obnonix.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseDashboardActivity_ViewBinding implements Unbinder {
  private BaseDashboardActivity target;

  private View imageProfileView;

  @UiThread
  public BaseDashboardActivity_ViewBinding(BaseDashboardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseDashboardActivity_ViewBinding(final BaseDashboardActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_profile, "method 'onProfileButtonClick'");
    imageProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call to unbind fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    imageProfileView.setOnClickListener(null);
    imageProfileView = null;
  }
}
