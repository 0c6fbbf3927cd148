package com.lenovo.newsapp.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.application.ApplicationConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Alarms do not survive a reboot: the boot broadcast schedules the future entries again. */
@RunWith(RobolectricTestRunner.class)
public class OnBootReceiverTest {

    @After
    public void tearDown() {
        Pushes.vault().releaseAll();
    }

    @Test
    public void bootSchedulesAFuturePodcastAgain() {
        Pushes.subscribe("cat-innovation");
        Pushes.sync();
        ApplicationConfig app = ApplicationConfig.getAppConfig();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        TestHost.await(() -> alarms.peekNextScheduledAlarm() != null);
        Intent alarm = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("podcast-ep13-future", alarm.getStringExtra(ContentfulNotificationAlarmReceiver.ENTRY_ID_KEY));
        assertEquals("podcast", alarm.getStringExtra(ContentfulNotificationAlarmReceiver.CONTENT_TYPE_ID_KEY));
    }
}
