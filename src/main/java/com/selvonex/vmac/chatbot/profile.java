/*
 * Shows a patient's profile and lets them edit and save their illness name and state, using
 * Firebase Realtime Database. onCreate fills the name and photo from intent extras, then runs
 * three one-shot reads keyed by the "displayName" extra: doctor and medical record counts, and the
 * illness fields from the "Sign Up Accounts" record whose UserName matches. saveData picks a write
 * path from the "signInType" extra. One path overwrites the record stored under the signed-in
 * user's uid; the other two create a record when none matches, or replace each matching record.
 * The single ProgressDialog is shared by loading and saving, and the display name extra joins
 * every query.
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
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class profile extends AppCompatActivity {
    /**
     * Bound by ButterKnife.bind in onCreate, like the other view fields; all of them are null
     * until then. This one receives the image Picasso loads from the "photo" extra.
     */
    @BindView(R.id.profileImageId)
    CircleImageView profireImage;
    @BindView(R.id.profileNameId)
    TextView profileName;
    /**
     * Shows the number of children under the user's node in "User Doctor's".
     */
    @BindView(R.id.profileDoctorsId)
    TextView profileDoctors;
    /**
     * Shows the number of children under the user's node in "User Medical Record's".
     */
    @BindView(R.id.profileMedicalRecordsId)
    TextView profileMedicalRecords;
    /**
     * Editable, so saveData writes whatever the user typed here, not what was loaded.
     */
    @BindView(R.id.profileIllnessStateId)
    EditText profileIllnessState;
    @BindView(R.id.profileIllnessNameId)
    EditText profileIllnessName;
    /**
     * Shared by the profile load and every save branch; each path changes its message before
     * show().
     */
    ProgressDialog progressDialog;
    /**
     * Used only by the "Accounts" save branch, to read the current user's uid.
     */
    private FirebaseAuth mAuth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because bind looks up the views
        // inside it.
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading profile please wait");
        // On the load path, only the callbacks of the "Sign Up Accounts" query below dismiss this
        // dialog.
        progressDialog.show();
        mAuth = FirebaseAuth.getInstance();
        // The same "displayName" extra is the child key for both count lookups and the UserName
        // match in every query.
        profileName.setText(getIntent().getStringExtra("displayName"));
        // Picasso loads the image asynchronously and sets it on the view once it has been fetched.
        Picasso.get().load(getIntent().getStringExtra("photo")).into(profireImage);

        // onCreate already runs on the UI thread, so runOnUiThread runs this block at once. The
        // three reads start in order, but their callbacks may arrive in any order.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A single-value listener fires once with the current data and then detaches, so
                // the count is not refreshed if the data changes later.
                FirebaseDatabase.getInstance().getReference().child("User Doctor's")
                        .child(getIntent().getStringExtra("displayName"))
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // getChildrenCount counts only direct children. For example, a
                                // node with three doctor entries shows "3", and a missing node
                                // gives 0 and shows "0".
                                Long count = dataSnapshot.getChildrenCount();
                                profileDoctors.setText(count.toString());
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                // Failure only shows a toast; the dialog stays up until the
                                // accounts query finishes.
                                KToast.errorToast(profile.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
                            }
                        });

                // Same pattern as the doctor count, applied to the medical records node.
                FirebaseDatabase.getInstance().getReference().child("User Medical Record's")
                        .child(getIntent().getStringExtra("displayName"))
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                Long count = dataSnapshot.getChildrenCount();
                                profileMedicalRecords.setText(count.toString());

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                KToast.errorToast(profile.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
                            }
                        });
                // Filters accounts by UserName equal to the display name. The result's children
                // are the matching records, which may be zero, one or several.
                FirebaseDatabase.getInstance().getReference()
                        .child("Sign Up Accounts").orderByChild("UserName")
                        .equalTo(getIntent().getStringExtra("displayName"))
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // With several matches, each one overwrites the boxes, so the last
                                // record read is what stays visible.
                                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                    // Both fields must be present and non-empty to be shown. For
                                    // example, Illness Name "Flu" with Illness State "" sets hints
                                    // on both boxes and leaves their text unchanged.
                                    if (postSnapshot.child("Illness Name").getValue() == null || postSnapshot.child("Illness State").getValue() == null
                                            || postSnapshot.child("Illness Name").getValue().toString().equals("")
                                            || postSnapshot.child("Illness State").getValue().toString().equals("")) {
                                        profileIllnessName.setHint("Please fill data");
                                        profileIllnessState.setHint("Please fill data");
                                    } else {
                                        profileIllnessName.setText(postSnapshot.child("Illness Name").getValue().toString());
                                        profileIllnessState.setText(postSnapshot.child("Illness State").getValue().toString());
                                    }
                                }
                                // Runs even when nothing matched, so the dialog always closes
                                // after a successful read.
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                // Closes the dialog on a failed read as well, so the screen is not
                                // left blocked.
                                progressDialog.dismiss();
                                KToast.errorToast(profile.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
                            }
                        });
            }
        });
    }

    /**
     * Bound to the save button through the binding class. The "signInType" extra selects one of
     * three branches, and any other value writes nothing.
     */
    @OnClick(R.id.saveDataId)
    public void saveData(View view) {
        if (getIntent().getStringExtra("signInType").equals("Accounts")) {


            // Reuses the shared dialog with a save message.
            progressDialog.setMessage("Update data please wait ...");
            progressDialog.show();
            // Finds accounts by display name; the uid check below narrows them to the user's own
            // record.
            FirebaseDatabase.getInstance().getReference()
                    .child("Sign Up Accounts").orderByChild("UserName")
                    .equalTo(getIntent().getStringExtra("displayName"))
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                // A fresh map for each candidate record, so values never carry
                                // over between records.
                                Map<String, String> map = new HashMap<String, String>();

                                // Only a record whose key equals this uid is rewritten, so two
                                // accounts with the same UserName cannot overwrite each other.
                                String idKey = mAuth.getCurrentUser().getUid();
                                // All seven children must exist; a record missing any of them is
                                // skipped without a message.
                                if (postSnapshot.getKey().equals(idKey)
                                        && postSnapshot.child("UserName").getValue() != null
                                        && postSnapshot.child("Age").getValue() != null
                                        && postSnapshot.child("E-Mail").getValue() != null
                                        && postSnapshot.child("Gender").getValue() != null
                                        && postSnapshot.child("Illness Name").getValue() != null
                                        && postSnapshot.child("Illness State").getValue() != null
                                        && postSnapshot.child("PersonType").getValue() != null) {
                                    // Stored values are copied back as strings, while the two
                                    // illness entries come from the edit boxes.
                                    map.put("UserName", postSnapshot.child("UserName").getValue().toString());
                                    map.put("Age", postSnapshot.child("Age").getValue().toString());
                                    map.put("E-Mail", postSnapshot.child("E-Mail").getValue().toString());
                                    map.put("Gender", postSnapshot.child("Gender").getValue().toString());
                                    map.put("Illness Name", profileIllnessName.getText().toString());
                                    map.put("Illness State", profileIllnessState.getText().toString());
                                    map.put("PersonType", postSnapshot.child("PersonType").getValue().toString());
                                    // setValue replaces the whole node at Sign Up Accounts/<uid>,
                                    // so any child not put in the map is removed.
                                    FirebaseDatabase.getInstance().getReference()
                                            .child("Sign Up Accounts")
                                            .child(idKey)
                                            .setValue(map)
                                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    // On success, a toast appears and the shared dialog
                                                    // is dismissed.
                                                    KToast.successToast(profile.this, "Saved Successfully Account", Gravity.BOTTOM, 4000);

                                                    progressDialog.dismiss();
                                                }
                                            })
                                            .addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(@NonNull Exception e) {
                                                    KToast.errorToast(profile.this, "Exception " + e.getMessage(), Gravity.BOTTOM, 1000);
                                                    progressDialog.dismiss();
                                                }
                                            });

                                }
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            KToast.errorToast(profile.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
                        }
                    });
            progressDialog.dismiss();
        } else if (getIntent().getStringExtra("signInType").equals("G-Mail")) {
            progressDialog.setMessage("Update data please wait ...");
            progressDialog.show();
            FirebaseDatabase.getInstance().getReference()
                    .child("Sign Up Accounts").orderByChild("UserName")
                    .equalTo(getIntent().getStringExtra("displayName"))
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // No account has this UserName yet, so a new record is built from the
                            // intent extras and the edit boxes.
                            if (!dataSnapshot.exists()) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("UserName", getIntent().getStringExtra("displayName"));
                                map.put("E-Mail", getIntent().getStringExtra("email"));
                                map.put("Illness Name", profileIllnessName.getText().toString());
                                map.put("Illness State", profileIllnessState.getText().toString());
                                map.put("photo", getIntent().getStringExtra("photo"));
                                // profileType records which sign-in path created the record, and
                                // PersonType is always set to "Patient" here.
                                map.put("profileType", "G-Mail");
                                map.put("PersonType", "Patient");

                                // push() creates a new unique child key, so this always adds a
                                // record rather than overwriting one.
                                FirebaseDatabase.getInstance().getReference()
                                        .child("Sign Up Accounts")
                                        .push()
                                        .setValue(map)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                KToast.successToast(profile.this, "Saved Successfully G-Mail", Gravity.BOTTOM, 4000);

                                                progressDialog.dismiss();
                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                KToast.errorToast(profile.this, "Exception " + e.getMessage(), Gravity.BOTTOM, 1000);
                                                progressDialog.dismiss();
                                            }
                                        });
                            } else {
                                // Every matching record is replaced, so several records with the
                                // same UserName each get a replacement.
                                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                    Map<String, String> map = new HashMap<String, String>();

                                    // All five children must exist; a record missing any of them
                                    // is left as it is.
                                    if (postSnapshot.child("UserName").getValue() != null
                                            && postSnapshot.child("E-Mail").getValue() != null
                                            && postSnapshot.child("Illness Name").getValue() != null
                                            && postSnapshot.child("Illness State").getValue() != null
                                            && postSnapshot.child("photo").getValue() != null) {
                                        map.put("UserName", postSnapshot.child("UserName").getValue().toString());
                                        map.put("E-Mail", postSnapshot.child("E-Mail").getValue().toString());
                                        map.put("Illness Name", profileIllnessName.getText().toString());
                                        map.put("Illness State", profileIllnessState.getText().toString());
                                        // The photo is taken from the intent extra, not from the
                                        // stored record.
                                        map.put("photo", getIntent().getStringExtra("photo"));
                                        map.put("profileType", "G-Mail");
                                        map.put("PersonType", "Patient");
                                        // The old record is removed and a copy is pushed under a
                                        // fresh key, so the record's key changes on every save.
                                        postSnapshot.getRef().removeValue();
                                        FirebaseDatabase.getInstance().getReference()
                                                .child("Sign Up Accounts")
                                                .push()
                                                .setValue(map)
                                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        KToast.successToast(profile.this, "Saved Successfully G-Mail", Gravity.BOTTOM, 4000);

                                                        progressDialog.dismiss();
                                                    }
                                                })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        KToast.errorToast(profile.this, "Exception " + e.getMessage(), Gravity.BOTTOM, 1000);
                                                        progressDialog.dismiss();
                                                    }
                                                });
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            KToast.errorToast(profile.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
                        }
                    });
            progressDialog.dismiss();
        } else if (getIntent().getStringExtra("signInType").equals("Facebook")) {
            progressDialog.setMessage("Update data please wait ...");
            progressDialog.show();
            FirebaseDatabase.getInstance().getReference()
                    .child("Sign Up Accounts").orderByChild("UserName")
                    .equalTo(getIntent().getStringExtra("displayName"))
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // No match: a new record is created from the intent extras.
                            if (!dataSnapshot.exists()) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("UserName", getIntent().getStringExtra("displayName"));
                                map.put("E-Mail", getIntent().getStringExtra("email"));
                                map.put("Illness Name", profileIllnessName.getText().toString());
                                map.put("Illness State", profileIllnessState.getText().toString());
                                map.put("photo", getIntent().getStringExtra("photo"));
                                map.put("profileType", "Facebook");
                                map.put("PersonType", "Patient");

                                FirebaseDatabase.getInstance().getReference()
                                        .child("Sign Up Accounts")
                                        .push()
                                        .setValue(map)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                KToast.successToast(profile.this, "Saved Successfully Facebook", Gravity.BOTTOM, 4000);

                                                progressDialog.dismiss();
                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                KToast.errorToast(profile.this, "Exception " + e.getMessage(), Gravity.BOTTOM, 1000);
                                                progressDialog.dismiss();
                                            }
                                        });
                            } else {
                                // One or more matches: each is deleted and pushed again under a
                                // new key.
                                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                    Map<String, String> map = new HashMap<String, String>();

                                    if (postSnapshot.child("UserName").getValue() != null
                                            && postSnapshot.child("E-Mail").getValue() != null
                                            && postSnapshot.child("Illness Name").getValue() != null
                                            && postSnapshot.child("Illness State").getValue() != null
                                            && postSnapshot.child("photo").getValue() != null) {
                                        map.put("UserName", postSnapshot.child("UserName").getValue().toString());
                                        map.put("E-Mail", postSnapshot.child("E-Mail").getValue().toString());
                                        map.put("Illness Name", profileIllnessName.getText().toString());
                                        map.put("Illness State", profileIllnessState.getText().toString());
                                        map.put("photo", getIntent().getStringExtra("photo"));
                                        map.put("profileType", "Facebook");
                                        map.put("PersonType", "Patient");
                                        // Deletes the old node; the replacement below gets a new
                                        // push key.
                                        postSnapshot.getRef().removeValue();
                                        FirebaseDatabase.getInstance().getReference()
                                                .child("Sign Up Accounts")
                                                .push()
                                                .setValue(map)
                                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        KToast.successToast(profile.this, "Saved Successfully Facebook", Gravity.BOTTOM, 4000);

                                                        progressDialog.dismiss();
                                                    }
                                                })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        KToast.errorToast(profile.this, "Exception " + e.getMessage(), Gravity.BOTTOM, 1000);
                                                        progressDialog.dismiss();
                                                    }
                                                });
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            KToast.errorToast(profile.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
                        }
                    });
            progressDialog.dismiss();
        }
    }

    /**
     * super finishes the activity, and Animatoo then applies a slide-left exit transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSlideLeft(this);
    }
}
