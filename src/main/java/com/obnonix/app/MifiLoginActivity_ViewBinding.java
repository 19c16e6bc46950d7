/*
 * Binds MifiLoginActivity's header, no-password panel, progress bar and settings icon. It routes
 * clicks on the troubleshoot and try-again links to openTroubleShoot and openTryAgainAlert.
 * Because it extends the base activity's binding, construction binds the base class's views first.
 * unbind clears this class's views before handing over to the base.
 */
package com.obnonix.app;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class MifiLoginActivity_ViewBinding extends BaseDashboardActivity_ViewBinding {
  private MifiLoginActivity target;

  private View textViewTroubleshootView;
  private View textViewTryAgainView;

  @UiThread
  public MifiLoginActivity_ViewBinding(MifiLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MifiLoginActivity_ViewBinding(final MifiLoginActivity target, View source) {
    // The superclass binds its own fields from the same source tree before this class adds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    target.textViewHeaderTitle = Utils.findRequiredViewAsType(source, R.id.textViewHeaderTitle, "field 'textViewHeaderTitle'", TextView.class);
    target.linearLayoutNoPassword = Utils.findRequiredViewAsType(source, R.id.linearLayoutNoPassword, "field 'linearLayoutNoPassword'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CircularProgressView.class);
    target.btnSettings = Utils.findRequiredViewAsType(source, R.id.image_settings, "field 'btnSettings'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.textViewTroubleshoot, "method 'openTroubleShoot'");
    textViewTroubleshootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTroubleShoot();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewTryAgain, "method 'openTryAgainAlert'");
    textViewTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTryAgainAlert();
      }
    });
  }

  @Override
  public void unbind() {
    MifiLoginActivity target = this.target;
    // A second unbind throws here, before the super call, so this path never clears the base
    // bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewHeaderTitle = null;
    target.linearLayoutNoPassword = null;
    target.progressBar = null;
    target.btnSettings = null;

    textViewTroubleshootView.setOnClickListener(null);
    textViewTroubleshootView = null;
    textViewTryAgainView.setOnClickListener(null);
    textViewTryAgainView = null;

    // Runs after this class's own fields and listeners are cleared, reversing the order used in
    // the constructor.
    super.unbind();
  }
}
