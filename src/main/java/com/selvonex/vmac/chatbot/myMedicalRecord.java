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
import com.selvonex.vmac.chatbot.model.MyMedicalRecordModel;
import com.selvonex.vmac.chatbot.view.MyMedicalRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The medical records under "User Medical Record's/<displayName>", kept live and filtered by
 * description. The "deleteButtonView" extra ("true" from the patient's drawer, "false" from the
 * doctor's keyAuth) goes on to the adapter.
 */
public class myMedicalRecord extends AppCompatActivity implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    List<MyMedicalRecordModel> myMedicalRecordModels = new ArrayList<>();
    private MyMedicalRecordAdapter myMedicalRecordAdapter;
    private DatabaseReference myRef;
    private ValueEventListener listener;
    private String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_medical_record);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMyMedicalRecord);
        setSupportActionBar(toolbar);
        setTitle("Medical Record's");

        // The adapter calls equals on this value, so a missing extra means read-only.
        String deleteButtonView = getIntent().getStringExtra("deleteButtonView");
        myMedicalRecordAdapter = new MyMedicalRecordAdapter(this, myMedicalRecordModels, deleteButtonView == null ? "false" : deleteButtonView);
        recyclerView.setAdapter(myMedicalRecordAdapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Medical Record's Please Wait .");
        progressDialog.show();

        myRef = FirebaseDatabase.getInstance().getReference().child("User Medical Record's").child(getIntent().getStringExtra("displayName"));
        listener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                myMedicalRecordModels.clear();
                for (DataSnapshot s : dataSnapshot.getChildren()) {
                    myMedicalRecordModels.add(new MyMedicalRecordModel(
                            s.child("currentUser").getValue(String.class),
                            s.child("medicalRecordDescription").getValue(String.class),
                            s.child("medicalRecordPhotoUrl").getValue(String.class),
                            s.child("medicalRecordOCR").getValue(String.class)));
                }
                onQueryTextChange(query);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
                KToast.errorToast(myMedicalRecord.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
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
        Animatoo.animateSlideLeft(myMedicalRecord.this);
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
        query = newText;
        List<MyMedicalRecordModel> modelList = new ArrayList<>();
        for (MyMedicalRecordModel model : myMedicalRecordModels) {
            if (model.getMedicalRecordDescription() != null && model.getMedicalRecordDescription().contains(newText)) {
                modelList.add(model);
            }
        }
        myMedicalRecordAdapter.setFilter(modelList);
        return false;
    }
}
