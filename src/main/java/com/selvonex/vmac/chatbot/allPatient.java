/*
 * Loads every account under "Sign Up Accounts" once, keeps those whose PersonType is "Patient",
 * and shows them in a RecyclerView through AllPatientAdapter. Subclasses change only source() and
 * title(): the source is handed to the adapter together with the displayName extra, and the title
 * names the screen. The search box filters the loaded list by name on every keystroke, rebuilding
 * the result from allPatientModels each time, so deleting characters brings entries back.
 */
package com.selvonex.vmac.chatbot;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melsavo.ktoastlib.KToast;
import com.selvonex.vmac.chatbot.model.AllPatientModel;
import com.selvonex.vmac.chatbot.view.AllPatientAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctor side: lists every account whose PersonType is "Patient" and filters it by name. A tap
 * offers the record types to add for that patient (adapter source "voice"); allPatientHistory and
 * allPatientChat reuse this screen with another source.
 */
public class allPatient extends AppCompatActivity implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    /**
     * Full list of loaded patients; filtering does not change it, it only hands subsets to the
     * adapter.
     */
    List<AllPatientModel> allPatientModels;
    ProgressDialog progressDialog;
    /**
     * Created only once the data arrives; null before then, which onQueryTextChange checks.
     */
    private AllPatientAdapter allPatientAdapter;

    /** The adapter source: what a tap on a patient opens. */
    protected String source() {
        return "voice";
    }

    protected String title() {
        return "All Patient's";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_patient);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarAllPatients);
        setSupportActionBar(toolbar);
        setTitle(title());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Patient's Please Wait .");
        // Shown until the single read succeeds or fails; both listeners dismiss it.
        progressDialog.show();
        allPatientModels = new ArrayList<>();
        // A single-value read: the list is not refreshed when accounts change later.
        FirebaseDatabase.getInstance().getReference()
                .child("Sign Up Accounts").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot s : dataSnapshot.getChildren()) {
                    // Comparing against the literal keeps a missing PersonType, which text turns
                    // into "", from matching; the match is case-sensitive, so "patient" is left
                    // out.
                    if ("Patient".equals(text(s, "PersonType", ""))) {
                        // "Illness Name" is missing until the patient fills it in, and e-mail
                        // accounts saved from the profile carry no "photo".
                        allPatientModels.add(new AllPatientModel(text(s, "UserName", ""), text(s, "E-Mail", ""),
                                text(s, "Illness Name", ""), text(s, "photo", "not available now")));
                    }
                }
                allPatientAdapter = new AllPatientAdapter(allPatient.this, allPatientModels, source(), getIntent().getStringExtra("displayName"));
                recyclerView.setAdapter(allPatientAdapter);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
                KToast.errorToast(allPatient.this, "Loading Fail", Gravity.BOTTOM, 1000);
            }
        });
    }

    /** The child's value as text, or the given text when the child is missing. */
    static String text(DataSnapshot s, String child, String otherwise) {
        // getValue returns null for a missing child; other values come back through toString, e.g.
        // 42 stored as a number becomes "42".
        Object value = s.child(child).getValue();
        return value == null ? otherwise : value.toString();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSlideLeft(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.searchId).getActionView();
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Nothing to filter before the list has loaded.
        if (allPatientAdapter == null) {
            return false;
        }
        List<AllPatientModel> modelList = new ArrayList<>();
        for (AllPatientModel model : allPatientModels) {
            // contains is case-sensitive and an empty query matches every name, so clearing the
            // box shows the whole list again.
            if (model.getAllPatientName().contains(newText)) {
                modelList.add(model);
            }
        }
        allPatientAdapter.setFilter(modelList);
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }
}
