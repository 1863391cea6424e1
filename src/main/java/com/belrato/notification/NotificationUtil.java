/*
 * Schedules and shows local notifications. notifyByAlarm goes through every NotifyObject and sets
 * one RTC_WAKEUP alarm for each of its times. Each alarm carries the object, serialized by
 * NotifyObject.to, in a TIMER_ACTION_TICK broadcast to AlarmReceiver. notifyByAlarmByReceiver is
 * the showing half: it makes sure the channel exists, then posts a notification whose tap opens
 * obj.activityClass with obj.param.
 */
package com.belrato.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Timed local notifications: alarms that broadcast a NotifyObject to AlarmReceiver, which shows it.
 */
public class NotificationUtil {
    public static String TAG = "LOCALNOTIFYPUSH";
    /**
     * Used by the channel and by every notification. Creating a channel whose id already exists
     * only updates it, so creating it on each show is allowed.
     */
    private static final String CHANNEL_ID = "local_notify";

    public static void notifyByAlarm(Context context, Map<Integer, NotifyObject> notifyObjects) throws IOException {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (NotifyObject obj : notifyObjects.values()) {
            // Copies obj.times so that prepending firstTime leaves the object unchanged. When
            // firstTime is set, it fires first and takes index 0.
            List<Long> times = new ArrayList<>(obj.times);
            if (obj.firstTime != null) {
                times.add(0, obj.firstTime);
            }
            // For type 3 with firstTime f and times [a, b], the alarms fire at f, a and b under
            // request codes 300, 301 and 302.
            for (int i = 0; i < times.size(); i++) {
                Intent intent = new Intent(context, AlarmReceiver.class);
                intent.setAction("TIMER_ACTION_TICK");
                intent.putExtra("KEY_NOTIFY", NotifyObject.to(obj));
                // One request code per alarm, so the alarms of one object do not replace each other.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, obj.type * 100 + i, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // On newer Android versions, set lets the system batch alarms, so the notification
                // may come somewhat after times.get(i).
                alarmManager.set(AlarmManager.RTC_WAKEUP, times.get(i), pendingIntent);
                Log.d(TAG, "定时通知 type=" + obj.type + " time=" + times.get(i));
            }
        }
    }

    public static void notifyByAlarmByReceiver(Context context, NotifyObject obj) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID,
                NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Notifications").build());
        Intent intent = new Intent(context, obj.activityClass);
        intent.putExtra("param", obj.param);
        // Uses request code obj.type with FLAG_UPDATE_CURRENT, so a later notification of the same
        // type overwrites the extras of the earlier intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, obj.type, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(obj.icon)
                .setContentTitle(obj.title)
                .setContentText(obj.content)
                .setSubText(obj.subText)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // The id is obj.type, so a second notification of the same type replaces the first instead
        // of stacking. NotificationUtilTest reads id 1.
        manager.notify(obj.type, notification);
        Log.d(TAG, "显示通知 " + obj.title);
    }
}
