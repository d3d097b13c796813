/*
 * Exercises reminders end to end. The add form reads its date and time pickers, refuses a moment
 * in the past, saves the reminder and schedules an AlarmManager alarm whose pending intent carries
 * the description. Firing that alarm must post notification 1, show a toast, vibrate for a second
 * and start the alarm sound. The list screen then shows the saved reminders and deletes them after
 * confirmation.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** addAlarm saves and schedules a future reminder, whose alarm rings; myReminders lists, deletes. */
public class RemindersTest extends AppTest {

    /** Picks the date and time on addAlarm's pickers, writes the description and clicks "set". */
    private static void set(addAlarm form, Calendar when, String description) {
        ((DatePicker) form.findViewById(R.id.pickerdate)).updateDate(when.get(Calendar.YEAR),
                when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) form.findViewById(R.id.pickertime);
        // HOUR_OF_DAY gives 0 to 23, so an afternoon time such as 15:30 is set as hour 15.
        time.setCurrentHour(when.get(Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(when.get(Calendar.MINUTE));
        type(form, R.id.alarmDescriptionId, description);
        click(form, R.id.setalarm);
    }

    /**
     * Returns the current time moved by the given number of days with the seconds zeroed, so
     * minute-only pickers can reproduce it. Milliseconds are left as they are.
     */
    private static Calendar inDays(int days) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, days);
        when.set(Calendar.SECOND, 0);
        return when;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private static myReminders reminders() {
        return fromPatientDrawer(R.id.myRemindersNavId, myReminders.class);
    }

    @Test
    public void reminderIsSavedScheduledAndRings() {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 1000 ms length so the alarm sound player can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        // Records each player's shadow as it is created, so the one started by the alarm can be
        // inspected afterwards.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        Main2Activity main = patient();
        click(main, R.id.addReminderId);
        Calendar tomorrow = inDays(1);
        set(next(main, addAlarm.class), tomorrow, "Take pills");
        assertTrue(toast().startsWith("Reminder Saved Successfully\n"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // Both sides are divided by 1000 because the milliseconds of tomorrow are not zeroed. For
        // example, 60,123 ms and 60,000 ms both give 60.
        assertEquals(tomorrow.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);

        // Firing delivers the alarm's pending intent. idle lets the resulting main-looper work
        // finish before the checks.
        alarms().fireAlarm(alarm);
        idle();
        Application app = RuntimeEnvironment.getApplication();
        // Notification id 1 is the one the fired alarm posts.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Take pills", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Take pills", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        myReminders list = reminders();
        assertEquals(1, rows(list));
        assertEquals("Take pills", text(row(list, 0), R.id.alarmDescriptionRawId));
    }

    @Test
    public void twoRemindersAreBothScheduledWithTheirOwnText() {
        addAlarm form = start(addAlarm.class);
        set(form, inDays(1), "Take pills");
        // Moves the test clock forward one second so the two saves happen at different times.
        SystemClock.sleep(1000);
        set(form, inDays(2), "See doctor");
        List<ShadowAlarmManager.ScheduledAlarm> all = alarms().getScheduledAlarms();
        assertEquals(2, all.size());
        // Scheduled alarms come back in the order they were set, and each pending intent carries
        // its own description.
        assertEquals("Take pills", shadowOf(all.get(0).operation).getSavedIntent().getStringExtra("alarmDescription"));
        assertEquals("See doctor", shadowOf(all.get(1).operation).getSavedIntent().getStringExtra("alarmDescription"));
    }

    @Test
    public void pastTimeIsRefused() {
        set(start(addAlarm.class), inDays(-1), "Take pills");
        // Yesterday at the current minute lies before now, so the form reports invalid input,
        // schedules nothing and saves no row.
        assertEquals("Invalid Date/Time", toast());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(0, rows(reminders()));
    }

    @Test
    public void reminderIsDeletedAfterConfirmation() {
        set(start(addAlarm.class), inDays(1), "Take pills");
        set(start(addAlarm.class), inDays(2), "See doctor");
        myReminders list = reminders();
        // Rows follow save order, so row 0 is the pill reminder and the doctor reminder remains.
        row(list, 0).findViewById(R.id.deleteAlarmBtnId).performClick();
        press("Yes I Want");
        assertEquals("Reminder Removed Successfully", toast());
        assertEquals(1, rows(list));
        assertEquals("See doctor", text(row(list, 0), R.id.alarmDescriptionRawId));
    }
}
