/*
 * Home screen shown after sign-in. It reads the user's displayName, email, photo and signInType
 * from its launching Intent, shows them in the navigation drawer header, stores them in the "Auth"
 * shared preferences, and sends card taps and drawer items to other activities. Most routes pass
 * displayName on, and a few also pass email, photo and signInType, so the screens opened from here
 * get the user's identity from this Intent. The Google sign-in client is built in onCreate and
 * kept in a field for the logout item, which also signs out of Firebase and Facebook, clears
 * "Auth" and finishes. Each screen change is followed by an Animatoo zoom, and back presses by a
 * slide-left animation.
 */
package com.selvonex.vmac.chatbot;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selvonex.vmac.WatBot.Chatbot.MainActivity;
import com.melsavo.ktoastlib.KToast;
import com.squareup.picasso.Picasso;

import design.ivisionblog.apps.reviewdialoglibrary.FeedBackActionsListeners;
import design.ivisionblog.apps.reviewdialoglibrary.FeedBackDialog;

public class Main2Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{

    /**
     * Built once in onCreate with the email scope. In this class it is used only for signOut in
     * the logout branch of onNavigationItemSelected.
     */
    public GoogleSignInClient mGoogleSignInClient;
    /**
     * Assigned in loadAdd, which onCreate calls as its last step, so it is null before that.
     */
    private AdView mAdView;
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The same toolbar is passed to ActionBarDrawerToggle below, so its navigation icon opens
        // and closes the drawer.
        setSupportActionBar(toolbar);

