/*
 * Connects an addMedicalRecordWithAlarm activity's description, hour and minute EditTexts to views
 * in its layout and routes clicks on the record button to its onClick. The constructor sets all of
 * this up, and unbind clears the fields and the click listener once.
 */
package com.selvonex.vmac.chatbot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class addMedicalRecordWithAlarm_ViewBinding implements Unbinder {
  private addMedicalRecordWithAlarm target;

  private View view7f090030;

  @UiThread
  public addMedicalRecordWithAlarm_ViewBinding(addMedicalRecordWithAlarm target) {
    // The activity's decor view is the search root, so views anywhere in its content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public addMedicalRecordWithAlarm_ViewBinding(final addMedicalRecordWithAlarm target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the view is absent or not an EditText. The quoted text names the field
    // in the error.
    target.addDescription = Utils.findRequiredViewAsType(source, R.id.addDescriptionId, "field 'addDescription'", EditText.class);
    target.addHour = Utils.findRequiredViewAsType(source, R.id.addHourId, "field 'addHour'", EditText.class);
    target.addMinute = Utils.findRequiredViewAsType(source, R.id.addMinuteId, "field 'addMinute'", EditText.class);
    view = Utils.findRequiredView(source, R.id.addMedicalRecordBtnIt, "method 'onClick'");
    view7f090030 = view;
    // Debounced, so rapid repeated taps do not call onClick for each tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    addMedicalRecordWithAlarm target = this.target;
    // A second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addDescription = null;
    target.addHour = null;
    target.addMinute = null;

    view7f090030.setOnClickListener(null);
    view7f090030 = null;
  }
}
