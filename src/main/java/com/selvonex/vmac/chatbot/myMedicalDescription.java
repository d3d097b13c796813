package com.selvonex.vmac.chatbot;

import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.selvonex.vmac.chatbot.model.MyMedicalDescriptionModel;
import com.selvonex.vmac.chatbot.view.MyMedicalDescriptionAdapter;

import java.util.List;

/**
 * The prescriptions under "Description Record With Alarm/<displayName>", filtered by description;
 * a row can be deleted or set as today's alarm.
 */
public class myMedicalDescription extends liveList<MyMedicalDescriptionModel> {
    private MyMedicalDescriptionAdapter myMedicalDescriptionAdapter;

    public myMedicalDescription() {
        super("Description Record With Alarm", "Prescription's");
    }

    @Override
    RecyclerView.Adapter adapter(List<MyMedicalDescriptionModel> models) {
        // Built once: its constructor asks for the alarm permission.
        myMedicalDescriptionAdapter = new MyMedicalDescriptionAdapter(this, models);
        return myMedicalDescriptionAdapter;
    }

    @Override
    MyMedicalDescriptionModel read(DataSnapshot s) {
        return s.getValue(MyMedicalDescriptionModel.class);
    }

    @Override
    String searchText(MyMedicalDescriptionModel model) {
        return model.getDescription();
    }

    @Override
    void setFilter(List<MyMedicalDescriptionModel> filtered) {
        myMedicalDescriptionAdapter.setFilter(filtered);
    }
}
