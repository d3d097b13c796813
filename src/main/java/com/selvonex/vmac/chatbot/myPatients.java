/*
 * Supplies the patient parts of the shared list screen: each child is built by hand from its
 * spaced keys, search runs on the patient name, and filtered rows go to the adapter.
 */
package com.selvonex.vmac.chatbot;

import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.selvonex.vmac.chatbot.model.MyPatientModel;
import com.selvonex.vmac.chatbot.view.MyPatientAdapter;

import java.util.List;

/**
 * The doctor's patients under "Doctor Patient's/<displayName>" (the map addPatient stores),
 * filtered by name.
 */
public class myPatients extends liveList<MyPatientModel> {
    private MyPatientAdapter myPatientAdapter;

    public myPatients() {
        super("Doctor Patient's", "My Patient's");
    }

    @Override
    RecyclerView.Adapter adapter(List<MyPatientModel> models) {
        myPatientAdapter = new MyPatientAdapter(this, models);
        return myPatientAdapter;
    }

    @Override
    MyPatientModel read(DataSnapshot s) {
        // The stored keys contain spaces and do not match bean property names, so each value is
        // read by key; a missing child gives null.
        return new MyPatientModel(
                s.child("Patient Name").getValue(String.class),
                s.child("Patient Address").getValue(String.class),
                s.child("Patient Phone").getValue(String.class),
                s.child("Patient Illness Name").getValue(String.class),
                s.child("currentUser").getValue(String.class));
    }

    @Override
    String searchText(MyPatientModel model) {
        return model.getPatientName();
    }

    @Override
    void setFilter(List<MyPatientModel> filtered) {
        myPatientAdapter.setFilter(filtered);
    }

    /**
     * addPatient stores names lower-cased, so the query is lower-cased too.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // For example, typing "Ann" searches for "ann", which matches a stored "ann smith".
        return super.onQueryTextChange(newText.toLowerCase());
    }
}
