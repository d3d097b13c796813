/*
 * Runs the screen for recording a prescription description with an alarm time, stored in the
 * Firebase Realtime Database. onCreate binds the three fields and asks for the SET_ALARM
 * permission with request code 1. The answer arrives in onRequestPermissionsResult. onClick parses
 * the hour and minute as integers and accepts only a valid time of day. It then pushes a map of
 * strings, including the "DoctorName" and "displayName" intent extras, under "Description Record
 * With Alarm"/<displayName>. A toast from the success or failure listener reports the outcome and
 * closes the progress dialog.
 */
package com.selvonex.vmac.chatbot;

import android.Manifest;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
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
import com.google.firebase.database.FirebaseDatabase;
import com.melsavo.ktoastlib.KToast;

import java.util.HashMap;
import java.util.Map;

public class addMedicalRecordWithAlarm extends AppCompatActivity {
    @BindView(R.id.addDescriptionId)
    EditText addDescription;
    @BindView(R.id.addHourId)
    EditText addHour;
    @BindView(R.id.addMinuteId)
    EditText addMinute;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medical_record_with_alarm);
        ButterKnife.bind(this);
        // Request code 1 is the case that onRequestPermissionsResult handles.
        ActivityCompat.requestPermissions(addMedicalRecordWithAlarm.this, new String[]{Manifest.permission.SET_ALARM}, 1);
        // The dialog's message is set in onClick before each show. The dialog keeps the default
        // cancelable setting, so the user can dismiss it.
        progressDialog = new ProgressDialog(this);
    }

    @OnClick(R.id.addMedicalRecordBtnIt)
    public void onClick(View view) {
        int hour;
        int minute;
        try {
            // parseInt throws on empty text, on any non-digit character and on values beyond the
            // int range. For example, "7a" or " 7" leads to the "Invalid Time" toast.
            hour = Integer.parseInt(addHour.getText().toString());
            minute = Integer.parseInt(addMinute.getText().toString());
        } catch (NumberFormatException e) {
            KToast.warningToast(addMedicalRecordWithAlarm.this, "Invalid Time", Gravity.BOTTOM, 4000);
            return;
        }
        // A time of the day: for example, 23:59 passes, while an hour of 24, a minute of 60 or a
        // negative value is rejected.
        if (hour >= 0 && hour <= 23 && minute >= 0 && minute <= 59) {
            try {
                progressDialog.setMessage("Please wait ...");
                progressDialog.show();
                Map<String, String> prescriptionWithAlarm = new HashMap<>();
                // The description is not checked, so an empty one is stored as an empty string.
                prescriptionWithAlarm.put("description", addDescription.getText().toString());
                // Stores labelled raw text, not the parsed numbers. For example, hour text "07" is
                // saved as "Hour : 07", and minute text "5" is saved as "Minute : 5".
                prescriptionWithAlarm.put("hour", "Hour : " + addHour.getText().toString());
                prescriptionWithAlarm.put("minute", "Minute : " + addMinute.getText().toString());
                prescriptionWithAlarm.put("doctorName", getIntent().getStringExtra("DoctorName"));
                // The same "displayName" extra is also the child key in the write below, so each
                // record carries the name of the user it is filed under.
                prescriptionWithAlarm.put("currentUser", getIntent().getStringExtra("displayName"));
                FirebaseDatabase.getInstance().getReference().child("Description Record With Alarm")
                        .child(getIntent().getStringExtra("displayName"))
                        .push().setValue(prescriptionWithAlarm).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        KToast.successToast(addMedicalRecordWithAlarm.this, "Prescription Send Successfully ", Gravity.BOTTOM, 1000);
                        progressDialog.dismiss();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        KToast.errorToast(addMedicalRecordWithAlarm.this, "Exception " + e.getMessage(), Gravity.BOTTOM, 1000);
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                KToast.errorToast(addMedicalRecordWithAlarm.this, "Exception " + e.getMessage(), Gravity.BOTTOM, 1000);
                progressDialog.dismiss();
            }
        } else {
            KToast.warningToast(addMedicalRecordWithAlarm.this, "Invalid Time", Gravity.BOTTOM, 4000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Matches the request code passed to requestPermissions in onCreate. Only the first
            // grant result is read, and only when the array is non-empty.
            case 1:
                if (grantResults.length > 0) {
                    int alarmPermission = grantResults[0];
                }
                return;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSlideLeft(addMedicalRecordWithAlarm.this);
    }
}
