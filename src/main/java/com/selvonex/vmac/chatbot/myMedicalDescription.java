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
import com.selvonex.vmac.chatbot.model.MyMedicalDescriptionModel;
import com.selvonex.vmac.chatbot.view.MyMedicalDescriptionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The prescriptions under "Description Record With Alarm/<displayName>", kept live and filtered by
 * description; a row can be deleted or set as today's alarm.
 */
public class myMedicalDescription extends AppCompatActivity implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    List<MyMedicalDescriptionModel> myMedicalDescriptionModels = new ArrayList<>();
    private MyMedicalDescriptionAdapter myMedicalDescriptionAdapter;
    private DatabaseReference myRef;
    private ValueEventListener listener;
    private String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_medical_description);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMyMedicalDescription);
        setSupportActionBar(toolbar);
        setTitle("Prescription's");

        // Built once: its constructor asks for the alarm permission.
        myMedicalDescriptionAdapter = new MyMedicalDescriptionAdapter(this, myMedicalDescriptionModels);
        recyclerView.setAdapter(myMedicalDescriptionAdapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Prescription's Please Wait .");
        progressDialog.show();

        myRef = FirebaseDatabase.getInstance().getReference().child("Description Record With Alarm").child(getIntent().getStringExtra("displayName"));
        listener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                myMedicalDescriptionModels.clear();
                for (DataSnapshot s : dataSnapshot.getChildren()) {
                    myMedicalDescriptionModels.add(s.getValue(MyMedicalDescriptionModel.class));
                }
                onQueryTextChange(query);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
                KToast.errorToast(myMedicalDescription.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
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
        Animatoo.animateSlideLeft(myMedicalDescription.this);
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
        List<MyMedicalDescriptionModel> modelList = new ArrayList<>();
        for (MyMedicalDescriptionModel model : myMedicalDescriptionModels) {
            if (model.getDescription() != null && model.getDescription().contains(newText)) {
                modelList.add(model);
            }
        }
        myMedicalDescriptionAdapter.setFilter(modelList);
        return false;
    }
}
