/*
 * Connects an addMedicalRecord activity to its layout. It binds an image, a description EditText
 * and a text view for detected text, and wires two click handlers. Tapping the image calls
 * onClick, and tapping the upload button calls upload. The constructor sets everything up, and
 * unbind clears the three fields and both listeners and may run only once.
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

public class addMedicalRecord_ViewBinding implements Unbinder {
  private addMedicalRecord target;

  private View view7f090266;

  private View view7f090265;

  @UiThread
  public addMedicalRecord_ViewBinding(addMedicalRecord target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public addMedicalRecord_ViewBinding(final addMedicalRecord target, View source) {
    this.target = target;

    View view;
    // The image is both a field and a click target, so it is looked up once as a plain View and
    // then cast for the field. The uncast reference is kept for the listener.
    view = Utils.findRequiredView(source, R.id.uploadMedicalRecordImageId, "field 'uploadMedicalRecordImage' and method 'onClick'");
    target.uploadMedicalRecordImage = Utils.castView(view, R.id.uploadMedicalRecordImageId, "field 'uploadMedicalRecordImage'", CircleImageView.class);
    view7f090266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.MedicalRecordUploadDescription = Utils.findRequiredViewAsType(source, R.id.MedicalRecordUploadDescriptionId, "field 'MedicalRecordUploadDescription'", EditText.class);
    target.textDetectedOCR = Utils.findRequiredViewAsType(source, R.id.textDetectedOCRId, "field 'textDetectedOCR'", TextView.class);
    // The upload button is not stored in any activity field. Only this binding holds it, so that
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.uploadDescriptionBtnId, "method 'upload'");
    view7f090265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    addMedicalRecord target = this.target;
    // Fails on a second call rather than clearing an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uploadMedicalRecordImage = null;
    target.MedicalRecordUploadDescription = null;
    target.textDetectedOCR = null;

    // Both click listeners are removed, one per view bound in the constructor.
    view7f090266.setOnClickListener(null);
    view7f090266 = null;
    view7f090265.setOnClickListener(null);
    view7f090265 = null;
  }
}
