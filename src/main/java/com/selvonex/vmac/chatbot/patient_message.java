/*
 * Listens to the whole "chats" node and, on every change, rebuilds the doctor list from the keys
 * that end with this patient's chat suffix. Each change then sets a fresh adapter and dismisses
 * the loading dialog. Search filters that last list in memory. The listener is removed in
 * onDestroy.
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
import android.view.Menu;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selvonex.vmac.chatbot.model.AllDoctorsModel;
import com.selvonex.vmac.chatbot.view.AllDoctorsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the doctors this patient ("displayName") has chats with, read from the keys under "chats"
 * ("<doctor>Pat_<patient>"), and filters them with the search view. A tap opens that chat.
 */
public class patient_message extends AppCompatActivity implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    List<AllDoctorsModel> allDoctorsModels;
    private AllDoctorsAdapter allDoctorsAdapter;
    DatabaseReference chatsRef;
    ValueEventListener chatsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_message);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarAllDoctors);
        setSupportActionBar(toolbar);
        setTitle("Message's");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Chat's Please Wait .");
        progressDialog.show();
        allDoctorsModels = new ArrayList<>();
        final String patientName = getIntent().getStringExtra("displayName");
        // With an empty doctor name, chatKey gives the tail that every key for this patient ends
        // with.
        final String keyEnd = chatDoctor.chatKey("", patientName);

        chatsRef = FirebaseDatabase.getInstance().getReference().child("chats");
        // Keeps the returned listener so onDestroy can remove that exact one.
        chatsListener = chatsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // onDataChange gets the whole node on the first read and again on every change, so
                // the list is rebuilt from scratch each time.
                allDoctorsModels.clear();
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    String dataKey = data.getKey();
                    // The doctor name is what comes before "Pat_<patient>".
                    if (dataKey.endsWith(keyEnd) && dataKey.length() > keyEnd.length()) {
                        // The length check drops a key that is only the suffix, which would give
                        // an empty name. For example, with the suffix "Pat_ann", the key
                        // "bobPat_ann" gives "bob".
                        String doctorName = dataKey.substring(0, dataKey.length() - keyEnd.length());
                        // Only the name is known from a chat key, so the other two fields are left
                        // blank.
                        allDoctorsModels.add(new AllDoctorsModel(doctorName, "", ""));
                    }
                }
                // A new adapter on each change shows the full rebuilt list.
                allDoctorsAdapter = new AllDoctorsAdapter(patient_message.this, allDoctorsModels, patientName);
                recyclerView.setAdapter(allDoctorsAdapter);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a cancelled read, only the dialog is closed and the list stays as it was.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops updates from the chats node once the screen is gone.
        chatsRef.removeEventListener(chatsListener);
        super.onDestroy();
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
        // The adapter exists only after the first data arrives, so typing before then does
        // nothing.
        if (allDoctorsAdapter == null) {
            return false;
        }
        List<AllDoctorsModel> modelList = new ArrayList<>();
        for (AllDoctorsModel model : allDoctorsModels) {
            // A case-sensitive substring match on the doctor name.
            if (model.getAllDoctorName().contains(newText)) {
                modelList.add(model);
            }
        }
        allDoctorsAdapter.setFilter(modelList);
        return false;
    }
}
