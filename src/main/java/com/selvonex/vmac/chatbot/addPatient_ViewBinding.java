/*
 * Connects an addPatient activity's five EditText fields to views in its layout and routes clicks
 * on the add button to addPatient.onClick. The constructor sets these up, and unbind removes them.
 * A binding can be unbound only once.
 */
package com.selvonex.vmac.chatbot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class addPatient_ViewBinding implements Unbinder {
  private addPatient target;

  private View view7f090035;

  @UiThread
  public addPatient_ViewBinding(addPatient target) {
    // Uses the window's decor view as the root, so all views in the activity's content are
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public addPatient_ViewBinding(final addPatient target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not an EditText. The quoted text identifies the field in
    // the error.
    target.patientName = Utils.findRequiredViewAsType(source, R.id.addPatientNameId, "field 'patientName'", EditText.class);
    target.patientAddress = Utils.findRequiredViewAsType(source, R.id.addPatientAddressId, "field 'patientAddress'", EditText.class);
    target.patientPhone = Utils.findRequiredViewAsType(source, R.id.addPatientPhoneId, "field 'patientPhone'", EditText.class);
    target.patientIllnessName = Utils.findRequiredViewAsType(source, R.id.addPatientIllnessNameId, "field 'patientIllnessName'", EditText.class);
    target.patientIllnessState = Utils.findRequiredViewAsType(source, R.id.addPatientIllnessStateId, "field 'patientIllnessState'", EditText.class);
    view = Utils.findRequiredView(source, R.id.addPatientBtnIt, "method 'onClick'");
    view7f090035 = view;
    // The debouncing listener ignores taps that come too quickly after one another, so one double
    // tap does not start two writes.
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
    addPatient target = this.target;
    // Clearing twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patientName = null;
    target.patientAddress = null;
    target.patientPhone = null;
    target.patientIllnessName = null;
    target.patientIllnessState = null;

    // The listener is removed from the button itself, because the view holds it independently of
    // this binding.
    view7f090035.setOnClickListener(null);
    view7f090035 = null;
  }
}
