/*
 * Lists the patients this doctor has chats with. It scans every key under "chats", keeps the keys
 * that begin with the doctor's chat-key prefix, and lets the toolbar search narrow the list. A
 * persistent listener added in onCreate rebuilds the list and a new adapter on each change, and
 * onDestroy removes it. The display name comes from the "displayName" extra and is passed to the
 * adapter along with the mode string "chat".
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melsavo.ktoastlib.KToast;
import com.selvonex.vmac.chatbot.model.AllPatientModel;
import com.selvonex.vmac.chatbot.view.AllPatientAdapter;

import java.util.ArrayList;
import java.util.List;

public class doctor_message extends AppCompatActivity implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * The full unfiltered list. Searches build filtered copies from it and never change it.
     */
    List<AllPatientModel> allPatientModels;
    private AllPatientAdapter allPatientAdapter;
    /**
     * The reference and listener are kept so that onDestroy removes the same listener that was
     * added.
     */
    DatabaseReference chatsRef;
    ValueEventListener chatsListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_message);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarAllPatients);
        setSupportActionBar(toolbar);
        setTitle("Message's");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Chat's Please Wait .");
        progressDialog.show();

        allPatientModels = new ArrayList<>();

        // Already on the UI thread here, so the Runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is a persistent listener: it fires once with the current data and again on
                // every change under "chats" until onDestroy removes it.
                chatsRef = FirebaseDatabase.getInstance().getReference().child("chats");
                chatsListener = chatsRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // the listener fires again on every change, so rebuild the list from scratch
                        allPatientModels.clear();
                        for (DataSnapshot data :dataSnapshot.getChildren()){
                           String dataKey =  data.getKey();
                           // A key belongs to this doctor when it starts with the display name
                           // and "Pat_" (chatDoctor's key form).
                           if (dataKey.startsWith(chatDoctor.chatKey(getIntent().getStringExtra("displayName"), ""))){

                               // The patient name is taken as everything from four characters
                               // after the "Pat" that follows the doctor's name.
                               int dataStart = dataKey.indexOf("Pat", getIntent().getStringExtra("displayName").length());

                               // Example: display name "Doc" and key "DocPat_Sam": indexOf("Pat",
                               // 3) gives 3, and substring(3 + 4) gives "Sam".
                               String patientName = dataKey.substring(dataStart+4);
                               // Only the name comes from the key; the two empty strings and the
                               // status text are fixed for every entry.
                               allPatientModels.add(new AllPatientModel(patientName, "", "","not available now"));
                           }
                        }
                        // A new adapter is made on every change, which drops any search filter
                        // that was applied; the current search text is not applied again.
                        allPatientAdapter = new AllPatientAdapter(doctor_message.this, allPatientModels,"chat",getIntent().getStringExtra("displayName"));
                        recyclerView.setAdapter(allPatientAdapter);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        progressDialog.dismiss();
                        KToast.errorToast(doctor_message.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        // After removal, changes under "chats" no longer reach this activity's list or dialog.
        chatsRef.removeEventListener(chatsListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSlideLeft(doctor_message.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item,menu);
        // set listener to search view
        SearchView searchView = (SearchView) menu.findItem(R.id.searchId).getActionView();
        searchView.setOnQueryTextListener(doctor_message.this);
        // end set listener to searchview
        return true;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering is done as the text
        // changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (allPatientAdapter == null) {
            return false;
        }

        List<AllPatientModel> allPatientList = new ArrayList<>();

        for (AllPatientModel pModel: allPatientModels){
            // The match is case-sensitive substring search. Before the first data load there is
            // no adapter and nothing to filter.
            if (pModel.getAllPatientName().contains(newText)){
                allPatientList.add(pModel);
            }
        }
        // An empty query matches every entry, because contains("") is always true, so clearing the
        // search shows the full list.
        allPatientAdapter.setFilter(allPatientList);
        return false;
    }
}
