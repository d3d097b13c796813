package com.selvonex.vmac.chatbot;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selvonex.vmac.chatbot.model.AllPatientModel;
import com.selvonex.vmac.chatbot.view.AllPatientAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the patients this doctor has chats with, parsed from the keys under "chats", and filters
 * them with the search view.
 */
public class doctor_message extends AppCompatActivity implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    List<AllPatientModel> allPatientModels;
    private AllPatientAdapter allPatientAdapter;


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

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is a persistent listener: it fires once with the current data and again on
                // every change under "chats" for as long as it stays attached.
                FirebaseDatabase.getInstance().getReference().child("chats").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // the listener fires again on every change, so rebuild the list from scratch
                        allPatientModels.clear();
                        for (DataSnapshot data :dataSnapshot.getChildren()){
                           String dataKey =  data.getKey();
                           // A key belongs to this doctor when it contains the display name. A
                           // null extra would make contains() throw.
                           if (dataKey.contains(getIntent().getStringExtra("displayName"))){

                               // The patient name is taken as everything from four characters
                               // after the last "Pat". If "Pat" is missing, the index is -1 and
                               // substring(3) cuts off the key's first three characters.
                               int dataStart = dataKey.lastIndexOf("Pat");

                               String new_dataFirst = dataKey.substring(dataStart+4);
                               allPatientModels.add(new AllPatientModel(new_dataFirst, "", "","not available now"));
                           }
                        }
                        // A new adapter is created on every update, so any active search filter is
                        // dropped.
                        allPatientAdapter = new AllPatientAdapter(doctor_message.this, allPatientModels,"chat",getIntent().getStringExtra("displayName"));
                        recyclerView.setAdapter(allPatientAdapter);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
        });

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
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        List<AllPatientModel> allPatientList = new ArrayList<>();

        for (AllPatientModel pModel: allPatientModels){
            // The match is case-sensitive substring search. If the search runs before the first
            // data load, allPatientAdapter is still null and the call below throws.
            if (pModel.getAllPatientName().contains(newText)){
                allPatientList.add(pModel);
            }
        }
        allPatientAdapter.setFilter(allPatientList);
        return false;
    }
}
