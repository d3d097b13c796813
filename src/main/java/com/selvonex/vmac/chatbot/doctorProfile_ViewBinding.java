/*
 * Connects doctorProfile's four view fields to their layout views by ID and sends clicks on the
 * save view to saveData; unbind undoes both. findRequiredViewAsType fails when a view is missing
 * or has another type, and its message names the affected field.
 */
package com.selvonex.vmac.chatbot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class doctorProfile_ViewBinding implements Unbinder {
  private doctorProfile target;

  /**
   * Holds the save view so unbind can remove the click listener it was given.
   */
  private View view2131296721;

  @UiThread
  public doctorProfile_ViewBinding(doctorProfile target) {
    // Uses the window's decor view as the root to search for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public doctorProfile_ViewBinding(final doctorProfile target, View source) {
    this.target = target;

    View view;
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profileNameId, "field 'profileName'", TextView.class);
    target.profilePatients = Utils.findRequiredViewAsType(source, R.id.profilePatientsId, "field 'profilePatients'", TextView.class);
    target.profileSpecializeIn = Utils.findRequiredViewAsType(source, R.id.profileSpecializeInId, "field 'profileSpecializeIn'", EditText.class);
    target.profileSpecializeCardNumber = Utils.findRequiredViewAsType(source, R.id.profileSpecializeCardNumberId, "field 'profileSpecializeCardNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.saveDataId, "method 'saveData'");
    view2131296721 = view;
    // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so one
    // double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.saveData(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    doctorProfile target = this.target;
    // A second unbind throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileName = null;
    target.profilePatients = null;
    target.profileSpecializeIn = null;
    target.profileSpecializeCardNumber = null;

    view2131296721.setOnClickListener(null);
    view2131296721 = null;
  }
}
