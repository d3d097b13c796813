/*
 * Starts the push-message service directly with an intent whose extras play the message's fields,
 * then checks what the notification manager holds. A message with a title and a body gives exactly
 * one notification on the "IMCA" channel, and that channel is registered on the manager. A message
 * carrying only another data key posts nothing.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selvonex.vmac.chatbot.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A push message becomes a notification on the "IMCA" channel. */
public class MessagingServiceTest extends AppTest {

    @Test
    public void pushMessageIsShownAsNotification() {
        // The sound is the host's: the player is given a length for the app's notification sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context app = RuntimeEnvironment.getApplication();
        Intent message = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra("title", "New prescription").putExtra("body", "Dr bob sent you a prescription");
        // create() followed by startCommand hands the intent to the service as if it had been
        // delivered.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("IMCA", shown.getChannelId());
        assertEquals("New prescription", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Dr bob sent you a prescription", shown.extras.getString(Notification.EXTRA_TEXT));
        // The channel must exist on the manager itself, not only be named on the notification.
        assertEquals("IMCA", manager.getNotificationChannel("IMCA").getId());
    }

    @Test
    public void dataOnlyMessageShowsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent(app, MyFirebaseMessagingService.class).putExtra("orderId", "7")).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
