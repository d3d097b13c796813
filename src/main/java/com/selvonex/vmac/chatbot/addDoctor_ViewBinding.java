/*
 * Connects an addDoctor activity's five EditText fields to views in its layout and routes clicks
 * on the add button to addDoctor.onClick. The constructor fills the fields, and unbind clears them
 * and the listener. Unbind is allowed once per binding.
 */
package com.selvonex.vmac.chatbot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class addDoctor_ViewBinding implements Unbinder {
  private addDoctor target;

  private View view7f090029;

  @UiThread
  public addDoctor_ViewBinding(addDoctor target) {
    // Uses the activity window's decor view as the root, so all views are looked up in the whole
    // content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public addDoctor_ViewBinding(final addDoctor target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type makes the lookup throw. The quoted text names the
    // field in that error.
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.addDoctorNameId, "field 'doctorName'", EditText.class);
    target.doctorAddress = Utils.findRequiredViewAsType(source, R.id.addDoctorAddressId, "field 'doctorAddress'", EditText.class);
    target.doctorPhone = Utils.findRequiredViewAsType(source, R.id.addDoctorPhoneId, "field 'doctorPhone'", EditText.class);
    target.doctorSpecification = Utils.findRequiredViewAsType(source, R.id.addDoctorSpecificationId, "field 'doctorSpecification'", EditText.class);
    target.doctorId = Utils.findRequiredViewAsType(source, R.id.addDoctorIDId, "field 'doctorId'", EditText.class);
    view = Utils.findRequiredView(source, R.id.addDoctorBtnIt, "method 'onClick'");
    view7f090029 = view;
    // The debouncing listener drops clicks that follow one another too quickly, which keeps a
    // double tap from starting two writes.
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
    addDoctor target = this.target;
    // Calling unbind a second time throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doctorName = null;
    target.doctorAddress = null;
    target.doctorPhone = null;
    target.doctorSpecification = null;
    target.doctorId = null;

    // The button keeps its own reference to the listener, so the listener is removed from the view
    // as well as from this binding.
    view7f090029.setOnClickListener(null);
    view7f090029 = null;
  }
}
