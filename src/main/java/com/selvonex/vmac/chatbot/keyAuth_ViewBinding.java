/*
 * Binds keyAuth's key input field and check button by id. Button clicks go through a debouncing
 * listener to keyAuth.onClick, and unbind, allowed once, clears the field and detaches the
 * listener.
 */
package com.selvonex.vmac.chatbot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class keyAuth_ViewBinding implements Unbinder {
  private keyAuth target;

  private View checkKeyBtn;

  @UiThread
  public keyAuth_ViewBinding(keyAuth target) {
    // Without an explicit root, lookups run under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public keyAuth_ViewBinding(final keyAuth target, View source) {
    this.target = target;

    View view;
    target.patientKeyTxt = Utils.findRequiredViewAsType(source, R.id.patientKeyTxtId, "field 'patientKeyTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.checkKeyBtnId, "method 'onClick'");
    checkKeyBtn = view;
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
    keyAuth target = this.target;
    // Calling unbind a second time throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patientKeyTxt = null;

    checkKeyBtn.setOnClickListener(null);
    checkKeyBtn = null;
  }
}
