/*
 * Lists every signed-up account whose type is doctor and lets the user filter the list by name.
 * onCreate shows a progress dialog and reads the "Sign Up Accounts" node once. It keeps children
 * whose "PersonType" is "Doctor", turns each into an AllDoctorsModel in allDoctorsModels, then
 * creates the adapter with the "displayName" extra and closes the dialog. The toolbar's SearchView
 * sends each text change to onQueryTextChange. That method builds a filtered copy of the full list
 * and hands it to the adapter, so the full list is never changed by searching.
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
import android.view.MenuInflater;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melsavo.ktoastlib.KToast;
import com.selvonex.vmac.chatbot.model.AllDoctorsModel;
import com.selvonex.vmac.chatbot.view.AllDoctorsAdapter;

import java.util.ArrayList;
import java.util.List;

public class allDoctors extends AppCompatActivity implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    /**
     * The full, unfiltered result of the one database read. Each search filters from this list.
     */
    List<AllDoctorsModel> allDoctorsModels;
    ProgressDialog progressDialog;
    private AllDoctorsAdapter allDoctorsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_doctors);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Tells the RecyclerView that its own size does not depend on the adapter's content, so
        // item changes do not force it to re-measure itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarAllDoctors);
        setSupportActionBar(toolbar);
        setTitle("All Doctor's");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Doctor's Please Wait .");
        // Stays visible until one of the two database callbacks dismisses it.
        progressDialog.show();
        allDoctorsModels = new ArrayList<>();
        // onCreate already runs on the UI thread, so this runnable executes immediately rather
        // than later.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FirebaseDatabase.getInstance().getReference()
                        .child("Sign Up Accounts").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot s : dataSnapshot.getChildren()) {
                        // Exact, case-sensitive match: an account whose type is "doctor" is left
                        // out.
                        if (s.child("PersonType").getValue().toString().equals("Doctor")) {
                            String getAllDoctorName = s.child("UserName").getValue().toString();
                            String getAllDoctorEmail = s.child("E-Mail").getValue().toString();
                            String getAllDoctorSpecialize = s.child("Specialize in").getValue().toString();
                            allDoctorsModels.add(new AllDoctorsModel(getAllDoctorName, getAllDoctorEmail, getAllDoctorSpecialize));
                        }
                    }
                    // The adapter exists only after this callback has run; onQueryTextChange
                    // filters nothing before.
                    allDoctorsAdapter= new AllDoctorsAdapter(allDoctors.this,allDoctorsModels,getIntent().getStringExtra("displayName"));
                    recyclerView.setAdapter(allDoctorsAdapter);
                        progressDialog.dismiss();
            }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        progressDialog.dismiss();
                        KToast.errorToast(allDoctors.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSlideLeft(allDoctors.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater= getMenuInflater();
        menuInflater.inflate(R.menu.item,menu);
        // The SearchView is the action view of the search item in R.menu.item. This activity
        // listens to its text.
        SearchView searchView= (SearchView) menu.findItem(R.id.searchId).getActionView();
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling. Filtering
        // happens only on text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (allDoctorsAdapter == null) {
            return false;
        }
        List<AllDoctorsModel> modelList= new ArrayList<>();
        for(AllDoctorsModel model:allDoctorsModels){
            // Case-sensitive substring match. The query "ab" matches a name containing "ab" but
            // not "AB". An empty query matches every name, so clearing the search restores the
            // full list.
            if(model.getAllDoctorName().contains(newText)){
                modelList.add(model);
            }
        }
        allDoctorsAdapter.setFilter(modelList);
        // Returning false leaves the SearchView to handle the change in its default way as well.
        return false;
    }
}
