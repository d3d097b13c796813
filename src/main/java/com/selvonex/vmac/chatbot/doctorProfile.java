/*
 * Shows and edits the signed-in doctor's profile. On creation it reads once the number of children
 * under "Doctor Patient's"/<displayName>, and once the "Sign Up Accounts" records whose UserName
 * equals the display name, and fills in the patient count and the two specialization fields.
 * Saving looks those records up again and rewrites the current user's record with the edited
 * fields. A single ProgressDialog is shared by both steps: the account read dismisses it after
 * loading, and the write listeners dismiss it after saving.
 */
package com.selvonex.vmac.chatbot;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melsavo.ktoastlib.KToast;

import java.util.HashMap;
import java.util.Map;

public class doctorProfile extends AppCompatActivity {

    /**
     * The four view fields are set by ButterKnife.bind in onCreate and cleared when the binding is
     * unbound.
     */
    @BindView(R.id.profileNameId)
    TextView profileName;
    @BindView(R.id.profilePatientsId)
    TextView profilePatients;
    @BindView(R.id.profileSpecializeInId)
    EditText profileSpecializeIn;
    @BindView(R.id.profileSpecializeCardNumberId)
    EditText profileSpecializeCardNumber;

    /**
     * Reused for both the loading and the saving phase; only its message changes.
     */
    ProgressDialog progressDialog;
    /**
     * Used in saveData to get the signed-in user's uid, which selects the record that gets
     * rewritten.
     */
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_profile);
        // Must run before any bound field is used; until then the view fields are null.
        ButterKnife.bind(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading profile please wait");
        // Shown before both reads start. Only the account read closes it, so the count read can
        // still finish after the dialog is gone.
        progressDialog.show();

        mAuth = FirebaseAuth.getInstance();

        profileName.setText(getIntent().getStringExtra("displayName"));


        // onCreate already runs on the UI thread, so runOnUiThread runs this Runnable at once
        // rather than posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The count is the number of direct children under the doctor's name, taken once
                // and not refreshed when data changes.
                FirebaseDatabase.getInstance().getReference().child("Doctor Patient's").child(getIntent().getStringExtra("displayName"))
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // total number of children under Doctor Patient's
                                Long totalNumberOfPatient = dataSnapshot.getChildrenCount();
                                profilePatients.setText(totalNumberOfPatient.toString());
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                KToast.errorToast(doctorProfile.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
                            }
                        });
            }
        });

        // The query returns every account whose UserName equals the display name. With several
        // matches, each one sets the fields in turn and the last match wins. With none, the loop
        // does nothing and only the dialog is closed.
        FirebaseDatabase.getInstance().getReference().child("Sign Up Accounts")
                .orderByChild("UserName").equalTo(getIntent().getStringExtra("displayName")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot mChildren : dataSnapshot.getChildren()) {
                    // A missing field (getValue() null) counts as empty; both fields must be
                    // non-empty before either is filled in.
                    if (mChildren.child("Specialize in").getValue() != null && mChildren.child("specialize card number").getValue() != null &&
                            !mChildren.child("Specialize in").getValue().toString().equals("") &&
                            !mChildren.child("specialize card number").getValue().toString().equals("")) {

                        profileSpecializeIn.setText(mChildren.child("Specialize in").getValue().toString());

                        profileSpecializeCardNumber.setText(mChildren.child("specialize card number").getValue().toString());
                    } else {
                        // Only the hints change; text already in the fields is left as it is.
                        profileSpecializeIn.setHint("Please fill data");
                        profileSpecializeCardNumber.setHint("Please fill data");
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
                KToast.errorToast(doctorProfile.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
            }
        });
    }

    /**
     * Runs through the binding's click listener on the save button.
     */
    @OnClick(com.selvonex.vmac.chatbot.R.id.saveDataId)
    public void saveData(View view) {

        progressDialog.setMessage("Update data please wait ...");
        progressDialog.show();

        FirebaseDatabase.getInstance().getReference().child("Sign Up Accounts")
                .orderByChild("UserName").equalTo(getIntent().getStringExtra("displayName")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                for (DataSnapshot mChildren : dataSnapshot.getChildren()) {

                    // A new map is built for each matching record, but only the record whose key
                    // is the uid is written.
                    Map<String, String> doctorUpdated = new HashMap<>();

                    String uid = mAuth.getCurrentUser().getUid();

                    // Only the signed-in user's own record (keyed by the uid) with every field is
                    // updated; records of other accounts with the same user name are left alone.
                    if (mChildren.getKey().equals(uid) && mChildren.child("UserName").getValue() != null && mChildren.child("Age").getValue() != null && mChildren.child("E-Mail").getValue() != null &&
                            mChildren.child("Gender").getValue() != null &&
                            mChildren.child("Specialize in").getValue() != null &&
                            mChildren.child("specialize card number").getValue() != null &&
                            mChildren.child("PersonType").getValue() != null) {

                        // setValue replaces the whole node, so the map carries along UserName,
                        // Age, E-Mail, Gender and PersonType from the stored record. Only
                        // "Specialize in" and "specialize card number" take the edited values.
                        doctorUpdated.put("UserName", mChildren.child("UserName").getValue().toString());
                        doctorUpdated.put("Age", mChildren.child("Age").getValue().toString());
                        doctorUpdated.put("E-Mail", mChildren.child("E-Mail").getValue().toString());
                        doctorUpdated.put("Gender", mChildren.child("Gender").getValue().toString());

                        doctorUpdated.put("Specialize in", profileSpecializeIn.getText().toString());
                        doctorUpdated.put("specialize card number", profileSpecializeCardNumber.getText().toString());

                        doctorUpdated.put("PersonType", mChildren.child("PersonType").getValue().toString());

                        // The updated record replaces the old one under the current user's uid; on
                        // failure the old record stays and the error is shown.
                        FirebaseDatabase.getInstance().getReference().child("Sign Up Accounts").child(uid).setValue(doctorUpdated)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        progressDialog.dismiss();
                                        KToast.successToast(doctorProfile.this, "Saved Successfully Account", Gravity.BOTTOM, 4000);

                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        progressDialog.dismiss();
                                        KToast.errorToast(doctorProfile.this, "Exception " + e.getMessage(), Gravity.BOTTOM, 1000);
                                    }
                                });
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
                KToast.errorToast(doctorProfile.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
            }
        });
    }

    /**
     * The slide animation is applied after the default Back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSlideLeft(this);
    }
}
