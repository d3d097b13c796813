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
import com.selvonex.vmac.chatbot.model.VoiceRecordModel;
import com.selvonex.vmac.chatbot.view.VoiceRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice records under "User Voice Record's/<displayName>" (stored by uploadVoiceRecord as
 * currentUser, voiceDescription, voiceUrl, DoctorName), kept live and filtered by description.
 */
public class myVoiceRecord extends AppCompatActivity implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    List<VoiceRecordModel> voiceRecordModels = new ArrayList<>();
    private VoiceRecordAdapter voiceRecordAdapter;
    private DatabaseReference myRef;
    private ValueEventListener listener;
    private String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_voice_record);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMyVoiceRecord);
        setSupportActionBar(toolbar);
        setTitle("Voice Record's");

        voiceRecordAdapter = new VoiceRecordAdapter(this, voiceRecordModels);
        recyclerView.setAdapter(voiceRecordAdapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Voice Record's Please Wait .");
        progressDialog.show();

        myRef = FirebaseDatabase.getInstance().getReference().child("User Voice Record's").child(getIntent().getStringExtra("displayName"));
        listener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                voiceRecordModels.clear();
                for (DataSnapshot s : dataSnapshot.getChildren()) {
                    voiceRecordModels.add(new VoiceRecordModel(
                            s.child("currentUser").getValue(String.class),
                            s.child("voiceDescription").getValue(String.class),
                            s.child("voiceUrl").getValue(String.class),
                            s.child("DoctorName").getValue(String.class)));
                }
                onQueryTextChange(query);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
                KToast.errorToast(myVoiceRecord.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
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
        Animatoo.animateSlideLeft(myVoiceRecord.this);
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
        List<VoiceRecordModel> modelList = new ArrayList<>();
        for (VoiceRecordModel model : voiceRecordModels) {
            if (model.getVoiceDescription() != null && model.getVoiceDescription().contains(newText)) {
                modelList.add(model);
            }
        }
        voiceRecordAdapter.setFilter(modelList);
        return false;
    }
}
