/*
 * Binds addAlarm's alarmDescription field to the EditText with id alarmDescriptionId, by default
 * looking it up in the activity's decor view, and clears the field on unbind.
 * findRequiredViewAsType throws if that view is missing or has another type, and a second unbind
 * throws IllegalStateException.
 */
package com.selvonex.vmac.chatbot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class addAlarm_ViewBinding implements Unbinder {
  private addAlarm target;

  @UiThread
  public addAlarm_ViewBinding(addAlarm target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public addAlarm_ViewBinding(addAlarm target, View source) {
    this.target = target;

    target.alarmDescription = Utils.findRequiredViewAsType(source, R.id.alarmDescriptionId, "field 'alarmDescription'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    addAlarm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmDescription = null;
  }
}
