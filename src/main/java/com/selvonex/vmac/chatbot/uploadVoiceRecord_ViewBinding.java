/*
 * Connects an uploadVoiceRecord activity to its layout: it assigns the status text view and the
 * description field by id and routes taps on the upload button to onClick() through a debouncing
 * listener. unbind() clears both fields and the listener, and fails if called a second time.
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

public class uploadVoiceRecord_ViewBinding implements Unbinder {
  private uploadVoiceRecord target;

  private View view2131296871;

  @UiThread
  public uploadVoiceRecord_ViewBinding(uploadVoiceRecord target) {
    // Uses the decor view as the root, so setContentView() must have run first, as it does in
    // onCreate().
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public uploadVoiceRecord_ViewBinding(final uploadVoiceRecord target, View source) {
    this.target = target;

    View view;
    target.recordTxtView = Utils.findRequiredViewAsType(source, R.id.recordTxtViewId, "field 'recordTxtView'", TextView.class);
    target.VoiceUploadDescription = Utils.findRequiredViewAsType(source, R.id.VoiceUploadDescriptionId, "field 'VoiceUploadDescription'", EditText.class);
    view = Utils.findRequiredView(source, R.id.uploadRecordBtnId, "method 'onClick'");
    // view2131296871 holds the upload button so unbind() can detach its listener.
    view2131296871 = view;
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
    uploadVoiceRecord target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordTxtView = null;
    target.VoiceUploadDescription = null;

    view2131296871.setOnClickListener(null);
    view2131296871 = null;
  }
}
