/*
 * Runs when a reminder alarm set by addAlarm fires. It plays the bundled notification sound,
 * vibrates for one second, and shows both a notification and a toast carrying the intent's
 * alarmDescription extra. The notification always uses id 1, so a newer alarm replaces one that is
 * still shown.
 */
package com.selvonex.vmac.chatbot;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.Toast;

public class MyBroadcastReceiver extends BroadcastReceiver
{
    MediaPlayer mp;
    Vibrator v;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        //code for sound play

        mp = MediaPlayer.create(context, R.raw.notification);
        v = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // Releases the player when the sound finishes.
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
        v.vibrate(1000);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.logosmall);
        builder.setContentTitle("IMCA Notification");
        builder.setContentText(intent.getStringExtra("alarmDescription"));
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, notification);

        Toast.makeText(context, intent.getStringExtra("alarmDescription"), Toast.LENGTH_LONG).show();

    }
}
