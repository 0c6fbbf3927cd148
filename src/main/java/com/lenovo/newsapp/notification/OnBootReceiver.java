package com.lenovo.newsapp.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.contentful.vault.Vault;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.model.LCLiteSpace;
import com.lenovo.newsapp.model.MyNewsQuery;

/**
 * Alarms do not survive a reboot, so this schedules future entries again by rerunning the
 * notification flow.
 */
public class OnBootReceiver extends BroadcastReceiver {
    private static final String TAG = "OnBootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "OnBootReceiver: rescheduling future entry notifications if necessary");

        String futureEntriesQuery = MyNewsQuery.makeQueryBuilder().buildFutureEntriesQuery();
        Cursor cursor = Vault.with(context, LCLiteSpace.class).getReadableDatabase().rawQuery(futureEntriesQuery, new String[]{});

        try {
            if (cursor.moveToFirst()) {
                do {
                    String entryId = cursor.getString(MyNewsQuery.ID_COLUMN_INDEX);
                    int entryTypeId = cursor.getInt(MyNewsQuery.FEED_ENTRY_TYPE_COLUMN_INDEX);
                    String contentTypeId = MyNewsQuery.makeQueryBuilder().dbQueryEntryTypeToContentType(entryTypeId);
                    // Each entry starts its own sync; entries still in the future are scheduled
                    // again from there. Vault keys a sync's callback by the millisecond it was
                    // requested in, so the next entry's sync waits for a later millisecond.
                    new ContentfulNotificationBuilder(entryId, contentTypeId).start(ApplicationConfig.getAppConfig());
                    long requested = System.currentTimeMillis();
                    while (System.currentTimeMillis() == requested) {
                        Thread.yield();
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
    }
}
