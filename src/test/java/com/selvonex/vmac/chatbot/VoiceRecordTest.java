package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Job 18: the patient's voice records: play, stop and delete. */
public class VoiceRecordTest extends AppTest {

    @Test
    public void recordPlaysStopsAndIsDeleted() {
        String url = "http://127.0.0.1:8089/storage/voice/cough.3gp";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Map<String, Object> record = new HashMap<>();
        record.put("currentUser", "ann");
        record.put("voiceDescription", "night cough");
        record.put("voiceUrl", url);
        record.put("DoctorName", "drbob");
        FirebaseDatabase.getInstance().getReference("User Voice Record's/ann/v1").setValue(record);

        myVoiceRecord list = start(myVoiceRecord.class, "displayName", "ann");
        assertEquals("night cough", text(row(list, 0), R.id.voiceDescriptionRawId));
        assertEquals("drbob", text(row(list, 0), R.id.voiceDoctorRawId));
        MediaPlayer player = ReflectionHelpers.getField(
                ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter(), "mediaPlayer");

        row(list, 0).findViewById(R.id.playAudioBtnId).performClick();
        idle();
        assertEquals(State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        row(list, 0).findViewById(R.id.stopAudioBtnId).performClick();
        assertEquals(State.STOPPED, shadowOf(player).getState());

        row(list, 0).findViewById(R.id.deleteBtnId).performClick();
        idle();
        press("Yes I Want");
        assertEquals(0, rows(list));
        assertEquals(null, value("User Voice Record's/ann"));
        assertEquals("Medical Record Removed Successfully", toast());
    }
}
