package com.lenovo.newsapp.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lenovo.newsapp.application.ApplicationConfig;

import org.joda.time.LocalDateTime;

class ContentfulNotificationScheduler {
    /**
     * The request code comes from the entry id, so each entry keeps its own alarm; scheduling the
     * same entry again replaces its earlier alarm.
     */
    static void schedule(LocalDateTime scheduledTime, String entryId, String contentTypeId) {
        Context context = ApplicationConfig.getAppConfig();
        Intent intent = new Intent(context, ContentfulNotificationAlarmReceiver.class);
        intent.putExtra(ContentfulNotificationAlarmReceiver.ENTRY_ID_KEY, entryId);
        intent.putExtra(ContentfulNotificationAlarmReceiver.CONTENT_TYPE_ID_KEY, contentTypeId);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, entryId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The local publish time is converted with the device's default time zone; RTC_WAKEUP
        // wakes the device to deliver it.
        alarmManager.set(AlarmManager.RTC_WAKEUP, scheduledTime.toDateTime().getMillis(), pendingIntent);
    }
}
