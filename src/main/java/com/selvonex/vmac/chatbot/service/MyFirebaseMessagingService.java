/*
 * Turns the notification part of each incoming Firebase Cloud Messaging message into a system
 * notification with a short sound. onMessageReceived passes the title and body to
 * showNotification, which plays the sound, ensures the channel exists on Android 8.0 and later,
 * builds the notification on it and posts it. onNewToken only logs the token.
 */
package com.selvonex.vmac.chatbot.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selvonex.vmac.chatbot.R;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    MediaPlayer mediaPlayer;

    public MyFirebaseMessagingService() {
    }

    /**
     * For notification messages the library calls this only while the app is in the foreground. In
     * the background the system shows them itself.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only the notification part of the message is read; a data-only message has no
        // notification (getNotification() returns null), so nothing is shown for it.
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification().getTitle() , remoteMessage.getNotification().getBody());
        }
    }
    private void showNotification(String title , String body){

        // A new player is created for every message and the field keeps only the latest one; each
        // player releases itself when its sound has played.
        mediaPlayer = MediaPlayer.create(this , R.raw.notification);
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist from API 26. Re-creating an existing id keeps the light and vibration
        // settings it was first created with.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("IMCA", "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            notificationChannel.setDescription("IMCA Notification");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            // Values are milliseconds of off, on, off, on: start at once, vibrate 1000, pause 500,
            // vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableLights(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // This id must match the channel id created above, or Android 8.0 and later show nothing.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this
                ,"IMCA");

        notificationBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(body)
                .setContentInfo("IMCA Info");

        // A random id per message keeps earlier notifications rather than replacing them, unless
        // two random ints happen to match.
        notificationManager.notify(new Random().nextInt() , notificationBuilder.build());
    }

    @Override
    public void onNewToken(String s)
    {
        super.onNewToken(s);
        Log.i("MessagingService" , s);
    }
}
