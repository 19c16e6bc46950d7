/*
 * Butter Knife binding for CellularServiceSettingsActivity. It assigns the activity's eight
 * @BindView fields from the decor view. It also hooks the Save and Cancel text views to
 * saveRoamingSettings and closeActivity through debouncing listeners, which drop repeat taps.
 * unbind clears all of these so the views are no longer referenced.
 */
package com.obnonix.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CellularServiceSettingsActivity_ViewBinding implements Unbinder {
  private CellularServiceSettingsActivity target;

  private View textViewSave;
  private View textViewCancel;

  @UiThread
  public CellularServiceSettingsActivity_ViewBinding(CellularServiceSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CellularServiceSettingsActivity_ViewBinding(final CellularServiceSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the layout lacks the id
    // or the view has the wrong type. These fields are therefore never left null after binding.
    target.internationalRoamingLabel = Utils.findRequiredViewAsType(source, R.id.internationalRoamingLabel, "field 'internationalRoamingLabel'", TextView.class);
    target.domesticRoamingLabel = Utils.findRequiredViewAsType(source, R.id.domesticRoamingLabel, "field 'domesticRoamingLabel'", TextView.class);
    target.internationalRoamingSwitch = Utils.findRequiredViewAsType(source, R.id.internationalRoamingSwitch, "field 'internationalRoamingSwitch'", SwitchCompat.class);
    target.domesticRoamingSwitch = Utils.findRequiredViewAsType(source, R.id.domesticRoamingSwitch, "field 'domesticRoamingSwitch'", SwitchCompat.class);
    target.internationalRow = Utils.findRequiredViewAsType(source, R.id.internationalRow, "field 'internationalRow'", TableRow.class);
    target.domesticRow = Utils.findRequiredViewAsType(source, R.id.domesticRow, "field 'domesticRow'", TableRow.class);
    target.textViewHeaderTitle = Utils.findRequiredViewAsType(source, R.id.textViewHeaderTitle, "field 'textViewHeaderTitle'", TextView.class);
    // progressBack is only ever shown, hidden or given a click listener, so it is looked up as a
    // plain View with no cast.
    target.progressBack = Utils.findRequiredView(source, R.id.progressBack, "field 'progressBack'");
    // The same local variable is reused for each clickable view. The view is also kept in a field
    // so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.textViewSave, "method 'saveRoamingSettings'");
    textViewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveRoamingSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewCancel, "method 'closeActivity'");
    textViewCancel = view;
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
    // target is copied to a local before the field is cleared, so the activity's fields can still
    // be reset below.
    CellularServiceSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are set to null in the activity itself, so any use after unbind fails at once.
    target.internationalRoamingLabel = null;
    target.domesticRoamingLabel = null;
    target.internationalRoamingSwitch = null;
    target.domesticRoamingSwitch = null;
    target.internationalRow = null;
    target.domesticRow = null;
    target.textViewHeaderTitle = null;
    target.progressBack = null;

    // Removing the click listeners stops the views from holding on to the activity through the
    // anonymous listeners.
    textViewSave.setOnClickListener(null);
    textViewSave = null;
    textViewCancel.setOnClickListener(null);
    textViewCancel = null;
  }
}
