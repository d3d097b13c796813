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
import com.selvonex.vmac.chatbot.model.MyDoctorsModel;
import com.selvonex.vmac.chatbot.view.MyDoctorsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The patient's saved doctors under "User Doctor's/<displayName>", kept live and filtered by name.
 */
public class myDoctors extends AppCompatActivity implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    List<MyDoctorsModel> myDoctorsModels = new ArrayList<>();
    private MyDoctorsAdapter myDoctorsAdapter;
    private DatabaseReference myRef;
    private ValueEventListener listener;
    private String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_doctors);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMyDoctors);
        setSupportActionBar(toolbar);
        setTitle("My Doctor's");

        myDoctorsAdapter = new MyDoctorsAdapter(this, myDoctorsModels);
        recyclerView.setAdapter(myDoctorsAdapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Doctor's Please Wait .");
        progressDialog.show();

        myRef = FirebaseDatabase.getInstance().getReference().child("User Doctor's").child(getIntent().getStringExtra("displayName"));
        // Lasting listener: fires now and again after every add or delete.
        listener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                myDoctorsModels.clear();
                for (DataSnapshot s : dataSnapshot.getChildren()) {
                    myDoctorsModels.add(s.getValue(MyDoctorsModel.class));
                }
                onQueryTextChange(query);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
                KToast.errorToast(myDoctors.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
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
        Animatoo.animateSlideLeft(myDoctors.this);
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
        List<MyDoctorsModel> modelList = new ArrayList<>();
        for (MyDoctorsModel model : myDoctorsModels) {
            if (model.getDoctorName() != null && model.getDoctorName().contains(newText)) {
                modelList.add(model);
            }
        }
        myDoctorsAdapter.setFilter(modelList);
        return false;
    }
}
