/*
 * Collects a sign-up form, checks it, and registers the person through three chained asynchronous
 * steps, each run only when the one before succeeds: a query of the "Sign Up Accounts" node for
 * the same user name, creation of a Firebase Authentication account, and a verification email.
 * Only after that email is sent is the profile map written under the new user's id. The two radio
 * groups fill PersonType and GenderType, which set the form hints and the stored keys. Once the
 * progress dialog is shown, every failure path closes it and shows an error toast.
 */
package com.selvonex.vmac.chatbot;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melsavo.ktoastlib.KToast;

import java.util.HashMap;
import java.util.Map;

public class signUp extends AppCompatActivity {

    @BindView(R.id.radioGroupTypeId)
    RadioGroup radioGroupType;
    @BindView(R.id.radioGroupGenderId)
    RadioGroup radioGroupGender;
    @BindView(R.id.firstChooseId)
    EditText firstChoose;
    @BindView(R.id.secondChooseId)
    EditText secondChoose;
    @BindView(R.id.userNameId)
    EditText userName;
    @BindView(R.id.emailId)
    EditText email;
    @BindView(R.id.passwordId)
    EditText password;
    @BindView(R.id.ageId)
    EditText age;
    /**
     * Hold the label of the checked gender and role buttons; both start empty and are stored as
     * they are by sendVerificationEmail(), so an untouched group saves an empty string.
     */
    String GenderType="";
    String PersonType="";
    ProgressDialog progressDialog;
    private FirebaseAuth mAuth;
    FirebaseDatabase database;
    DatabaseReference myRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        mAuth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance();
        // Profiles are written here keyed by the auth user id, and click() queries the same node
        // for the user name.
        myRef = database.getReference("Sign Up Accounts");
        progressDialog = new ProgressDialog(this);
        // Binding has to come before the listeners below, since the radio groups and text fields
        // stay null until ButterKnife assigns them.
        ButterKnife.bind(this);
        radioGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's text is compared with fixed labels, so a branch fires only
                // when the layout text is exactly "Doctor" or "Patient"; any other label leaves
                // the hints and PersonType as they were.
                RadioButton checkedRadioButton = findViewById(radioGroupType.getCheckedRadioButtonId());
                if (checkedRadioButton.getText().toString().equals("Doctor")) {
                    firstChoose.setHint("Specialize in");
                    secondChoose.setHint("specialize card number");
                    PersonType="Doctor";
                }
                if (checkedRadioButton.getText().toString().equals("Patient")) {
                    firstChoose.setHint("Illness Name");
                    secondChoose.setHint("Illness State");
                    PersonType="Patient";
                }
            }
        });
        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // As with the role group, GenderType changes only for the exact labels "Male" and
                // "Female".
                RadioButton checkedRadioButton = findViewById(radioGroupGender.getCheckedRadioButtonId());
                if (checkedRadioButton.getText().toString().equals("Male")) {
                    GenderType="Male";
                }
                if (checkedRadioButton.getText().toString().equals("Female")) {
                    GenderType="Female";
                }
            }
        });
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Called after super.onBackPressed() has finished the activity, so the slide applies to
        // the screen being closed.
        Animatoo.animateSlideLeft(this);
    }
    /**
     * The binding class routes taps on the sign-up button here.
     */
    @OnClick(R.id.signUpData)
    public void click(View view)
    {
        // The checks are independent ifs, not a chain, so every bad field is marked in one tap;
        // for example a 5-character password and an empty age both get an error at once.
        if(email.getText().toString().length()==0) {
            email.setError("Please Enter E-Mail");
        }
        if(password.getText().toString().length()<6) {
            password.setError("Password at least 6 letters or numbers");
        }
        if(userName.getText().toString().length()==0) {
            userName.setError("Please Enter User Name");
        }
        if(age.getText().toString().length()==0) {
            age.setError("Please Enter Age");
        }
        if(firstChoose.getText().toString().length()==0) {
            firstChoose.setError("Please Select Type Then Fill Blank");
        }
        // The submit branch is the else of this check, so sign-up starts only when secondChoose is
        // filled and the earlier conditions hold again; the gender and role groups are not
        // checked.
        if(secondChoose.getText().toString().length()==0) {
            secondChoose.setError("Please Select Type Then Fill Blank");
        }
        else if(email.getText().toString().length()!=0 && password.getText().toString().length()>=6 && userName.getText().toString().length()!=0 && age.getText().toString().length()!=0 && firstChoose.getText().toString().length()!=0){
            progressDialog.setTitle("Signing Up ....");
            progressDialog.setMessage("Please Wait Until Sign Up .");
            progressDialog.show();
            // Matches on the "UserName" child that sendVerificationEmail() writes, so the two key
            // names must stay the same; a single-value listener reads once and stops listening.
            FirebaseDatabase.getInstance().getReference().child("Sign Up Accounts").orderByChild("UserName").equalTo(userName.getText().toString()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // exists() is true when at least one stored profile has exactly this user
                    // name, and that blocks the sign-up.
                    if(dataSnapshot.exists())
                    {
                        progressDialog.dismiss();
                        KToast.errorToast(signUp.this,"Please change your name",Gravity.BOTTOM, 1000);
                    }
                    else
                    {
                        // On success this call also signs the new user in, which is what lets
                        // sendVerificationEmail() use getCurrentUser(); passing the activity
                        // scopes the listener to its lifecycle.
                        mAuth.createUserWithEmailAndPassword(email.getText().toString(), password.getText().toString())
                                .addOnCompleteListener(signUp.this, new OnCompleteListener<AuthResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<AuthResult> task) {
                                        if (task.isSuccessful()) {
                                            sendVerificationEmail();
                                        }
                                        else {
                                            progressDialog.dismiss();
                                            KToast.errorToast(signUp.this,"Sign Up Failed",Gravity.BOTTOM, 1000);
                                        }
                                    }
                                });
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    progressDialog.dismiss();
                    KToast.errorToast(signUp.this,"Sign Up Failed",Gravity.BOTTOM, 1000);
                }
            });
        }
    }
    // Sent Verify E-Mail
    private void sendVerificationEmail()
    {
        // The profile is written only if the verification email was sent, so a failed send leaves
        // an auth account with no entry under "Sign Up Accounts".
        FirebaseAuth.getInstance()
                .getCurrentUser()
                .sendEmailVerification()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {

                            // The uid becomes the profile's key; every form value is stored as the
                            // raw text typed, age included as a string.
                            String userId = mAuth.getCurrentUser().getUid();
                            Map<String,Object> SignUpInformation=new HashMap<>();
                            SignUpInformation.put("UserName",userName.getText().toString());
                            SignUpInformation.put("E-Mail",email.getText().toString());
                            SignUpInformation.put("Gender",GenderType);
                            SignUpInformation.put("PersonType",PersonType);
                            SignUpInformation.put("Age",age.getText().toString());
                            SignUpInformation.put("photo","not available now");
                            // Only one pair of keys is added, chosen by PersonType; if no role was
                            // picked, neither choice field is stored.
                            if(PersonType.equals("Doctor"))
                            {
                                SignUpInformation.put("Specialize in",firstChoose.getText().toString());
                                SignUpInformation.put("specialize card number",secondChoose.getText().toString());
                            }
                            if(PersonType.equals("Patient"))
                            {
                                SignUpInformation.put("Illness Name",firstChoose.getText().toString());
                                SignUpInformation.put("Illness State",secondChoose.getText().toString());
                            }
                            // Success is shown only once the database accepts the profile.
                            myRef.getRef().child(userId).setValue(SignUpInformation).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    // Dismissed before the result is checked, so the dialog closes
                                    // on both success and failure.
                                    progressDialog.dismiss();
                                    if (task.isSuccessful())
                                        KToast.successToast(signUp.this,"Account Created Successfully\nPlease verify with your account",Gravity.BOTTOM, 1000);
                                    else
                                        KToast.errorToast(signUp.this,"Sign Up Failed",Gravity.BOTTOM, 1000);
                                }
                            });
                        }
                        else
                        {
                            progressDialog.dismiss();
                            KToast.errorToast(signUp.this,"Sign Up Failed",Gravity.BOTTOM, 1000);
                        }
                    }
                });

    }
}
