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

import java.util.ArrayList;
import java.util.List;

/**
 * The patient's and doctor's own lists (myDoctors, myMedicalRecord, myVoiceRecord,
 * myMedicalDescription, myPatients): the children under "<root>/<displayName>" shown with the
 * screen's adapter, kept live (reloaded after every add or delete) and filtered by the item menu's
 * SearchView.
 */
public abstract class liveList<M> extends AppCompatActivity implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    List<M> models = new ArrayList<>();
    private final String root;
    private final String title;
    private DatabaseReference myRef;
    private ValueEventListener listener;
    private String query = "";

    /** root: the database node; title: e.g. "My Doctor's", also named in the loading message. */
    liveList(String root, String title) {
        this.root = root;
        this.title = title;
    }

    /** The screen's adapter over the shown models. */
    abstract RecyclerView.Adapter adapter(List<M> models);

    /** One stored child as a model. */
    abstract M read(DataSnapshot s);

    /** The text the search matches in a model. */
    abstract String searchText(M model);

    /** Hands the filtered models to the adapter's setFilter. */
    abstract void setFilter(List<M> filtered);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarLiveList);
        setSupportActionBar(toolbar);
        setTitle(title);
        recyclerView.setAdapter(adapter(models));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading " + title + " Please Wait .");
        progressDialog.show();

        myRef = FirebaseDatabase.getInstance().getReference().child(root).child(getIntent().getStringExtra("displayName"));
        // Lasting listener: fires now and again after every add or delete.
        listener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                models.clear();
                for (DataSnapshot s : dataSnapshot.getChildren()) {
                    models.add(read(s));
                }
                onQueryTextChange(query);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
                KToast.errorToast(liveList.this, "Exception " + databaseError.getMessage(), Gravity.BOTTOM, 1000);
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
        Animatoo.animateSlideLeft(liveList.this);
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
        List<M> modelList = new ArrayList<>();
        for (M model : models) {
            if (searchText(model) != null && searchText(model).contains(newText)) {
                modelList.add(model);
            }
        }
        setFilter(modelList);
        return false;
    }
}
