/*
 * Supplies the doctor-specific parts of the shared list screen: the base path, the title, a bean
 * read of each child, the name used for search, and the adapter that shows the filtered rows.
 */
package com.selvonex.vmac.chatbot;

import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.selvonex.vmac.chatbot.model.MyDoctorsModel;
import com.selvonex.vmac.chatbot.view.MyDoctorsAdapter;

import java.util.List;

/**
 * The patient's saved doctors under "User Doctor's/<displayName>", filtered by name.
 */
public class myDoctors extends liveList<MyDoctorsModel> {
    private MyDoctorsAdapter myDoctorsAdapter;

    public myDoctors() {
        super("User Doctor's", "My Doctor's");
    }

    @Override
    RecyclerView.Adapter adapter(List<MyDoctorsModel> models) {
        // Kept in a field because setFilter needs it, so adapter() must run before any filtering.
        myDoctorsAdapter = new MyDoctorsAdapter(this, models);
        return myDoctorsAdapter;
    }

    @Override
    MyDoctorsModel read(DataSnapshot s) {
        return s.getValue(MyDoctorsModel.class);
    }

    @Override
    String searchText(MyDoctorsModel model) {
        return model.getDoctorName();
    }

    @Override
    void setFilter(List<MyDoctorsModel> filtered) {
        myDoctorsAdapter.setFilter(filtered);
    }
}
