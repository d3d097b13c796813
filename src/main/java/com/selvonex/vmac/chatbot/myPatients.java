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
import com.selvonex.vmac.chatbot.model.MyPatientModel;
import com.selvonex.vmac.chatbot.view.MyPatientAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's patients under "Doctor Patient's/<displayName>" (the map addPatient stores), kept
 * live and filtered by name.
 */
public class myPatients extends AppCompatActivity implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    List<MyPatientModel> myPatientModels = new ArrayList<>();
    private MyPatientAdapter myPatientAdapter;
    private DatabaseReference myRef;
    private ValueEventListener listener;
    private String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_patients);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMyPatients);
        setSupportActionBar(toolbar);
        setTitle("My Patient's");

        myPatientAdapter = new MyPatientAdapter(this, myPatientModels);
        recyclerView.setAdapter(myPatientAdapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Patient's Please Wait .");
        progressDialog.show();

        myRef = FirebaseDatabase.getInstance().getReference().child("Doctor Patient's").child(getIntent().getStringExtra("displayName"));
        listener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                myPatientModels.clear();
                for (DataSnapshot s : dataSnapshot.getChildren()) {
                    myPatientModels.add(new MyPatientModel(
                            s.child("Patient Name").getValue(String.class),
                            s.child("Patient Address").getValue(String.class),
                            s.child("Patient Phone").getValue(String.class),
                            s.child("Patient Illness Name").getValue(String.class),
                            s.child("currentUser").getValue(String.class)));
                }
                onQueryTextChange(query);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
                KToast.errorToast(myPatients.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        myRef.removeEventListener(listener);
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSlideLeft(myPatients.this);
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

    /**
     * addPatient stores names lower-cased, so the query is lower-cased too.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        query = newText;
        List<MyPatientModel> modelList = new ArrayList<>();
        for (MyPatientModel model : myPatientModels) {
            if (model.getPatientName() != null && model.getPatientName().contains(newText.toLowerCase())) {
                modelList.add(model);
            }
        }
        myPatientAdapter.setFilter(modelList);
        return false;
    }
}
