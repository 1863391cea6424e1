/*
 * Drives timed notifications end to end. NativeMethod.openTimeNotification schedules an alarm, the
 * test delivers that alarm's saved intent to AlarmReceiver by hand, and it then reads the posted
 * notification.
 */
package com.belrato.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import org.cocos2dx.javascript.AppCase;
import org.cocos2dx.javascript.NativeMethod;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationUtilTest extends AppCase {

    private Notification fire(String title, String text, long time) throws Exception {
        // Checks that the alarm is an RTC_WAKEUP at exactly the requested time. It then delivers
        // the broadcast directly instead of waiting for the clock.
        assertTrue(NativeMethod.openTimeNotification(title, text, "" + time));
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(time, alarm.triggerAtTime);
        new AlarmReceiver().onReceive(activity, shadowOf(alarm.operation).getSavedIntent());
        // notify uses obj.type as the id, so id 1 means the scheduled object had type 1.
        return shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
    }

    @Test
    public void timedNotificationIsShownWhenItsAlarmFires() throws Exception {
        assertTrue(NativeMethod.checkNotifyPremission());
        Notification n = fire("Hi", "Come back", System.currentTimeMillis() + 60_000);
        assertEquals("Hi", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void emptyTextStillSchedulesAndBadTimeAnswersFalse() throws Exception {
        // An empty title and text still post a notification. A time string that is not a number
        // makes openTimeNotification answer false and schedules no alarm.
        assertNotNull(fire("", "", System.currentTimeMillis() + 60_000));
        assertFalse(NativeMethod.openTimeNotification("t", "c", "soon"));
        assertNull(shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }
}
