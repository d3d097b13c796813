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
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melsavo.ktoastlib.KToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Profile screen: shows the doctor's patient count and specialisation, and saves edits back under
 * "Sign Up Accounts".
 */
public class doctorProfile extends AppCompatActivity {

    @BindView(R.id.profileNameId)
    TextView profileName;
    @BindView(R.id.profilePatientsId)
    TextView profilePatients;
    @BindView(R.id.profileSpecializeInId)
    EditText profileSpecializeIn;
    @BindView(R.id.profileSpecializeCardNumberId)
    EditText profileSpecializeCardNumber;

    ProgressDialog progressDialog;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_profile);
        ButterKnife.bind(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading profile please wait");
        progressDialog.show();

        mAuth = FirebaseAuth.getInstance();

        profileName.setText(getIntent().getStringExtra("displayName"));


        // Firebase listeners already call back on the main thread, so wrapping the request in
        // runOnUiThread changes nothing about where the callback runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FirebaseDatabase.getInstance().getReference().child("Doctor Patient's").child(getIntent().getStringExtra("displayName"))
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // total number of children under Doctor Patient's
                                Long totalNumberOfPatient = dataSnapshot.getChildrenCount();
                                // The count is the number of direct children of "Doctor
                                // Patient's/<displayName>"; if that node does not exist, it is 0.
                                profilePatients.setText(totalNumberOfPatient.toString());
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                            }
                        });
            }
        });

        // Looks up the account by matching "UserName" to the display name; every match is shown,
        // so the last one wins when names repeat.
        FirebaseDatabase.getInstance().getReference().child("Sign Up Accounts")
                .orderByChild("UserName").equalTo(getIntent().getStringExtra("displayName")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot mChildren : dataSnapshot.getChildren()) {
                    // getValue() is null when a field is missing, and toString() on it would
                    // throw; both fields must be non-empty before either is filled in.
                    if (!mChildren.child("Specialize in").getValue().toString().equals("") &&
                            !mChildren.child("specialize card number").getValue().toString().equals("")) {

                        profileSpecializeIn.setText(mChildren.child("Specialize in").getValue().toString());

                        profileSpecializeCardNumber.setText(mChildren.child("specialize card number").getValue().toString());
                    } else {
                        profileSpecializeIn.setHint("Please fill data");
                        profileSpecializeCardNumber.setHint("Please fill data");
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        // The loads above are asynchronous, so the dialog is dismissed right after the requests
        // are sent, not after the data arrives.
        progressDialog.dismiss();
    }

    @OnClick(com.selvonex.vmac.chatbot.R.id.saveDataId)
    public void saveData(View view) {

        progressDialog.setMessage("Update data please wait ...");
        progressDialog.show();

        FirebaseDatabase.getInstance().getReference().child("Sign Up Accounts")
                .orderByChild("UserName").equalTo(getIntent().getStringExtra("displayName")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                for (DataSnapshot mChildren : dataSnapshot.getChildren()) {

                    Map<String, String> doctorUpdated = new HashMap<>();

                    // getCurrentUser() is null when nobody is signed in, which makes getUid()
                    // throw here.
                    String uid = mAuth.getCurrentUser().getUid();

                    // toString() never returns null, so these checks always pass; a missing field
                    // throws inside them instead.
                    if (mChildren.child("UserName").getValue().toString() != null && mChildren.child("Age").getValue().toString() != null && mChildren.child("E-Mail").getValue().toString() != null &&
                            mChildren.child("Gender").getValue().toString() != null &&
                            mChildren.child("Specialize in").getValue().toString() != null &&
                            mChildren.child("specialize card number").getValue().toString() != null &&
                            mChildren.child("PersonType").getValue().toString() != null) {

                        doctorUpdated.put("UserName", mChildren.child("UserName").getValue().toString());
                        doctorUpdated.put("Age", mChildren.child("Age").getValue().toString());
                        doctorUpdated.put("E-Mail", mChildren.child("E-Mail").getValue().toString());
                        doctorUpdated.put("Gender", mChildren.child("Gender").getValue().toString());

                        // Only the two specialisation fields come from the form; everything else
                        // is copied from the stored record.
                        doctorUpdated.put("Specialize in", profileSpecializeIn.getText().toString());
                        doctorUpdated.put("specialize card number", profileSpecializeCardNumber.getText().toString());

                        doctorUpdated.put("PersonType", mChildren.child("PersonType").getValue().toString());

                        //noinspection ResultOfMethodCallIgnored
                        mChildren.getRef().removeValue();

                        // The old record is removed and the updated one is written under the
                        // current user's uid, so the account moves to that key. On failure the
                        // progress dialog stays open.
                        FirebaseDatabase.getInstance().getReference().child("Sign Up Accounts").child(uid).setValue(doctorUpdated)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        progressDialog.dismiss();
                                        KToast.successToast(doctorProfile.this, "Saved Successfully Account", Gravity.BOTTOM, 4000);

                                    }
                                });
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSlideLeft(this);
    }
}
