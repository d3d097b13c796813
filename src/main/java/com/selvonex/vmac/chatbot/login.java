/*
 * Sign-in screen offering e-mail/password, Google and Facebook login through Firebase Auth. E-mail
 * login runs click, then signInWithEmailAndPassword, then checkIfEmailVerified, which looks the
 * address up in "Sign Up Accounts" and opens doctorActivity or Main2Activity depending on
 * PersonType. Google results arrive in onActivityResult under request code 1 and go to
 * handleSignInResult, while Facebook results are passed to callbackManager there and end in
 * handleFacebookToken. Both social paths store a record with insertToRealTimeDataBase and open
 * Main2Activity with email, displayName, photo and signInType extras.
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
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melsavo.ktoastlib.KToast;

import java.util.HashMap;
import java.util.Map;

public class login extends AppCompatActivity {

    @BindView(R.id.emailSignUpId)
    EditText email;

    @BindView(R.id.passwordSignUpId)
    EditText password;

    /**
     * Built in onCreate from options that request the e-mail address; SignIn takes its sign-in
     * intent from it.
     */
    public GoogleSignInClient mGoogleSignInClient;
    /**
     * Serves the e-mail/password path; auth below holds the same FirebaseAuth.getInstance() and
     * serves the Facebook path.
     */
    private FirebaseAuth mAuth;

    FirebaseDatabase database;
    /**
     * Points at "Sign Up Accounts" and is queried by checkIfEmailVerified;
     * insertToRealTimeDataBase uses its own local reference instead.
     */
    DatabaseReference myRef;

    ProgressDialog progressDialog;

    FirebaseAuth auth;
    /**
     * Receives Facebook login results forwarded from onActivityResult and hands them to the
     * callback registered in login_with_facebook.
     */
    CallbackManager callbackManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        progressDialog = new ProgressDialog(this);


        mAuth = FirebaseAuth.getInstance();


        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("Sign Up Accounts");


        auth = FirebaseAuth.getInstance();

        // The Facebook SDK is initialised and app events activated before the callback manager is
        // created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        callbackManager = CallbackManager.Factory.create();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSlideLeft(this);
    }

    public void back(View view) {
        finish(); Animatoo.animateSlideLeft(this);
    }

    @OnClick(R.id.loginSignInBtnId)
    public void click(View view) {

        // Both fields are checked so each empty one gets its own error, and sign-in starts only
        // when both hold text; with an empty e-mail and a filled password, the e-mail gets an
        // error and the else-if skips sign-in.
        if (email.getText().toString().length() == 0) {
            email.setError("Please Enter E-Mail");
        }

        if (password.getText().toString().length() == 0) {
            password.setError("Please Enter Password");
        } else if (email.getText().toString().length() != 0) {

            progressDialog.setTitle("Signing In ....");
            progressDialog.setMessage("Please Wait Until Sign In .");
            // The dialog stays up until one of the completion branches dismisses it.
            progressDialog.show();

            mAuth.signInWithEmailAndPassword(email.getText().toString(), password.getText().toString())
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {

                            if (task.isSuccessful()) {
                                // Reached only after a successful sign-in, so getCurrentUser in
                                // checkIfEmailVerified is expected to return the signed-in user.
                                checkIfEmailVerified();
                            } else {
                                KToast.errorToast(login.this, "Login Failed Please Check Account or Password", Gravity.BOTTOM, 1000);
                                progressDialog.dismiss();
                            }
                        }
                    });

        }


    }

    private void checkIfEmailVerified() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        boolean emailVerified = firebaseUser.isEmailVerified();

        // An unverified account stops here with a toast; the verified flag comes from the current
        // Firebase user.
        if (emailVerified) {

            // after email is verified just connect to login mode

            KToast.successToast(login.this, "Login Success", Gravity.BOTTOM, 1000);
            progressDialog.dismiss();

            // Reads once the records whose "E-Mail" child equals the typed address; if none match,
            // the loop body never runs and the user stays here after the success toast.
            myRef.getRef().orderByChild("E-Mail").equalTo(email.getText().toString()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // One activity is started for each matching record.
                    for (DataSnapshot data : dataSnapshot.getChildren()) {

                        // Each matched record is expected to hold UserName and PersonType, since
                        // their values are converted with toString directly.
                        String userName = data.child("UserName").getValue().toString();

                        // Only the exact string "Doctor" selects the doctor screen; any other
                        // PersonType goes to Main2Activity.
                        if (data.child("PersonType").getValue().toString().equals("Doctor")) {

                            // then this account is doctor

                            Intent intent = new Intent(login.this.getBaseContext(), doctorActivity.class);
                            intent.putExtra("email", email.getText().toString());
                            intent.putExtra("displayName", userName);
                            intent.putExtra("signInType", "Doctor");
                            startActivity(intent);
                            Animatoo.animateZoom(login.this);


                        } else {

                            // then this normal person

                            Intent intent = new Intent(login.this.getBaseContext(), Main2Activity.class);
                            intent.putExtra("email", email.getText().toString());
                            intent.putExtra("displayName", userName);
                            // E-mail accounts get the placeholder text as photo, so Main2Activity
                            // receives the same extra keys on every path.
                            intent.putExtra("photo", "not available now");
                            intent.putExtra("signInType", "Accounts");
                            startActivity(intent);
                            Animatoo.animateZoom(login.this);

                        }

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    KToast.errorToast(login.this, "Login Failed " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
                }
            });

        } else {

            KToast.errorToast(this, "Account not verified", Gravity.BOTTOM, 1000);
            progressDialog.dismiss();
        }
    }

    @OnClick(R.id.signUpGotoSignUpBtnId)
    public void onClick2(View view) {

        // Opens sign-up on top of this screen, which stays on the back stack.
        startActivity(new Intent(this, signUp.class));
        Animatoo.animateZoom(this);

    }

    @OnClick(R.id.imageViewSignIn)
    public void SignIn(View view) {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Request code 1 is how onActivityResult recognises the Google sign-in result.
        startActivityForResult(signInIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result goes to the Facebook callback manager first, whatever its request code;
        // afterwards code 1 is handled as a Google sign-in.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed, which skips to the catch, where
            // getErrorResult turns the status code into text.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Signed in successfully, show authenticated UI.

            insertToRealTimeDataBase(account.getEmail(), account.getDisplayName(), "G_Mail Accounts");


            KToast.successToast(this, "Login Success G-Mail", Gravity.BOTTOM, 1000);
            // The photo extra is the account's photo URL when it has one, otherwise the
            // placeholder text.
            if (account.getPhotoUrl() != null) {

                Intent intent = new Intent(this.getBaseContext(), Main2Activity.class);
                intent.putExtra("email", account.getEmail());
                intent.putExtra("photo", account.getPhotoUrl().toString());
                intent.putExtra("displayName", account.getDisplayName());
                intent.putExtra("signInType", "G-Mail");
                startActivity(intent);
                Animatoo.animateZoom(this);

            } else {

                Intent intent = new Intent(this.getBaseContext(), Main2Activity.class);
                intent.putExtra("email", account.getEmail());
                intent.putExtra("displayName", account.getDisplayName());
                intent.putExtra("signInType", "G-Mail");
                intent.putExtra("photo", "not available now");
                startActivity(intent);
                Animatoo.animateZoom(this);

            }

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            KToast.errorToast(this, getErrorResult(e.getStatusCode()), Gravity.BOTTOM, 1000);

        }
    }

    /**
     * push() adds a child under a newly generated key on each call, so signing in twice stores two
     * records, each holding "E-Mail" and "Display Name".
     */
    public void insertToRealTimeDataBase(String email, String displayName, String accountsPath) {

        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference(accountsPath);

        Map<String, String> userData = new HashMap<>();
        userData.put("E-Mail", email);
        userData.put("Display Name", displayName);

        myRef.push().setValue(userData);

    }

    @OnClick(R.id.facebookLogInId)
    public void login_with_facebook() {

        // Registers a callback on the shared LoginManager; results reach it through
        // callbackManager when onActivityResult forwards them.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                KToast.infoToast(login.this, "onCancel", Gravity.BOTTOM, 4000);
            }

            @Override
            public void onError(FacebookException error) {
                KToast.errorToast(login.this, "onError Facebook " + error.getMessage(), Gravity.BOTTOM, 1000);
            }
        });
    }

    private void handleFacebookToken(AccessToken accessToken) {

        // The Facebook token is turned into a Firebase credential so that the login becomes a
        // Firebase user.
        AuthCredential credential = FacebookAuthProvider.getCredential(accessToken.getToken());
        auth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {

                    FirebaseUser user = auth.getCurrentUser();


                    Intent intent = new Intent(login.this.getBaseContext(), Main2Activity.class);
                    intent.putExtra("email", user.getEmail());
                    // Falls back to the placeholder text when the Firebase user has no photo URL.
                    intent.putExtra("photo", user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "not available now");
                    intent.putExtra("displayName", user.getDisplayName());
                    intent.putExtra("signInType", "Facebook");
                    startActivity(intent);
                    Animatoo.animateZoom(login.this);

                    KToast.successToast(login.this, "onSuccess Facebook ", Gravity.BOTTOM, 1000);
                    // The record is stored after the next activity has been started, under
                    // "Facebook Accounts".
                    insertToRealTimeDataBase(user.getEmail(), user.getDisplayName(), "Facebook Accounts");


                } else {
                    KToast.errorToast(login.this, "onFailed Facebook ", Gravity.BOTTOM, 1000);
                }
            }
        });

    }

    @OnClick(R.id.forgotPasswordGotoempty)
    public void gotoForgotPassword(View view) {

        // Opens the password reset screen with a zoom transition; this screen remains underneath.
        startActivity(new Intent(this, forgotPassword.class));
        Animatoo.animateZoom(this);
    }

    /**
     * Turns a Google sign-in status code into its name for the error toast: 7 gives
     * "NETWORK_ERROR", and a code with no case, such as 9, gives "Cannot found error".
     */
    public String getErrorResult(int code) {

        String result = "";

        switch (code) {
            case -1:
                result = "SUCCESS_CACHE";
                break;
            case 0:
                result = "SUCCESS";
                break;
            case 2:
                result = "SERVICE_VERSION_UPDATE_REQUIRED";
                break;
            case 3:
                result = "SERVICE_DISABLED";
                break;
            case 4:
                result = "SIGN_IN_REQUIRED";
                break;
            case 5:
                result = "INVALID_ACCOUNT";
                break;
            case 6:
                result = "RESOLUTION_REQUIRED";
                break;
            case 7:
                result = "NETWORK_ERROR";
                break;
            case 8:
                result = "INTERNAL_ERROR";
                break;
            case 10:
                result = "DEVELOPER_ERROR";
                break;
            case 13:
                result = "ERROR";
                break;
            case 14:
                result = "INTERRUPTED";
                break;
            case 15:
                result = "TIMEOUT";
                break;
            case 16:
                result = "CANCELED";
                break;
            case 17:
                result = "API_NOT_CONNECTED";
                break;
            default:
                result = "Cannot found error";

        }

        return result;
    }

}
