/*
 * Loads every alarm row from the local database into a list, shows it through an adapter, and
 * narrows it with the search view. A local broadcast receiver, registered in onCreate and removed
 * in onDestroy, reloads the list on each alarm change. The last query is kept, so a reload applies
 * the same filter again.
 */
package com.selvonex.vmac.chatbot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.selvonex.vmac.chatbot.model.MyRemindersModel;
import com.selvonex.vmac.chatbot.view.MyRemindersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminders kept in the local database, filtered by description. The list reloads whenever
 * DatabaseManager reports an alarm change (e.g. a delete from a row).
 */
public class myReminders extends AppCompatActivity implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    /**
     * The full, unfiltered list; the adapter only ever receives filtered copies built from it.
     */
    List<MyRemindersModel> myRemindersModels = new ArrayList<>();
    private MyRemindersAdapter myRemindersAdapter;
    private DatabaseManager databaseManager;
    /**
     * Starts empty: contains("") is true, so the first load shows every row that has a
     * description.
     */
    private String query = "";

    private final BroadcastReceiver alarmChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadReminders();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reminders);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMyReminders);
        setSupportActionBar(toolbar);
        setTitle("My Reminder's");

        databaseManager = new DatabaseManager(this);
        myRemindersAdapter = new MyRemindersAdapter(this, myRemindersModels);
        recyclerView.setAdapter(myRemindersAdapter);

        // Registered before the first load, so a change arriving after that load still triggers a
        // reload.
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmChanged, new IntentFilter(DatabaseManager.ALARM_CHANGED));
        loadReminders();
    }

    private void loadReminders() {
        // Cleared first so a reload replaces the rows instead of adding a second copy.
        myRemindersModels.clear();
        Cursor res = databaseManager.allDataAlarm();
        while (res.moveToNext()) {
            // Columns 0, 1 and 2 are read as id, time and description, so this depends on the
            // column order of allDataAlarm's cursor.
            myRemindersModels.add(new MyRemindersModel(res.getString(0), res.getString(1), res.getString(2)));
        }
        // Closed once every row has been copied.
        res.close();
        // Pushes the reloaded rows to the adapter through the saved query.
        onQueryTextChange(query);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the database is closed, so no reload can run against a closed
        // database.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmChanged);
        databaseManager.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSlideLeft(myReminders.this);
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
        // Saved so that loadReminders can apply it again after a reload.
        query = newText;
        List<MyRemindersModel> modelList = new ArrayList<>();
        for (MyRemindersModel model : myRemindersModels) {
            // A case-sensitive match: "pill" finds "Take pill" but not "Pill"; a row with a null
            // description is always left out.
            if (model.getAlarmDescription() != null && model.getAlarmDescription().contains(newText)) {
                modelList.add(model);
            }
        }
        myRemindersAdapter.setFilter(modelList);
        // Returning false leaves the search view's default handling in place.
        return false;
    }
}
