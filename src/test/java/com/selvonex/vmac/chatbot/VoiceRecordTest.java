/*
 * Seeds voice records under "User Voice Record's/ann", opens myVoiceRecord for ann and taps
 * buttons on the first list row. Playback is checked on the adapter's private mediaPlayer, which
 * is read by reflection. Robolectric's ShadowMediaPlayer is told beforehand how long the clip at
 * URL lasts and how long it takes to prepare. Each test then checks the rows left, the stored
 * data, the toast and the latest dialog.
 */
package com.selvonex.vmac.chatbot;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The patient's voice records: play, stop and delete. */
public class VoiceRecordTest extends AppTest {

    /**
     * Both records and the ShadowMediaPlayer media info use this one URL, and the player's data
     * source is asserted to equal it.
     */
    private static final String URL = "http://127.0.0.1:8089/storage/voice/cough.3gp";

    /** Stores a record of ann's with this clip, as uploadVoiceRecord does, from this doctor. */
    private static void record(String key, String doctor) {
        Map<String, Object> record = new HashMap<>();
        record.put("currentUser", "ann");
        record.put("voiceDescription", "night cough");
        record.put("voiceUrl", URL);
        record.put("DoctorName", doctor);
        // Each key is its own child node, so v1 and v2 coexist, while reusing a key replaces the
        // earlier record.
        FirebaseDatabase.getInstance().getReference("User Voice Record's/ann/" + key).setValue(record);
    }

    private static MediaPlayer player(myVoiceRecord list) {
        // The field is looked up by name at run time, so renaming it in the adapter fails here
        // only when the test runs.
        return ReflectionHelpers.getField(((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter(), "mediaPlayer");
    }

    private static void delete(myVoiceRecord list) {
        // This always deletes row 0, so with v1 and v2 stored, the first delete is expected to
        // take drbob's record and leave drcy's.
        row(list, 0).findViewById(R.id.deleteBtnId).performClick();
        // Pending main-looper work is run before the button press, so the confirmation dialog's
        // button can be pressed.
        idle();
        press("Yes I Want");
    }

    @Test
    public void recordPlaysStopsAndIsDeleted() {
        // MediaInfo(1000, 0) is a one-second clip that needs no preparation time, so a single
        // idle() is enough for STARTED.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(1000, 0));
        record("v1", "drbob");

        myVoiceRecord list = start(myVoiceRecord.class, "displayName", "ann");
        assertEquals("night cough", text(row(list, 0), R.id.voiceDescriptionRawId));
        assertEquals("drbob", text(row(list, 0), R.id.voiceDoctorRawId));
        MediaPlayer player = player(list);

        row(list, 0).findViewById(R.id.playAudioBtnId).performClick();
        idle();
        assertEquals(State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(URL), shadowOf(player).getDataSource());
        row(list, 0).findViewById(R.id.stopAudioBtnId).performClick();
        assertEquals(State.STOPPED, shadowOf(player).getState());

        delete(list);
        assertEquals(0, rows(list));
        // Null means the whole node under ann is gone once its only record is deleted.
        assertEquals(null, value("User Voice Record's/ann"));
        assertEquals("Medical Record Removed Successfully", toast());
    }

    @Test
    public void slowClipLoadsWithoutBlockingAndDeleteTakesOnlyTheTappedRecord() {
        // Three seconds to buffer the clip; two records of the same description share its URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(1000, 3000));
        record("v1", "drbob");
        record("v2", "drcy");
        myVoiceRecord list = start(myVoiceRecord.class, "displayName", "ann");
        row(list, 0).findViewById(R.id.playAudioBtnId).performClick();
        idle();
        // With a 3000 ms preparation delay and the clock not yet moved, the player is still
        // PREPARING.
        assertEquals(State.PREPARING, shadowOf(player(list)).getState());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(State.STARTED, shadowOf(player(list)).getState());
        // Once the clip has started, the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        delete(list);
        assertEquals(1, rows(list));
        // The remaining row belongs to drcy, so only the tapped record v1 was deleted.
        assertEquals("drcy", text(row(list, 0), R.id.voiceDoctorRawId));

        FirebaseDatabase.denyStandIn("User Voice Record's/ann");
        delete(list);
        // After denyStandIn on ann's records the delete fails, and the toast reads "Exception \n"
        // followed by the error message.
        assertEquals("Exception \nPermission denied", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed delete closes the dialog but keeps the row.
        assertEquals(1, rows(list));
    }
}
