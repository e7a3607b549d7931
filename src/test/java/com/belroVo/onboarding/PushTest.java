/*
 * Tests how the messaging service turns pushes into notifications. push builds the Bundle a
 * message carries and hands it to the service's onStartCommand inside an intent, and shown lists
 * every notification posted so far. The checks read the notification's title and text and the
 * intent saved in its content PendingIntent, which is what a tap would open.
 */
package com.belroVo.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.belroVo.activity.InboxDetailsActivity;
import com.belroVo.activity.NewSplashActivity;
import com.belroVo.fcmservice.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class PushTest extends OnboardingBase {
    static List<Notification> shown() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** Delivers a message to the app's messaging service: title/body (if any) and data. */
    static void push(String title, String body, String... data) {
        Bundle b = new Bundle();
        // A null title leaves out both title and body, which gives a data-only message.
        if (title != null) { b.putString(RemoteMessage.TITLE, title); b.putString(RemoteMessage.BODY, body); }
        // data holds key and value in turn, so an odd count would fail at data[i + 1].
        for (int i = 0; i < data.length; i += 2) b.putString(data[i], data[i + 1]);
        // A fresh service is set up on each call, and the message reaches it as the intent's
        // extras.
        Robolectric.setupService(MyFirebaseMessagingService.class).onStartCommand(new Intent().putExtras(b), 0, 1);
    }

    /** An idea push shows its notification; tapping it opens that idea's thread. */
    @Test
    public void ideaPushOpensTheThread() {
        push("New idea", "Pat sent you an idea", "tag", "submit_idea", "idea_id", "42", "user_id", "7");
        Notification n = shown().get(0);
        assertEquals("New idea", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pat sent you an idea", n.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent returns the intent held by the PendingIntent, so its target and extras
        // can be checked without sending it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(InboxDetailsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("42", tap.getStringExtra("idea_id"));
        assertEquals("7", tap.getStringExtra("user_id"));
        // The idea push opens the thread with backHome set to true.
        assertTrue(tap.getBooleanExtra("backHome", false));
    }

    /** Any other push opens the app at the splash; a data-only message shows nothing. */
    @Test
    public void otherPushesOpenTheAppAndDataOnlyIsDropped() {
        push("Welcome", "Your team grew", "tag", "new_member", "idea_id", "42");
        assertEquals(NewSplashActivity.class.getName(), shadowOf(shown().get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        // Same tag as an idea push but no title or body, so nothing is posted.
        push(null, null, "tag", "submit_idea", "idea_id", "43");
        // Still one notification, the first push's, showing the data-only message added none.
        assertEquals(1, shown().size());
    }
}
