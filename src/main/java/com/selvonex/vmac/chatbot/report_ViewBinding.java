/*
 * Connects the report activity's text field and its send button to the views in its layout,
 * routing button clicks to onClick. unbind nulls the field, detaches the listener and throws if it
 * is called twice.
 */
package com.selvonex.vmac.chatbot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class report_ViewBinding implements Unbinder {
  private report target;

  private View view7f0901ee;

  @UiThread
  public report_ViewBinding(report target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public report_ViewBinding(final report target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field if the id is missing or is not an EditText.
    target.reportTxt = Utils.findRequiredViewAsType(source, R.id.reportTxtId, "field 'reportTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sendReportBtnId, "method 'onClick'");
    view7f0901ee = view;
    // Debounced, so a quick double tap sends only one report.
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
    report target = this.target;
    // The first unbind clears target, so a later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportTxt = null;

    view7f0901ee.setOnClickListener(null);
    view7f0901ee = null;
  }
}
