/*
 * Connects a keyActivity to its layout: the constructor finds the key input and the current-key
 * text by id and assigns them to the activity's fields. It then wires three buttons so that
 * debounced clicks call onClick, generate and copyKey. Each button is kept in a field so unbind
 * can detach its listener, and unbind clears everything and may run only once.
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

public class keyActivity_ViewBinding implements Unbinder {
  private keyActivity target;

  private View sendKeyBtn;

  private View generateKeyBtn;

  private View copyKeyBtn;

  @UiThread
  public keyActivity_ViewBinding(keyActivity target) {
    // Uses the window's decor view as the root, so views are looked up across the whole activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public keyActivity_ViewBinding(final keyActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing, or of another type, makes these lookups throw, and the quoted text
    // names the field or method in that message.
    target.keyTxt = Utils.findRequiredViewAsType(source, R.id.keyTxtId, "field 'keyTxt'", EditText.class);
    target.currentKey = Utils.findRequiredViewAsType(source, R.id.currentKeyId, "field 'currentKey'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sendKeyBtnId, "method 'onClick'");
    sendKeyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.generateKeyId, "method 'generate'");
    generateKeyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.generate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyKeyBtnId, "method 'copyKey'");
    copyKeyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyKey(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    keyActivity target = this.target;
    // A repeated unbind sees target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyTxt = null;
    target.currentKey = null;

    sendKeyBtn.setOnClickListener(null);
    sendKeyBtn = null;
    generateKeyBtn.setOnClickListener(null);
    generateKeyBtn = null;
    copyKeyBtn.setOnClickListener(null);
    copyKeyBtn = null;
  }
}
