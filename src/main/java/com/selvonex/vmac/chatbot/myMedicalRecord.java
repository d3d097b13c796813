package com.selvonex.vmac.chatbot;

import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.selvonex.vmac.chatbot.model.MyMedicalRecordModel;
import com.selvonex.vmac.chatbot.view.MyMedicalRecordAdapter;

import java.util.List;

/**
 * The medical records under "User Medical Record's/<displayName>", filtered by description. The
 * "deleteButtonView" extra ("true" from the patient's drawer, "false" from the doctor's keyAuth)
 * goes on to the adapter.
 */
public class myMedicalRecord extends liveList<MyMedicalRecordModel> {
    private MyMedicalRecordAdapter myMedicalRecordAdapter;

    public myMedicalRecord() {
        super("User Medical Record's", "Medical Record's");
    }

    @Override
    RecyclerView.Adapter adapter(List<MyMedicalRecordModel> models) {
        // The adapter calls equals on this value, so a missing extra means read-only.
        String deleteButtonView = getIntent().getStringExtra("deleteButtonView");
        myMedicalRecordAdapter = new MyMedicalRecordAdapter(this, models, deleteButtonView == null ? "false" : deleteButtonView);
        return myMedicalRecordAdapter;
    }

    @Override
    MyMedicalRecordModel read(DataSnapshot s) {
        return new MyMedicalRecordModel(
                s.child("currentUser").getValue(String.class),
                s.child("medicalRecordDescription").getValue(String.class),
                s.child("medicalRecordPhotoUrl").getValue(String.class),
                s.child("medicalRecordOCR").getValue(String.class));
    }

    @Override
    String searchText(MyMedicalRecordModel model) {
        return model.getMedicalRecordDescription();
    }

    @Override
    void setFilter(List<MyMedicalRecordModel> filtered) {
        myMedicalRecordAdapter.setFilter(filtered);
    }
}
