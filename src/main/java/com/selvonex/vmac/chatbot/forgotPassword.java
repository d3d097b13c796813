/*
 * Sends a Firebase password-reset e-mail to the address entered. A progress dialog is shown while
 * the request runs, and a toast reports whether it succeeded or failed.
 */
package com.selvonex.vmac.chatbot;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.melsavo.ktoastlib.KToast;

public class forgotPassword extends AppCompatActivity {

    @BindView(R.id.emailForgotPasswordId)
    EditText emailForgotPassword;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);

        // Created once and reused on every tap; its message is set just before it is shown.
        progressDialog = new ProgressDialog(this);
    }

    @OnClick(R.id.getForgotPasswordBtnId)
    public void onClick(View view) {

        // Only an empty field is rejected. Text made only of spaces passes this check.
        if (emailForgotPassword.getText().toString().length() == 0) {
            KToast.errorToast(forgotPassword.this, "Please Enter E-Mail Address", Gravity.BOTTOM, 1000);
        } else {
            progressDialog.setMessage("Password sending please wait");
            progressDialog.show();

            // The address is sent exactly as typed, without trimming. The result arrives
            // asynchronously in onComplete.
            FirebaseAuth.getInstance().sendPasswordResetEmail(emailForgotPassword.getText().toString())
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Both branches close the dialog. The failure toast is the same
                            // whatever the cause.
                            if (task.isSuccessful()) {
                                KToast.successToast(forgotPassword.this, "Password Sent Successfully", Gravity.BOTTOM, 1000);
                                progressDialog.dismiss();
                            } else {
                                KToast.errorToast(forgotPassword.this, "Please Check Account or Internet Connection ", Gravity.BOTTOM, 1000);
                                progressDialog.dismiss();
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // The slide animation is applied after the default Back handling.
        super.onBackPressed();
        Animatoo.animateSlideLeft(forgotPassword.this);
    }
}
