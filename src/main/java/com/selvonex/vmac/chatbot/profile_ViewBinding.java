/*
 * Connects the profile activity's fields and its save button to the views in its layout. The
 * constructor looks up each view by id, stores it in the matching field and routes clicks on the
 * save button to saveData. unbind reverses this: it nulls the fields, detaches the click listener
 * and refuses to run twice.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class profile_ViewBinding implements Unbinder {
  private profile target;

  private View view7f0901d1;

  @UiThread
  public profile_ViewBinding(profile target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public profile_ViewBinding(final profile target, View source) {
    this.target = target;

    View view;
    // Fails with an exception that names this field if the id is missing or the view has a
    // different type.
    target.profireImage = Utils.findRequiredViewAsType(source, R.id.profileImageId, "field 'profireImage'", CircleImageView.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profileNameId, "field 'profileName'", TextView.class);
    target.profileDoctors = Utils.findRequiredViewAsType(source, R.id.profileDoctorsId, "field 'profileDoctors'", TextView.class);
    target.profileMedicalRecords = Utils.findRequiredViewAsType(source, R.id.profileMedicalRecordsId, "field 'profileMedicalRecords'", TextView.class);
    target.profileIllnessState = Utils.findRequiredViewAsType(source, R.id.profileIllnessStateId, "field 'profileIllnessState'", EditText.class);
    target.profileIllnessName = Utils.findRequiredViewAsType(source, R.id.profileIllnessNameId, "field 'profileIllnessName'", EditText.class);
    // The save button is kept in a field so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.saveDataId, "method 'saveData'");
    view7f0901d1 = view;
    // The debouncing listener drops repeat taps that arrive before the first is handled, so one
    // quick double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveData(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    profile target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profireImage = null;
    target.profileName = null;
    target.profileDoctors = null;
    target.profileMedicalRecords = null;
    target.profileIllnessState = null;
    target.profileIllnessName = null;

    view7f0901d1.setOnClickListener(null);
    view7f0901d1 = null;
  }
}
