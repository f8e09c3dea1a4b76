/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification part into system
 * notifications, and logs refreshed registration tokens. onMessageReceived hands the title and
 * body to showNotification. On Android 8.0 and later, showNotification first registers the channel
 * that the builder then posts to. getNotificationIcon sets the accent colour while it picks the
 * small icon.
 */
package com.dorsara.fireemsscanner.features;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dorsara.fireemsscanner.R;

import java.util.Random;

public class FirebaseInstanceId extends FirebaseMessagingService {
    public FirebaseInstanceId() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // A data-only message has no notification part, so nothing is shown for it.
        if (remoteMessage.getNotification() != null)
            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
    }

    private void showNotification(String title, String body) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8.0; creating one whose id is already registered is
        // allowed, so this runs on every message.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("com.dorsara.fireemsscanner",
                    "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(getString(R.string.app_name));
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(getResources().getColor(R.color.appirator_button_start_color1));
            // Pattern in milliseconds: start at once, vibrate 1000, pause 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});

            notificationManager.createNotificationChannel(notificationChannel);
        }

        // This channel id must match the one created above, or the notification will not post on
        // Android 8.0 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.dorsara.fireemsscanner");

        builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis()).setSmallIcon(getNotificationIcon(builder))
                .setContentTitle(title)
                .setContentText(body)
                .setContentInfo("Info");

        // A random id keeps each notification from replacing the previous one, unless two ids
        // happen to collide.
        notificationManager.notify(new Random().nextInt(), builder.build());

    }

    private int getNotificationIcon(NotificationCompat.Builder builder) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder.setColor(0xFF00EA);
            return R.mipmap.ic_launcher;
        }
        else
            return R.mipmap.ic_launcher;
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The token is only logged; nothing here sends or stores it.
        Log.d("TOKENFIREBASE", s);
    }
}
