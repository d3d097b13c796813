package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.google.firebase.database.FirebaseDatabase;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Job 18: the patient's prescriptions: delete, and an alarm today at the prescribed time. */
public class MedicalDescriptionTest extends AppTest {

    /** The list for ann holding one prescription as the doctor's addMedicalRecordWithAlarm stores it. */
    private static myMedicalDescription prescription(int hour, int minute) {
        Map<String, Object> record = new HashMap<>();
        record.put("currentUser", "ann");
        record.put("description", "two pills");
        record.put("hour", "Hour : " + hour);
        record.put("minute", "Minute : " + minute);
        record.put("doctorName", "drbob");
        FirebaseDatabase.getInstance().getReference("Description Record With Alarm/ann/p1").setValue(record);
        return start(myMedicalDescription.class, "displayName", "ann");
    }

    private static ScheduledAlarm activate(myMedicalDescription list) {
        row(list, 0).findViewById(R.id.RelativeId).performClick();
        idle();
        press("Yes I Want");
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

    @Test
    public void alarmIsSetTodayAtThePrescribedTime() throws Exception {
        // 23:59 must still be ahead while the test runs: past 23:58, wait for the next day.
        while (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23 && Calendar.getInstance().get(Calendar.MINUTE) >= 58) {
            Thread.sleep(1000);
        }
        ScheduledAlarm alarm = activate(prescription(23, 59));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, at.get(Calendar.MINUTE));
        assertEquals("two pills", shadowOf(alarm.operation).getSavedIntent().getStringExtra("alarmDescription"));
        assertEquals(MyBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pastTimeIsRefused() {
        assertNull(activate(prescription(0, 0)));
        assertEquals("Invalid Date/Time", toast());
    }
}
