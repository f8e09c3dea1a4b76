/*
 * Checks that the app's FirebaseInstanceId service turns a push message into a posted notification
 * only when the message carries a notification part, keeping its title and body. A data-only
 * message goes first, so exactly one notification must result.
 */
package com.dorsara.fireemsscanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.dorsara.fireemsscanner.features.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    @Test
    public void pushMessageBecomesALocalNotification() {
        FirebaseInstanceId service = Robolectric.buildService(FirebaseInstanceId.class).create().get();
        Bundle data = new Bundle();
        data.putString("feed", "101");
        // a data-only message has no notification part to show
        service.onMessageReceived(new RemoteMessage(data));

        Bundle message = new Bundle();
        // The gcm.n keys give this RemoteMessage a notification part with the title and body
        // below.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Structure fire");
        message.putString("gcm.n.body", "Dayton Fire Dispatch is live");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification in all shows that the data-only message posted none.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Structure fire", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Dayton Fire Dispatch is live", posted.extras.getString(Notification.EXTRA_TEXT));
    }
}
