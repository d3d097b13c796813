/*
 * Binds a forgotPassword screen to its layout: the constructor finds the e-mail field and the
 * button by id under a root view and stores the field on the target. Button clicks go through a
 * debouncing listener to target.onClick, and unbind undoes this once.
 */
package com.selvonex.vmac.chatbot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class forgotPassword_ViewBinding implements Unbinder {
  private forgotPassword target;

  private View getForgotPasswordBtn;

  @UiThread
  public forgotPassword_ViewBinding(forgotPassword target) {
    // With no root given, the window's decor view is used, so the ids are searched across the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public forgotPassword_ViewBinding(final forgotPassword target, View source) {
    this.target = target;

    View view;
    target.emailForgotPassword = Utils.findRequiredViewAsType(source, R.id.emailForgotPasswordId, "field 'emailForgotPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getForgotPasswordBtnId, "method 'onClick'");
    getForgotPasswordBtn = view;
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
    forgotPassword target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailForgotPassword = null;

    getForgotPasswordBtn.setOnClickListener(null);
    getForgotPasswordBtn = null;
  }
}
