/*
 * Butter Knife binding for ChangeParsePasswordActivity. It assigns the header title, progress
 * overlay and both password fields from the decor view. It also connects the Cancel and Save text
 * views to cancelAction and onSavePassword through debouncing listeners, which drop repeat taps.
 * unbind undoes all of it and fails if called twice.
 */
package com.obnonix.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangeParsePasswordActivity_ViewBinding implements Unbinder {
  private ChangeParsePasswordActivity target;

  private View textViewCancel;
  private View textViewSave;

  @UiThread
  public ChangeParsePasswordActivity_ViewBinding(ChangeParsePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeParsePasswordActivity_ViewBinding(final ChangeParsePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here with the field name, so the activity
    // never runs with these fields unset.
    target.textViewHeaderTitle = Utils.findRequiredViewAsType(source, R.id.textViewHeaderTitle, "field 'textViewHeaderTitle'", TextView.class);
    // progressBack is only used as a generic overlay, so it is looked up with no type cast.
    target.progressBack = Utils.findRequiredView(source, R.id.progressBack, "field 'progressBack'");
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.editPassword, "field 'editPassword'", EditText.class);
    target.repeatPassword = Utils.findRequiredViewAsType(source, R.id.editTextRepeatPassword, "field 'repeatPassword'", EditText.class);
    // The view is kept in a field so unbind can clear its listener later. The local variable is
    // then reused for the Save view.
    view = Utils.findRequiredView(source, R.id.textViewCancel, "method 'cancelAction'");
    textViewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAction();
      }
    });
    // The debouncing listener drops a second tap that arrives right after the first, so one press
    // runs the password checks only once.
    view = Utils.findRequiredView(source, R.id.textViewSave, "method 'onSavePassword'");
    textViewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSavePassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local before the field is nulled, so the activity's fields can still
    // be reset below.
    ChangeParsePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's bound fields are set to null so that any use after unbind fails immediately.
    target.textViewHeaderTitle = null;
    target.progressBack = null;
    target.editPassword = null;
    target.repeatPassword = null;

    // Removing the listeners breaks the link from the views back to the activity held by the
    // anonymous listener classes.
    textViewCancel.setOnClickListener(null);
    textViewCancel = null;
    textViewSave.setOnClickListener(null);
    textViewSave = null;
  }
}
