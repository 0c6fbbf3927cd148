/*
 * Checks that the boot broadcast schedules alarms again for entries published in the future, and
 * that each alarm posts its own entry. The test logs in, subscribes, syncs, sends the boot
 * broadcast and waits for two builder log lines. Then it reads the scheduled alarms from
 * Robolectric's shadow, moves the Joda clock past them and replays each saved intent. Teardown
 * restores the system clock and releases the Vault.
 */
package com.lenovo.newsapp.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Intent;

import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.application.ApplicationConfig;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.Map;

/** Alarms do not survive a reboot: the boot broadcast schedules the future entries again. */
@RunWith(RobolectricTestRunner.class)
public class OnBootReceiverTest {

    @After
    public void tearDown() {
        // The test fixes the Joda clock, and later tests need real time again.
        DateTimeUtils.setCurrentMillisSystem();
        Pushes.vault().releaseAll();
    }

    @Test
    public void bootSchedulesEachFutureEntryAgainAndEachAlarmPostsItsOwnEntry() {
        Pushes.login();
        Pushes.subscribe("cat-innovation", "cat-events");
        // The sync stores the content, including the entries whose publish times lie ahead.
        Pushes.sync();
        ApplicationConfig app = ApplicationConfig.getAppConfig();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Once two "Entry " lines have been logged, the alarms are read below.
        Pushes.awaitBuilderLog("Entry ", 2);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        Map<String, Intent> scheduled = new HashMap<>();
        long latest = 0;
        // Keys each alarm's intent by its entry id and keeps the latest trigger time, so one clock
        // value can cover all alarms.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The saved intent is the one wrapped in the alarm's PendingIntent, the one the
            // receiver will get.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            scheduled.put(intent.getStringExtra(ContentfulNotificationAlarmReceiver.ENTRY_ID_KEY), intent);
            latest = Math.max(latest, alarm.triggerAtTime);
        }
        // The intent carries the content type as well as the entry id, so the receiver knows what
        // kind of entry to build.
        assertEquals("podcast", scheduled.get("podcast-ep13-future").getStringExtra(ContentfulNotificationAlarmReceiver.CONTENT_TYPE_ID_KEY));
        assertEquals(Pushes.ARTICLE, scheduled.get("article-future-keynote").getStringExtra(ContentfulNotificationAlarmReceiver.CONTENT_TYPE_ID_KEY));

        // Their publish times have come.
        DateTimeUtils.setCurrentMillisFixed(latest + 86400000L);
        // Broadcasting the saved intent acts as the alarm going off; the clock is set one day
        // after the latest trigger, so every entry is past its publish time.
        fire(scheduled.get("podcast-ep13-future"), "Episode 13: Labs of Tomorrow");
        fire(scheduled.get("article-future-keynote"), "Coming Soon: Strategy Keynote");
    }

    private static void fire(Intent alarm, String title) {
        ApplicationConfig.getAppConfig().sendBroadcast(alarm);
        // Waits until a posted notification has exactly this title, which shows this alarm posted
        // its own entry.
        TestHost.await(() -> Pushes.posted().stream().anyMatch(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE))));
    }
}
