/*
 * Runs the screen where a doctor adds a patient to their list in the Firebase Realtime Database.
 * onCreate binds the five EditText fields and prepares the "Doctor Patient's" reference and a
 * non-cancelable progress dialog. onClick checks that every field is filled, then builds a map of
 * the field values plus the "displayName" intent extra. It pushes that map under "Doctor
 * Patient's"/<displayName>/<new key>. The success and failure listeners show a toast and close the
 * dialog.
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melsavo.ktoastlib.KToast;

import java.util.HashMap;
import java.util.Map;

public class addPatient extends AppCompatActivity {
    @BindView(R.id.addPatientNameId)
    EditText patientName;
    @BindView(R.id.addPatientAddressId)
    EditText patientAddress;
    @BindView(R.id.addPatientPhoneId)
    EditText patientPhone;
    @BindView(R.id.addPatientIllnessNameId)
    EditText patientIllnessName;
    @BindView(R.id.addPatientIllnessStateId)
    EditText patientIllnessState;
    FirebaseDatabase database;
    /**
     * Set once in onCreate and reused by every onClick.
     */
    DatabaseReference myRef;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient);
        // Must come after setContentView, since binding needs the inflated views to exist.
        ButterKnife.bind(this);
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("Doctor Patient's");
        setTitle("Add Patient");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Adding Patient please wait .");
        // The dialog cannot be dismissed by the user. It closes in the success or failure listener.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed, so the slide-left transition plays as this screen
        // closes.
        Animatoo.animateSlideLeft(addPatient.this);
    }

    @OnClick(R.id.addPatientBtnIt)
    public void onClick(View view) {
        // All five checks run, so every empty field is marked in one pass instead of only the
        // first.
        boolean hasError = false;
        // Only zero-length text fails. A field holding only spaces is accepted.
        if (patientName.getText().toString().length() == 0){
            patientName.setError("Please Enter Patient Name");
            hasError = true;
        }
        if (patientAddress.getText().toString().length() == 0){
            patientAddress.setError("Please Enter Patient Address");
            hasError = true;
        }
        if (patientPhone.getText().toString().length() == 0){
            patientPhone.setError("Please Enter Patient Phone");
            hasError = true;
        }
        if (patientIllnessName.getText().toString().length() == 0){
            patientIllnessName.setError("Please Enter Patient Illness Name");
            hasError = true;
        }
        if (patientIllnessState.getText().toString().length() == 0){
            patientIllnessState.setError("Please Enter Patient Illness State");
            hasError = true;
        }
        if (!hasError) {
            try {
                progressDialog.show();
                Map<String,Object> myPatientMap=new HashMap<>();
                // Only the name is lowercased. "MixedCase" is stored as "mixedcase", while the
                // other fields keep their typed case.
                myPatientMap.put("Patient Name",""+patientName.getText().toString().toLowerCase());
                myPatientMap.put("Patient Address",""+patientAddress.getText().toString());
                myPatientMap.put("Patient Phone",""+patientPhone.getText().toString());
                myPatientMap.put("Patient Illness Name",""+patientIllnessName.getText().toString());
                myPatientMap.put("Patient Illness State",""+patientIllnessState.getText().toString());
                // Stores the "displayName" extra that is also used as the child key below, so each
                // entry names the user it belongs to.
                myPatientMap.put("currentUser",getIntent().getStringExtra("displayName"));
                myRef.getRef()
                        .child(getIntent().getStringExtra("displayName"))
                        .push().setValue(myPatientMap)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                KToast.successToast(addPatient.this, "Patient Added Successfully", Gravity.BOTTOM, 1000);
                                progressDialog.dismiss();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                KToast.errorToast(addPatient.this, "Create Fail \n" + e.getMessage(), Gravity.BOTTOM, 1000);
                                progressDialog.dismiss();
                            }
                        });
            }
            catch (Exception e) {
                KToast.errorToast(addPatient.this, "Create Fail \n" + e.getMessage(), Gravity.BOTTOM, 1000);
            }
        }
    }
}
