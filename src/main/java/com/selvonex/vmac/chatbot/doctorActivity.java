/*
 * Serves as the doctor's home screen. It shows the signed-in doctor's name and e-mail in the
 * drawer header, saves them with the sign-in type to the "DoctorAuth" preferences, and opens the
 * other doctor screens from four cards and a drawer menu. The "displayName" and "email" extras
 * this activity was started with are read again from its own intent each time they are needed and
 * passed on to most screens it opens. Logging out clears the same preferences file and finishes
 * the activity. A banner ad and a feedback dialog that writes votes to the database are set up
 * here as well.
 */
package com.selvonex.vmac.chatbot;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import android.widget.TextView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melsavo.ktoastlib.KToast;

import design.ivisionblog.apps.reviewdialoglibrary.FeedBackActionsListeners;
import design.ivisionblog.apps.reviewdialoglibrary.FeedBackDialog;

public class doctorActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in loadAdd, which loads an ad request into it and attaches a click listener.
     */
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The floating button shows a bubble showcase anchored to the button itself, with a
        // contact title; it opens no other screen.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BubbleShowCaseBuilder(doctorActivity.this)
                        .title("E-Mail : support@contact.example")
                        .targetView(view)
                        .backgroundColor(R.color.colorAccent)
                        .show();
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle connects the drawer to the toolbar's navigation icon. syncState is called
        // after the listener is added so the icon matches the drawer's state right away.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Called after setSupportActionBar, so the title appears on the toolbar.
        setTitle("IMCA (Doctor)");

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // navigation view set data from sign or sign activity
        View header = navigationView.getHeaderView(0);
        // Header index 0 is the first header view of the navigation view. If an extra is missing,
        // getStringExtra returns null and the TextView shows empty text.
        TextView doctorEmailNav = header.findViewById(R.id.doctorEmailNavId);
        doctorEmailNav.setText(getIntent().getStringExtra("email"));

        TextView doctorNameNav = header.findViewById(R.id.doctorNameNavId);
        doctorNameNav.setText(getIntent().getStringExtra("displayName"));
        // end navigation view set data from sign or sign activity

        // set shared preferences
        SharedPreferences sharedPreferences = getSharedPreferences("DoctorAuth", MODE_PRIVATE);
        // The preferences are rewritten each time the activity is created, replacing earlier
        // values. A missing extra gives null, and putString with a null value removes that key.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("email", getIntent().getStringExtra("email"));
        editor.putString("displayName", getIntent().getStringExtra("displayName"));
        editor.putString("signInType", getIntent().getStringExtra("signInType"));
        // commit writes synchronously, so the values are stored before onCreate returns and before
        // any card can be tapped.
        editor.commit();


        // Each card below starts one screen and then applies the zoom transition to this activity.
        CardView addMedicalRecordToPatientCardView = (CardView) findViewById(R.id.addMedicalRecordToPatientId);
        addMedicalRecordToPatientCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The doctor's display name is passed on; the record screens store it with each
                // record.
                Intent allPatientsIntent = new Intent(doctorActivity.this, allPatient.class);
                allPatientsIntent.putExtra("displayName", getIntent().getStringExtra("displayName"));
                startActivity(allPatientsIntent);
                Animatoo.animateZoom(doctorActivity.this);
            }
        });

        // The history screen is started without extras.
        CardView viewPaientHistoryCardView = (CardView) findViewById(R.id.viewPatientHistoryId);
        viewPaientHistoryCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewHistoryPatient = new Intent(doctorActivity.this, allPatientHistory.class);
                startActivity(viewHistoryPatient);
                Animatoo.animateZoom(doctorActivity.this);
            }
        });

        // The chat list gets the display name so it can pick out this doctor's chats.
        CardView liveChatCardView = (CardView) findViewById(R.id.liveChatId);
        liveChatCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent allPatientsChatIntent = new Intent(doctorActivity.this, allPatientChat.class);
                allPatientsChatIntent.putExtra("displayName", getIntent().getStringExtra("displayName"));
                startActivity(allPatientsChatIntent);
                Animatoo.animateZoom(doctorActivity.this);
            }
        });

        // getBaseContext is used as the Intent context; the target class alone decides which
        // screen opens.
        CardView addNewPatientCardView = (CardView) findViewById(R.id.addPatientId);
        addNewPatientCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addPatientIntent = new Intent(getBaseContext(), addPatient.class);
                addPatientIntent.putExtra("displayName", getIntent().getStringExtra("displayName"));
                startActivity(addPatientIntent);
                Animatoo.animateZoom(doctorActivity.this);
            }
        });

        // The ad is set up last, after the layout and all listeners are in place.
        loadAdd();
    }

    /**
     * Turns on automatic Firebase Messaging initialization, initializes Mobile Ads with the app
     * ID, and loads a request tagged for child-directed treatment into the banner.
     */
    private void loadAdd() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // add
        MobileAds.initialize(doctorActivity.this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true)
                .build();
        mAdView.loadAd(adRequest);
        // A click on the banner only shows a one-second toast.
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KToast.successToast(doctorActivity.this, "AdView", Gravity.BOTTOM, 1000);
            }
        });
        // end add
    }

    /**
     * A first Back closes an open drawer and stays on this screen; a Back with the drawer closed
     * leaves the screen. The slide animation runs in both cases.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
        Animatoo.animateSlideLeft(doctorActivity.this);
    }

    /**
     * Compares the tapped item's ID with each menu ID in turn. An ID with no branch does nothing,
     * but the drawer is still closed and true is returned, so the item is shown as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.myPatientsNavDrId) {
            Intent intent = new Intent(getBaseContext(), myPatients.class);
            intent.putExtra("displayName", getIntent().getStringExtra("displayName"));
            startActivity(intent);
            Animatoo.animateZoom(this);
        } else if (id == R.id.logout) {
            // clear removes every key in "DoctorAuth", not only the three written in onCreate, and
            // commit stores the empty file before the activity finishes.
            SharedPreferences sharedPreferences = getSharedPreferences("DoctorAuth", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.commit();
            finish();
            KToast.successToast(doctorActivity.this, "Sign Out Success", Gravity.BOTTOM, 1000);
        } else if (id == R.id.profileDrId) {
            Intent intent = new Intent(getBaseContext(), doctorProfile.class);
            intent.putExtra("displayName", getIntent().getStringExtra("displayName"));
            intent.putExtra("email", getIntent().getStringExtra("email"));
            startActivity(intent);
            Animatoo.animateZoom(this);
        } else if (id == R.id.medicalNewsNavId) {
            Intent NewsIntent = new Intent(this, medicalNews.class);
            startActivity(NewsIntent);
            Animatoo.animateZoom(this);
        } else if (id == R.id.chatMessageNavDrId) {
            Intent intent = new Intent(getBaseContext(), doctor_message.class);
            intent.putExtra("displayName", getIntent().getStringExtra("displayName"));
            startActivity(intent);
            Animatoo.animateZoom(this);
        } else if (id == R.id.reportNavDrId) {
            Intent intent = new Intent(this, report.class);
            intent.putExtra("displayName", getIntent().getStringExtra("displayName"));
            intent.putExtra("email", getIntent().getStringExtra("email"));
            startActivity(intent);
            Animatoo.animateZoom(this);
        } else if (id == R.id.helpNavDrId) {
            Intent helpIntent = new Intent(this, helpPage2.class);
            startActivity(helpIntent);
            Animatoo.animateZoom(this);
        }else if (id ==R.id.feedBackNavDrId){
            // Only the positive and negative choices write to the database. The ambiguity choice
            // just plays the zoom transition and closes the dialog, and cancelling just closes it.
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
                        public void onPositiveFeedback(FeedBackDialog dialog) {
                            // push creates a new child with a unique key on each call, so every
                            // vote under "Feedback"/<displayName> is stored as a separate entry
                            // instead of replacing the last one.
                            FirebaseDatabase.getInstance().getReference().child("Feedback").child(getIntent().getStringExtra("displayName")).push()
                                    .setValue("PositiveFeedback");
                            KToast.successToast(doctorActivity.this, "Thank's for feedback", Gravity.BOTTOM, 4000);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeFeedback(FeedBackDialog dialog) {
                            FirebaseDatabase.getInstance().getReference().child("Feedback").child(getIntent().getStringExtra("displayName")).push()
                                    .setValue("NegativeFeedback");
                            KToast.successToast(doctorActivity.this, "Thank's for feedback", Gravity.BOTTOM, 4000);
                            dialog.dismiss();
                        }

                        @Override
                        public void onAmbiguityFeedback(FeedBackDialog dialog) {
                            Animatoo.animateZoom(doctorActivity.this);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancelListener(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }
        // The drawer is closed after every item, including logout and the feedback dialog.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
