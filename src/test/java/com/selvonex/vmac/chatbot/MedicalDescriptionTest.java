/*
 * Tests the patient's prescription list. store writes records in the doctor's form's shape, with
 * hour and minute as "Hour : N" and "Minute : N" text, under "Description Record With
 * Alarm/ann/<key>", and the list is then started for ann. Tapping a row's body or delete button
 * opens a confirmation that is answered "Yes I Want". Activating must schedule an alarm today at
 * the prescribed time, aimed at MyBroadcastReceiver and carrying the description. Deleting must
 * remove only that record, or report a refused write and keep the rows.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;

import com.google.firebase.database.FirebaseDatabase;

import java.util.Calendar;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/** The patient's prescriptions: delete, and an alarm today at the prescribed time. */
public class MedicalDescriptionTest extends AppTest {

    /** The list for ann holding one prescription as the doctor's addMedicalRecordWithAlarm stores it. */
    private static myMedicalDescription prescription(int hour, int minute) {
        store("p1", "two pills", hour, minute);
        return start(myMedicalDescription.class, "displayName", "ann");
    }

    private static void store(String key, String description, int hour, int minute) {
        Map<String, Object> record = new HashMap<>();
        record.put("currentUser", "ann");
        record.put("description", description);
        // Hour and minute are stored as labelled text, the form the rows display, so the screen
        // must parse the numbers back out.
        record.put("hour", "Hour : " + hour);
        record.put("minute", "Minute : " + minute);
        record.put("doctorName", "drbob");
        FirebaseDatabase.getInstance().getReference("Description Record With Alarm/ann/" + key).setValue(record);
    }

    private static void tap(myMedicalDescription list, int row, int id) {
        row(list, row).findViewById(id).performClick();
        idle();
        press("Yes I Want");
    }

    private static ScheduledAlarm activate(myMedicalDescription list) {
        row(list, 0).findViewById(R.id.RelativeId).performClick();
        idle();
        press("Yes I Want");
        // This returns null when nothing was scheduled, which pastTimeIsRefused relies on.
        return shadowOf((AlarmManager) list.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void deleteRemovesThePrescription() {
        myMedicalDescription list = prescription(8, 30);
        assertEquals("two pills", text(row(list, 0), R.id.doctorDescriptionRawId));
        assertEquals("Hour : 8", text(row(list, 0), R.id.alarmHourRawId));
        row(list, 0).findViewById(R.id.deleteBtnId).performClick();
        idle();
        press("Yes I Want");
        assertEquals(0, rows(list));
        assertNull(value("Description Record With Alarm/ann"));
        assertEquals("Description Removed Successfully", toast());
    }

    /** 23:59 must still be ahead while the test runs: past 23:58, wait for the next day. */
    private static void beforeMidnight() throws Exception {
        // The loop sleeps in one-second steps while the clock reads 23:58 or 23:59 and exits once
        // the hour turns to 0, so a 23:59 alarm is still in the future.
        while (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23 && Calendar.getInstance().get(Calendar.MINUTE) >= 58) {
            Thread.sleep(1000);
        }
    }

    @Test
    public void eachRowKeepsItsOwnAlarmAndIsDeletedAlone() throws Exception {
        beforeMidnight();
        // Rows 0 and 2 share the time 23:59 but differ in description, so both descriptions must
        // show up among the scheduled alarms rather than one replacing the other.
        store("p1", "two pills", 23, 59);
        store("p2", "two pills", 8, 0);
        store("p3", "one pill", 23, 59);
        myMedicalDescription list = start(myMedicalDescription.class, "displayName", "ann");
        tap(list, 0, R.id.RelativeId);
        SystemClock.sleep(1000);
        tap(list, 2, R.id.RelativeId);
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) list.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        Set<String> texts = new HashSet<>();
        for (ScheduledAlarm alarm : alarms) {
            texts.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("alarmDescription"));
        }
        assertEquals(new HashSet<>(Arrays.asList("two pills", "one pill")), texts);

        // Deleting row 0, which is p1, must leave two rows with p2 at 8:00 now first.
        tap(list, 0, R.id.deleteBtnId);
        assertEquals(2, rows(list));
        assertEquals("Hour : 8", text(row(list, 0), R.id.alarmHourRawId));
        // With writes to this node refused, the delete must report the error, close its dialog and
        // keep both rows.
        FirebaseDatabase.denyStandIn("Description Record With Alarm/ann");
        tap(list, 0, R.id.deleteBtnId);
        assertEquals("Exception Permission denied", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, rows(list));
    }

    @Test
    public void alarmIsSetTodayAtThePrescribedTime() throws Exception {
        beforeMidnight();
        ScheduledAlarm alarm = activate(prescription(23, 59));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The alarm must be on today's day of year, not moved to tomorrow.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, at.get(Calendar.MINUTE));
        assertEquals("two pills", shadowOf(alarm.operation).getSavedIntent().getStringExtra("alarmDescription"));
        assertEquals(MyBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pastTimeIsRefused() {
        // 00:00 has already passed today, so no alarm may be scheduled and the refusal toast is
        // expected.
        assertNull(activate(prescription(0, 0)));
        assertEquals("Invalid Date/Time", toast());
    }
}
