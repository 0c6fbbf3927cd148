/*
 * Receives the alarm that ContentfulNotificationScheduler sets for an entry dated in the future,
 * reads the entry id and content type id from its extras, and hands them to a new
 * ContentfulNotificationBuilder.
 */
package com.lenovo.newsapp.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lenovo.newsapp.application.ApplicationConfig;

public class ContentfulNotificationAlarmReceiver extends BroadcastReceiver {
    public static final String ENTRY_ID_KEY = "ENTRY_ID_KEY";
    public static final String CONTENT_TYPE_ID_KEY = "CONTENT_TYPE_ID_KEY";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String entryId = extras.getString(ENTRY_ID_KEY);
        String contentTypeId = extras.getString(CONTENT_TYPE_ID_KEY);

        // The builder syncs before looking the entry up, so an entry that is now due is posted and
        // one still ahead is scheduled again.
        new ContentfulNotificationBuilder(entryId, contentTypeId).start(ApplicationConfig.getAppConfig());
    }
}
