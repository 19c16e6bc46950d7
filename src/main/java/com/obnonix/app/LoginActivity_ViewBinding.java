/*
 * Wires a LoginActivity to its layout. The constructor finds each required view by id in the
 * source tree, stores it in the activity's fields, and attaches click listeners that forward to
 * switchBetweenScreens, doRegister and doLogin. The three clickable views are also kept here so
 * that unbind can detach their listeners. unbind nulls the activity's view fields and this
 * object's own references, and throws if it is called again.
 */
package com.obnonix.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View textViewBottomLoginView;
  private View buttonSignInView;
  private View buttonLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the root of the whole window, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing, and the quoted text names the field in that error.
    // The AsType form also fails when the view has another class.
    target.progressBack = Utils.findRequiredView(source, R.id.progressBack, "field 'progressBack'");
    target.mRegisterEmail = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'mRegisterEmail'", EditText.class);
    target.mRegisterPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'mRegisterPassword'", EditText.class);
    target.mRegisterPasswordRe = Utils.findRequiredViewAsType(source, R.id.edit_text_password_reenter, "field 'mRegisterPasswordRe'", EditText.class);
    target.mRegisterLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_sign_up_fields, "field 'mRegisterLinearLayout'", LinearLayout.class);
    target.mLoginEmail = Utils.findRequiredViewAsType(source, R.id.edit_text_login_email, "field 'mLoginEmail'", EditText.class);
    target.mLoginPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_login_password, "field 'mLoginPassword'", EditText.class);
    target.mLoginLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_login_fields, "field 'mLoginLinearLayout'", LinearLayout.class);
    // This view both fills a field and takes a click handler. It is found once, cast for the
    // field, and kept as a plain View for the listener.
    view = Utils.findRequiredView(source, R.id.text_view_bottom_login, "field 'mTextViewBottomLogin' and method 'switchBetweenScreens'");
    target.mTextViewBottomLogin = Utils.castView(view, R.id.text_view_bottom_login, "field 'mTextViewBottomLogin'", TextView.class);
    textViewBottomLoginView = view;
    // The debouncing listener drops a click that arrives before the previous one has finished
    // dispatching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchBetweenScreens();
      }
    });
    target.mTextViewForgotPassword = Utils.findRequiredViewAsType(source, R.id.text_view_forgot_password, "field 'mTextViewForgotPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_sign_in, "method 'doRegister'");
    buttonSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login, "method 'doLogin'");
    buttonLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing this.target first makes any repeat call fail here instead of reaching the listener
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBack = null;
    target.mRegisterEmail = null;
    target.mRegisterPassword = null;
    target.mRegisterPasswordRe = null;
    target.mRegisterLinearLayout = null;
    target.mLoginEmail = null;
    target.mLoginPassword = null;
    target.mLoginLinearLayout = null;
    target.mTextViewBottomLogin = null;
    target.mTextViewForgotPassword = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // stop referencing it.
    textViewBottomLoginView.setOnClickListener(null);
    textViewBottomLoginView = null;
    buttonSignInView.setOnClickListener(null);
    buttonSignInView = null;
    buttonLoginView.setOnClickListener(null);
    buttonLoginView = null;
  }
}
