/*
 * Binds the login screen's email and password fields and five clickable views, each click passed
 * through a debouncing listener to one method on the target. The constructor looks up every view
 * in the given source view, so the layout must already be in place. unbind() clears the target's
 * fields and every listener, and it may run only once.
 */
package com.selvonex.vmac.chatbot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Wires login's two fields and its five click handlers to the layout views; unbind() reverses it.
 */
public class login_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() sets it to null, and that is how a second unbind() is detected.
   */
  private login target;

  private View signInBtn;

  private View gotoSignUpBtn;

  private View googleSignIn;

  private View facebookLogIn;

  private View gotoForgotPassword;

  @UiThread
  public login_ViewBinding(login target) {
    // Uses the window's whole decor view as the source, so setContentView must have run before
    // this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public login_ViewBinding(final login target, View source) {
    this.target = target;

    View view;
    target.email = Utils.findRequiredViewAsType(source, R.id.emailSignUpId, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.passwordSignUpId, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.loginSignInBtnId, "method 'click'");
    signInBtn = view;
    // The debouncing listener drops repeat clicks that arrive too close together, so a double tap
    // on sign-in calls click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signUpGotoSignUpBtnId, "method 'onClick2'");
    gotoSignUpBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewSignIn, "method 'SignIn'");
    googleSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SignIn(p0);
      }
    });
    // login_with_facebook() takes no view, so the click is forwarded without one.
    view = Utils.findRequiredView(source, R.id.facebookLogInId, "method 'login_with_facebook'");
    facebookLogIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login_with_facebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPasswordGotoempty, "method 'gotoForgotPassword'");
    gotoForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoForgotPassword(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    login target = this.target;
    // A second call fails here, because the first call already set the field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are released, so the binding counts as unbound even if a later step
    // throws.
    this.target = null;

    target.email = null;
    target.password = null;

    // Each anonymous listener holds the target, so removing it stops the view from keeping the
    // activity alive.
    signInBtn.setOnClickListener(null);
    signInBtn = null;
    gotoSignUpBtn.setOnClickListener(null);
    gotoSignUpBtn = null;
    googleSignIn.setOnClickListener(null);
    googleSignIn = null;
    facebookLogIn.setOnClickListener(null);
    facebookLogIn = null;
    gotoForgotPassword.setOnClickListener(null);
    gotoForgotPassword = null;
  }
}
