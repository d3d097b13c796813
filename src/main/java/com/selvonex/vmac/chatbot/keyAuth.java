/*
 * Checks a patient key before showing records. onClick shows a progress dialog, reads the "Patient
 * Key's" entry for the displayName intent extra from Firebase once, and compares its "key" child
 * with the typed text. A match opens myMedicalRecord for that name with deleteButtonView set to
 * "false"; anything else shows an error, and every callback branch dismisses the dialog.
 */
package com.selvonex.vmac.chatbot;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melsavo.ktoastlib.KToast;

public class keyAuth extends AppCompatActivity {

    @BindView(R.id.patientKeyTxtId)
    EditText patientKeyTxt;

    /**
     * Created once in onCreate and reused for each validation attempt.
     */
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_auth);
        ButterKnife.bind(this);

        progressDialog = new ProgressDialog(this);
    }

    @OnClick(R.id.checkKeyBtnId)
    public void onClick(View view) {

        progressDialog.setTitle("Validating");
        progressDialog.setMessage("please wait until validate key ... ");
        progressDialog.show();

        // A single-value listener reads the node once and then detaches, so later changes to the
        // stored key do not rerun this check.
        FirebaseDatabase.getInstance().getReference().child("Patient Key's")
                .child(getIntent().getStringExtra("displayName")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange( @NonNull DataSnapshot dataSnapshot) {

                // getValue returns null when the node or its key child does not exist, which the
                // null test below turns into "Invalid Key".
                Object storedKey = dataSnapshot.child("key").getValue();

                // The comparison is exact and case-sensitive, so a stored "AB12" does not match a
                // typed "ab12".
                if (storedKey != null && storedKey.toString().equals(patientKeyTxt.getText().toString())) {

                    Intent intent = new Intent(keyAuth.this, myMedicalRecord.class);
                    intent.putExtra("displayName", getIntent().getStringExtra("displayName"));
                    // The flag is passed as the string "false", not as a boolean extra.
                    intent.putExtra("deleteButtonView", "false");
                    startActivity(intent);
                    Animatoo.animateZoom(keyAuth.this);
                    progressDialog.dismiss();
                    KToast.successToast(keyAuth.this, "Key Validate Success", Gravity.BOTTOM, 1000);

                } else {
                    progressDialog.dismiss();
                    KToast.errorToast(keyAuth.this, "Invalid Key", Gravity.BOTTOM, 1000);
                }
            }

            @Override
            public void onCancelled( @NonNull DatabaseError databaseError) {
                // Called when the read is refused or fails; the dialog is closed and the
                // database's message is shown.
                progressDialog.dismiss();
                KToast.errorToast(keyAuth.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSlideLeft(this);
    }

}
