/*
 * Supplies the voice record parts of the shared list screen: each child is built from its four
 * stored keys, search runs on the description, and filtered rows go to the adapter.
 */
package com.selvonex.vmac.chatbot;

import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.selvonex.vmac.chatbot.model.VoiceRecordModel;
import com.selvonex.vmac.chatbot.view.VoiceRecordAdapter;

import java.util.List;

/**
 * The voice records under "User Voice Record's/<displayName>" (stored by uploadVoiceRecord as
 * currentUser, voiceDescription, voiceUrl, DoctorName), filtered by description.
 */
public class myVoiceRecord extends liveList<VoiceRecordModel> {
    private VoiceRecordAdapter voiceRecordAdapter;

    public myVoiceRecord() {
        super("User Voice Record's", "Voice Record's");
    }

    @Override
    RecyclerView.Adapter adapter(List<VoiceRecordModel> models) {
        voiceRecordAdapter = new VoiceRecordAdapter(this, models);
        return voiceRecordAdapter;
    }

    @Override
    VoiceRecordModel read(DataSnapshot s) {
        // The keys must match the stored names exactly, including the capital D in "DoctorName"; a
        // missing child gives null.
        return new VoiceRecordModel(
                s.child("currentUser").getValue(String.class),
                s.child("voiceDescription").getValue(String.class),
                s.child("voiceUrl").getValue(String.class),
                s.child("DoctorName").getValue(String.class));
    }

    @Override
    String searchText(VoiceRecordModel model) {
        // The value that the search query is matched against.
        return model.getVoiceDescription();
    }

    @Override
    void setFilter(List<VoiceRecordModel> filtered) {
        voiceRecordAdapter.setFilter(filtered);
    }
}
