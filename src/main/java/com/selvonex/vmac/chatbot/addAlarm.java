/*
 * Lets the user pick a date, a time and a description on three tabs, then schedules a one-shot
 * reminder for that moment. The pickers start at the current date and time. On Set Alarm, the
 * chosen moment, with seconds zeroed, is rejected unless it is after now. Otherwise it is stored
 * through DatabaseManager.insertToAlarm and handed to AlarmManager, which later wakes
 * MyBroadcastReceiver with the description. alarmDescription is filled by the ButterKnife binding,
 * so it can be used only after bind runs in onCreate.
 */
package com.selvonex.vmac.chatbot;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.melsavo.ktoastlib.KToast;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class addAlarm extends AppCompatActivity {

    Button buttonSetAlarm;
    DatePicker pickerDate;
    TimePicker pickerTime;
    /**
     * Created in onCreate after the view binding and used only in the button handler.
     */
    DatabaseManager databaseManager;

    Ringtone ringTone;
    @BindView(R.id.alarmDescriptionId)
    EditText alarmDescription;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm);


        //code for showing data on tabhost
        TabHost tabHost = (TabHost)findViewById(R.id.tabHost);
        // A TabHost found with findViewById must have setup() called before any addTab.
        tabHost.setup();

        // Each tab's tag and label are the same string, and its content is a view already in the
        // layout.
        TabHost.TabSpec spec = tabHost.newTabSpec("Set Date");
        spec.setContent(R.id.tab1);
        spec.setIndicator("Set Date");
        tabHost.addTab(spec);

        //Tab 2
        spec = tabHost.newTabSpec("Set Time");
        spec.setContent(R.id.tab2);
        spec.setIndicator("Set Time");
        tabHost.addTab(spec);

        //Tab 3
        spec = tabHost.newTabSpec("Description");
        spec.setContent(R.id.tab3);
        spec.setIndicator("Description");
        tabHost.addTab(spec);


        pickerDate = (DatePicker) findViewById(R.id.pickerdate);
        pickerTime = (TimePicker)findViewById(R.id.pickertime);

        Calendar now = Calendar.getInstance();

        // Calendar and DatePicker both number months from 0, so the month passes through
        // unchanged. The null listener means the date is read only when the button is pressed.
        pickerDate.init(
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH),
                null);

        // HOUR_OF_DAY is 0–23, which is the form setCurrentHour expects.
        pickerTime.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        pickerTime.setCurrentMinute(now.get(Calendar.MINUTE));

        // Must run after setContentView: the binding looks alarmDescriptionId up in the layout
        // and throws if it is not there.
        ButterKnife.bind(this);

        //code for linking my database
        databaseManager=new DatabaseManager(this);
        buttonSetAlarm = (Button)findViewById(R.id.setalarm);
        buttonSetAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //code for checking user Time

                Calendar currentTime = Calendar.getInstance();
                Calendar userTime = Calendar.getInstance();
                // Seconds are set to 0, but milliseconds keep the value from getInstance(). For
                // example, picking the current minute at 10:15:40 gives 10:15:00, which is earlier
                // than now and is rejected.
                userTime.set(pickerDate.getYear(),
                        pickerDate.getMonth(),
                        pickerDate.getDayOfMonth(),
                        pickerTime.getCurrentHour(),
                        pickerTime.getCurrentMinute(),
                        0);

                // compareTo of 0 or less rejects both past moments and the exact current moment.
                if(userTime.compareTo(currentTime)<=0)
                {
                    KToast.errorToast(addAlarm.this,"Invalid Date/Time",Gravity.BOTTOM,4000);
                }


                else {
                    //code for saving database
                    String status = databaseManager.insertToAlarm(userTime.getTime().toString(),alarmDescription.getText().toString());
                    // Shows the status string returned by insertToAlarm, followed by the
                    // Date.toString text that was stored as the alarm time.
                    KToast.successToast(addAlarm.this,status+"\n"+userTime.getTime().toString(),Gravity.BOTTOM,4000);

                    // The alarm is scheduled only after the row has been stored.
                    setAlarm(userTime);
                }
            }
        });

    }
    /**
     * RTC_WAKEUP counts in wall-clock milliseconds from targetCal and wakes the device when it
     * fires. set() schedules one alarm that does not repeat. The description is read again from
     * the EditText, the same text just saved.
     */
    private void setAlarm(Calendar targetCal)
    {

        Intent intent = new Intent(getBaseContext(), MyBroadcastReceiver.class);
        intent.putExtra("alarmDescription",alarmDescription.getText().toString());


        // Extras are ignored when intents are compared, so each alarm takes its own request code
        // (the moment it is set): a new alarm neither replaces a pending one nor gets its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(),(int) System.currentTimeMillis(),intent,0);

        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP,targetCal.getTimeInMillis(),pendingIntent);


        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());

        if(targetCal.getTime().equals(currentDateTimeString))
        {
            ringTone = RingtoneManager.getRingtone(getApplicationContext(), alarmSound);
        }


    }
    static final int RQS_1 = 1;
    /**
     * Default back navigation, followed by the slide-left animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //code for transition
        Animatoo.animateSlideLeft(this); //fire the slide left animation

    }
}
