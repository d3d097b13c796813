/*
 * Connects a signUp activity to its layout: the constructor finds each required view by id, casts
 * it to the field's type and assigns it, then wires the sign-up button to click() through a
 * debouncing listener. unbind() undoes this by clearing the fields and the button's listener, and
 * may run only once.
 */
package com.selvonex.vmac.chatbot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class signUp_ViewBinding implements Unbinder {
  private signUp target;

  private View view2131296758;

  @UiThread
  public signUp_ViewBinding(signUp target) {
    // Looks views up from the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public signUp_ViewBinding(final signUp target, View source) {
    this.target = target;

    View view;
    target.radioGroupType = Utils.findRequiredViewAsType(source, R.id.radioGroupTypeId, "field 'radioGroupType'", RadioGroup.class);
    target.radioGroupGender = Utils.findRequiredViewAsType(source, R.id.radioGroupGenderId, "field 'radioGroupGender'", RadioGroup.class);
    target.firstChoose = Utils.findRequiredViewAsType(source, R.id.firstChooseId, "field 'firstChoose'", EditText.class);
    target.secondChoose = Utils.findRequiredViewAsType(source, R.id.secondChooseId, "field 'secondChoose'", EditText.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userNameId, "field 'userName'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.emailId, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.passwordId, "field 'password'", EditText.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.ageId, "field 'age'", EditText.class);
    // view2131296758 keeps the button so unbind() can remove its listener later.
    view = Utils.findRequiredView(source, R.id.signUpData, "method 'click'");
    view2131296758 = view;
    // The debouncing listener drops a click that comes right after another, so a fast double tap
    // does not start two sign-ups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    signUp target = this.target;
    // target is cleared first, so a second unbind() fails here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroupType = null;
    target.radioGroupGender = null;
    target.firstChoose = null;
    target.secondChoose = null;
    target.userName = null;
    target.email = null;
    target.password = null;
    target.age = null;

    view2131296758.setOnClickListener(null);
    view2131296758 = null;
  }
}
