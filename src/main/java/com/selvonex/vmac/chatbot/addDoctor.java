/*
 * Runs the screen where a user adds a doctor to their own list in the Firebase Realtime Database.
 * onCreate inflates the layout, binds the five EditText fields and prepares the database reference
 * and progress dialog, so it must run before any click. onClick checks that every field is filled,
 * then builds a MyDoctorsModel from the fields and the "displayName" intent extra. It pushes the
 * model under "User Doctor's"/<displayName> and shows a toast from the success or failure
 * listener, which also closes the dialog. The options menu is inflated but its search item does
 * nothing here.
 */
package com.selvonex.vmac.chatbot;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.selvonex.vmac.chatbot.model.MyDoctorsModel;
import com.melsavo.ktoastlib.KToast;

import java.util.HashMap;
import java.util.Map;

public class addDoctor extends AppCompatActivity {
    @BindView(R.id.addDoctorNameId)
    EditText doctorName;
    @BindView(R.id.addDoctorAddressId)
    EditText doctorAddress;
    @BindView(R.id.addDoctorPhoneId)
    EditText doctorPhone;
    @BindView(R.id.addDoctorSpecificationId)
    EditText doctorSpecification;
    @BindView(R.id.addDoctorIDId)
    EditText doctorId;

    /**
     * Shared between onCreate, which sets them, and onClick, which uses them. onClick assumes
     * onCreate has already run.
     */
    FirebaseDatabase database;
    DatabaseReference myRef;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_doctor);
        setTitle("Add Doctor");
        // Must follow setContentView: binding looks up required views in the inflated layout, and
        // none of them exist before it.
        ButterKnife.bind(this);
        database = FirebaseDatabase.getInstance();
        // Top-level node for every user's doctors. onClick adds a child per user, named by the
        // "displayName" extra, under this reference.
        myRef = database.getReference("User Doctor's");
        setTitle("Add Doctor");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Adding Doctor please wait .");
        // The dialog cannot be dismissed by the user while the write is pending. Only the success
        // or failure listener or the catch block closes it.
        progressDialog.setCancelable(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The search item is consumed here without any action. Returning true stops the event
            // from reaching the superclass.
            case R.id.searchId:
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.item, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing the activity, so the slide-left
        // transition applies to leaving this screen.
        Animatoo.animateSlideLeft(addDoctor.this);
    }

    @OnClick(R.id.addDoctorBtnIt)
    public void onClick(View view) {
        // Every check runs instead of stopping at the first failure, so all empty fields show
        // their error together. For example, an empty name and an empty phone each get a message
        // from one click.
        boolean hasError = false;
        // Only zero length counts as empty. A field holding two spaces has length 2 and passes.
        if (doctorName.getText().toString().length() == 0) {
            doctorName.setError("Please Enter Doctor Name");
            hasError = true;
        }
        if (doctorAddress.getText().toString().length() == 0) {
            doctorAddress.setError("Please Enter Doctor Address");
            hasError = true;
        }
        if (doctorPhone.getText().toString().length() == 0) {
            doctorPhone.setError("Please Enter Doctor Phone");
            hasError = true;
        }
        if (doctorSpecification.getText().toString().length() == 0) {
            doctorSpecification.setError("Please Enter Doctor Specification");
            hasError = true;
        }
        if (doctorId.getText().toString().length() == 0) {
            doctorId.setError("Please Enter Doctor Id");
            hasError = true;
        }
        if (!hasError) {
            try {
                progressDialog.show();
                Map<String, Object> stringObjectMap = new HashMap<>();
                stringObjectMap.put("Doctor Name", "" + doctorName.getText().toString().toLowerCase());
                stringObjectMap.put("Doctor Address", "" + doctorAddress.getText().toString());
                stringObjectMap.put("Doctor Phone", "" + doctorPhone.getText().toString());
                stringObjectMap.put("Doctor Specification", "" + doctorSpecification.getText().toString());
                stringObjectMap.put("Doctor Id", "" + doctorId.getText().toString());
                // Built from the raw field text, so case is kept as typed. The "displayName" extra
                // is passed as the last constructor argument.
                MyDoctorsModel myDoctorsModel = new MyDoctorsModel(doctorName.getText().toString(), doctorAddress.getText().toString(), doctorPhone.getText().toString(), doctorSpecification.getText().toString(), getIntent().getStringExtra("displayName"));
                myDoctorsModel.setDoctorId(doctorId.getText().toString());

                // push() creates a new unique child key on every call. The form is not cleared
                // after success, so pressing the button again stores a second entry rather than
                // overwriting the first.
                myRef.getRef()
                        .child(getIntent().getStringExtra("displayName"))
                        .push().setValue(myDoctorsModel)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                KToast.successToast(addDoctor.this, "Doctor Added Successfully", Gravity.BOTTOM, 1000);
                                progressDialog.dismiss();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                KToast.errorToast(addDoctor.this, "Create Fail \n" + e.getMessage(), Gravity.BOTTOM, 1000);
                                progressDialog.dismiss();
                            }
                        });
            } catch (Exception e) {
                // This only catches exceptions thrown while the write is being set up. The outcome
                // of the write itself arrives through the listeners above.
                KToast.errorToast(addDoctor.this, "Create Fail \n" + e.getMessage(), Gravity.BOTTOM, 1000);
                progressDialog.dismiss();
            }
        }
    }
}