        // DEFAULT_SIGN_IN plus requestEmail. Nothing here signs a user in with this client; it
        // exists so the matching account can be signed out later.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the floating button only shows a bubble with a contact title pointing at
                // the button. No screen is opened.
                new BubbleShowCaseBuilder(Main2Activity.this) //Activity instance
                        .title("E-Mail : contact@mail.example") //Any title for the bubble view
                        .targetView(view) //View to point out
                        .backgroundColor(R.color.colorAccent)
                        .show(); //Display the ShowCase
            }
        });



        // Runs after setSupportActionBar, so the title appears on the toolbar.
        setTitle("IMCA");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState sets the toolbar icon to match the drawer's current open or closed state.
        // Without it, the icon can be out of step until the drawer first moves.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer item taps are handled by onNavigationItemSelected in this class.
        navigationView.setNavigationItemSelectedListener(this);


        CardView addDoctorCard = (CardView) findViewById(R.id.addDoctorId);

        addDoctorCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The target is resolved by class. The base context only supplies the package.
                Intent intent = new Intent(getBaseContext(), addDoctor.class);
                // displayName is forwarded as received. If the launching Intent had none, the
                // forwarded extra is null too.
                intent.putExtra("displayName",getIntent().getStringExtra("displayName"));
                startActivity(intent);
                Animatoo.animateZoom(Main2Activity.this);
            }
        });


        CardView chatbotCard=(CardView)findViewById(R.id.chatbotId);
        chatbotCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chatbot screen is in another package and gets no extras.
                startActivity(new Intent(Main2Activity.this,MainActivity.class));
                Animatoo.animateZoom(Main2Activity.this);
            }
        });
        CardView addMedicalRecord=(CardView)findViewById(R.id.addMedicalRecordId);
        addMedicalRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), addMedicalRecord.class);
                intent.putExtra("displayName",getIntent().getStringExtra("displayName"));
                startActivity(intent);
                Animatoo.animateZoom(Main2Activity.this);
            }
        });
        CardView addReminderCard=(CardView)findViewById(R.id.addReminderId);
        addReminderCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Main2Activity.this,addAlarm.class));
                Animatoo.animateZoom(Main2Activity.this);
            }
        });


        //initializing the header properties
        View hView = navigationView.getHeaderView(0);

        // The header fields are filled straight from the launching Intent. A missing extra gives
        // null, which a TextView shows as empty text.
        TextView email = (TextView)hView.findViewById(R.id.emailNavHeaderId);
        email.setText((getIntent().getStringExtra("email")));

        TextView name = (TextView)hView.findViewById(R.id.dispalyNameHeaderId);
        name.setText(getIntent().getStringExtra("displayName"));



        // Tapping the header image opens the profile screen with all four identity extras, the
        // same as the drawer's profile item.
        ImageView view =(ImageView) hView.findViewById(R.id.imageView);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getBaseContext(), profile.class);
                intent.putExtra("displayName",getIntent().getStringExtra("displayName"));
                intent.putExtra("email",getIntent().getStringExtra("email"));
                intent.putExtra("photo",getIntent().getStringExtra("photo"));
                intent.putExtra("signInType",getIntent().getStringExtra("signInType"));
                startActivity(intent);
                Animatoo.animateZoom(Main2Activity.this);
            }
        });
        // Picasso loads the image only when the URL is non-null, non-empty and not the literal
        // "not available now". Otherwise the ImageView keeps the image it already has.
        String img_url =  getIntent().getStringExtra("photo");

        if(img_url!=null && img_url.length()!=0 && !img_url.equals("not available now"))
            Picasso.get().load(img_url).into(view);



        //code for Sharedpreference

        SharedPreferences sp1=  getSharedPreferences("Auth",
                MODE_PRIVATE);//Auth is the name of the preference
        // Each launch of this screen rewrites "Auth" from the current extras, so later screens can
        // read the user without this Intent. A null extra passed to putString removes that key
        // rather than storing null.
        SharedPreferences.Editor Ed=sp1.edit();
        Ed.putString("email",getIntent().getStringExtra("email") );
        Ed.putString("displayName",getIntent().getStringExtra("displayName") );
        // A missing or empty photo leaves any previously stored photo in place.
        if(img_url!=null && !img_url.equals(""))
            Ed.putString("photo",getIntent().getStringExtra("photo") );
        Ed.putString("signInType",getIntent().getStringExtra("signInType") );
        // commit writes to disk before returning. Its boolean result is not checked.
        Ed.commit();

        // Runs after setContentView, because loadAdd looks up adView in the layout.
        loadAdd();



    }
    /**
     * Enables Firebase Messaging auto-init, initializes Mobile Ads with the app id, then loads a
     * banner request into adView.
     */
    private void loadAdd()
    {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        // tagForChildDirectedTreatment(true) marks every request from this screen as
        // child-directed, which limits how ads may be personalized.
        AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
        mAdView.loadAd(adRequest);

        // A click listener set directly on the AdView that shows a short toast.
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KToast.successToast(Main2Activity.this,"AdView",Gravity.BOTTOM,1000);
            }
        });    }

    /**
     * The first back press closes an open drawer. Only when the drawer is already closed does the
     * activity go back. The slide-left animation runs in both cases.
     */
    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
        //code for transition
        Animatoo.animateSlideLeft(this); //fire the slide left animation
    }


    /**
     * Compares the tapped item's id against each menu id in turn, and the first match opens a
     * screen, shows a dialog or logs out. Whatever matched, including no match or the empty
     * nav_slideshow branch, the drawer is closed and true is returned, so the item is treated as
     * selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();


        if (id == R.id.myDoctorsNavId)
        {

            Intent intent = new Intent(getBaseContext(), myDoctors.class);
            intent.putExtra("displayName",getIntent().getStringExtra("displayName"));
            startActivity(intent);
            Animatoo.animateZoom(Main2Activity.this);
        }

        else if (id == R.id.myMedicalRecordsNavId)
        {
            Intent intent = new Intent(getBaseContext(), myMedicalRecord.class);
            intent.putExtra("displayName",getIntent().getStringExtra("displayName"));
            // Sent as the String "true", not as a boolean extra.
            intent.putExtra("deleteButtonView","true");
            startActivity(intent);
            Animatoo.animateZoom(Main2Activity.this);

        }

        else if (id == R.id.nav_slideshow) {

        }
        else if(id == R.id.chatNavId)
        {
            // Opens the screen that lists all doctors, passing displayName.
            Intent intent = new Intent(this, allDoctors.class);
            intent.putExtra("displayName",getIntent().getStringExtra("displayName"));
            startActivity(intent);
            Animatoo.animateZoom(Main2Activity.this);

        }
        else if(id == R.id.chatMessageNavId)
        {
            Intent intent = new Intent(this, patient_message.class);
            intent.putExtra("displayName",getIntent().getStringExtra("displayName"));
            startActivity(intent);
            Animatoo.animateZoom(Main2Activity.this);
        }
        else if(id == R.id.medicalNewsNavId)
        {

            startActivity(new Intent(this,medicalNews.class));
            Animatoo.animateZoom(Main2Activity.this);
        }

        else if(id==R.id.myRemindersNavId)
        {
            startActivity(new Intent(this,myReminders.class));
            Animatoo.animateZoom(Main2Activity.this);
        }

        else if (id == R.id.reportNavId) {

            // The report screen gets email as well as displayName.
            Intent intent = new Intent(this, report.class);
            intent.putExtra("displayName",getIntent().getStringExtra("displayName"));
            intent.putExtra("email",getIntent().getStringExtra("email"));
            startActivity(intent);
            Animatoo.animateZoom(Main2Activity.this);

        }  else if (id == R.id.profile)
        {
            // The same four extras as the header image tap.
            Intent intent = new Intent(getBaseContext(), profile.class);
            intent.putExtra("displayName",getIntent().getStringExtra("displayName"));
            intent.putExtra("email",getIntent().getStringExtra("email"));
            intent.putExtra("photo",getIntent().getStringExtra("photo"));
            intent.putExtra("signInType",getIntent().getStringExtra("signInType"));
            startActivity(intent);
            Animatoo.animateZoom(Main2Activity.this);
        }

        else if (id == R.id.helpNavId)
        {
            startActivity(new Intent(this,helpPage.class));
            Animatoo.animateZoom(Main2Activity.this);
        }
        else if (id==R.id.myVoiceRecordsNavId)
        {
            Intent intent = new Intent(this, myVoiceRecord.class);
            intent.putExtra("displayName",getIntent().getStringExtra("displayName"));
            startActivity(intent);
            Animatoo.animateZoom(Main2Activity.this);
        }
        else if (id==R.id.myMedicalDescriptionNavId)
        {
            Intent intent = new Intent(this, myMedicalDescription.class);
            intent.putExtra("displayName",getIntent().getStringExtra("displayName"));
            startActivity(intent);
            Animatoo.animateZoom(Main2Activity.this);
        }
        else if (id==R.id.keyNavId)
        {
            Intent intent = new Intent(getBaseContext(), keyActivity.class);
            intent.putExtra("displayName",getIntent().getStringExtra("displayName"));
            startActivity(intent);
            Animatoo.animateZoom(Main2Activity.this);
        }


        else if(id==R.id.logout)
        {

            //sign out of google
            mGoogleSignInClient.signOut().addOnCompleteListener(this,
                    new OnCompleteListener<Void>() {
                        // This listener is bound to the activity, so it is removed when the
                        // activity stops. Because finish() follows right away, the toast appears
                        // only if Google sign-out completes first.
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            KToast.successToast(Main2Activity.this,"Sign Out Success",Gravity.BOTTOM,1000);
                        }
                    });


            //sign out of firebase
            FirebaseAuth mAuth=FirebaseAuth.getInstance();
            // The Firebase and Facebook sign-outs run right away, without waiting for the Google
            // task above.
            mAuth.signOut();

            // sign out Facebook
            LoginManager.getInstance().logOut();

            //clearing sharedpreference
            SharedPreferences sp=  getSharedPreferences("Auth",MODE_PRIVATE);//Auth is the name of the preference
            // clear removes every key in "Auth", including the photo that onCreate otherwise keeps
            // when the extra is empty.
            SharedPreferences.Editor Ed=sp.edit();
            Ed.clear();
            Ed.commit();
            //finish activity
            finish();

        }
        else if(id==R.id.feedBackNavId)
        {
            // Positive and negative answers each store one string in the Realtime Database. The
            // ambiguous answer opens the help page instead.
            new FeedBackDialog(this)
                    .setBackgroundColor(R.color.colorAccent)
                    .setIcon(R.mipmap.ic_face)
                    .setIconColor(R.color.colorAccent)
                    .setTitle(R.string.FeedBackDialogTitle)
                    .setDescription(R.string.FeedBackDialogDescription)
                    .setReviewQuestion(R.string.FeedBackDialogReviewQuestion)
                    .setPositiveFeedbackText(R.string.FeedBackDialogPositiveFeedbackText)
                    .setPositiveFeedbackIcon(R.drawable.awesome_icon)
                    .setNegativeFeedbackText(R.string.FeedBackDialogNegativeFeedbackText)
                    .setNegativeFeedbackIcon(R.drawable.bad_icon)
                    .setAmbiguityFeedbackText(R.string.FeedBackDialogAmbiguityFeedbackText)
                    .setAmbiguityFeedbackIcon(R.drawable.help)
                    .setOnReviewClickListener(new FeedBackActionsListeners() {
                        @Override
                        public void onPositiveFeedback(FeedBackDialog feedBackDialog) {

                          FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                          DatabaseReference databaseReference = firebaseDatabase.getReference();
                          // push() adds a child with a generated key that orders by time, so
                          // repeated feedback under the same name builds up instead of
                          // overwriting. For example: Feedback/<displayName>/<generated key> =
                          // "PositiveFeedback".
                          DatabaseReference newChild = databaseReference.child("Feedback").child(getIntent().getStringExtra("displayName")).push();
                            // setValue runs asynchronously. The toast and dismiss below do not
                            // wait for the write to finish.
                            newChild.setValue("PositiveFeedback");
                            KToast.successToast(Main2Activity.this, "Thank's for feedback", Gravity.BOTTOM, 4000);

                            feedBackDialog.dismiss();
                        }

                        @Override
                        public void onNegativeFeedback(FeedBackDialog feedBackDialog) {

                            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                            DatabaseReference databaseReference = firebaseDatabase.getReference();
                            DatabaseReference newChild = databaseReference.child("Feedback").child(getIntent().getStringExtra("displayName")).push();
                            newChild.setValue("NegativeFeedback");
                            KToast.successToast(Main2Activity.this,"Thank's for feedback",Gravity.BOTTOM,4000);

                            feedBackDialog.dismiss();
                        }


                        @Override
                        public void onAmbiguityFeedback(FeedBackDialog feedBackDialog) {
                            // The ambiguous answer writes nothing. It opens the help page and
                            // closes the dialog.
                            startActivity(new Intent(Main2Activity.this,helpPage.class));
                            Animatoo.animateZoom(Main2Activity.this);
                            feedBackDialog.dismiss();
                        }

                        @Override
                        public void onCancelListener(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }

                    })
                    .show();

        }


        // Reached after every branch, including logout, where finish() has already been called.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }



}
