/*
 * Hands pushes to the messaging service as Firebase would, and checks the notifications that
 * result and what their intents open. A content push syncs, then posts a published entry in a
 * subscribed category, schedules an alarm for a future one, or records a new category as a
 * channel. A comment push posts on the comments channel and opens the replies screen. setUp logs
 * in and subscribes to company news; tearDown restores the Joda clock and releases the vault.
 */
package com.lenovo.newsapp.notification;

import static com.lenovo.newsapp.notification.Pushes.ARTICLE;
import static com.lenovo.newsapp.notification.Pushes.posted;
import static com.lenovo.newsapp.notification.Pushes.pushComment;
import static com.lenovo.newsapp.notification.Pushes.pushEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.activity.RepliesActivity;
import com.lenovo.newsapp.activity.RootActivity;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.fragment.ArticleFragment;
import com.lenovo.newsapp.utils.Prefs;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashSet;
import java.util.List;

/** Pushes as Firebase hands them to the app, and what their notifications open. */
@RunWith(RobolectricTestRunner.class)
public class LcLiteMessagingServiceTest {

    /**
     * The Application instance, used here for system services, resources and the package manager.
     */
    private final ApplicationConfig app = ApplicationConfig.getAppConfig();

    @Before
    public void setUp() {
        Pushes.login();
        Pushes.subscribe("cat-company-news");
    }

    @After
    public void tearDown() {
        // The alarm test fixes the Joda clock, so it is reset to system time before the next test.
        DateTimeUtils.setCurrentMillisSystem();
        Pushes.vault().releaseAll();
    }

    @Test
    public void contentPushSyncsPostsThePublishedEntryAndItsNotificationOpensIt() {
        pushEntry(ARTICLE, "article-town-hall");
        TestHost.await(() -> posted().size() == 1);
        Notification notification = posted().get(0);
        assertEquals("Year-End Town Hall: Three Updates", notification.extras.getString(Notification.EXTRA_TITLE));
        assertOnChannel(notification, R.string.company_name);

        // Builds the activity from the intent saved in the notification's PendingIntent, as a tap
        // would launch it.
        RootActivity root = Robolectric.buildActivity(RootActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        TestHost.await(() -> true);
        // The opened article fragment carries the entry id in its arguments.
        assertEquals("article-town-hall", root.getSupportFragmentManager().findFragmentById(R.id.container_fragment)
                .getArguments().getString(ArticleFragment.ARTICLE_ID));
    }

    @Test
    public void aFutureEntryIsScheduledAndPostedWhenTheAlarmFires() {
        pushEntry(ARTICLE, "article-future-keynote");
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // A future entry sets an alarm instead of posting right away.
        TestHost.await(() -> alarms.peekNextScheduledAlarm() != null);
        assertTrue(posted().isEmpty());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Fixes the Joda clock at the alarm's trigger time, so the entry counts as published when
        // the alarm fires.
        DateTimeUtils.setCurrentMillisFixed(alarm.triggerAtTime);
        alarms.fireAlarm(alarm);
        TestHost.await(() -> posted().size() == 1);
        assertEquals("Coming Soon: Strategy Keynote", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aNewCategoryAddsItselfToAllChannels() {
        // This push gives a type id other than ARTICLE, and the test expects it to be handled as a
        // category: the id joins allChannels with the c_ prefix and nothing is posted.
        pushEntry("3DfVrGm8zS2Km8y0csUEmY", "cat-events");
        TestHost.await(() -> Prefs.getInstance().getStringSet("allChannels", new HashSet<>()).contains("c_cat-events"));
        assertTrue(posted().isEmpty());
    }

    @Test
    public void aPushWithoutItsTypeIsIgnored() {
        // Carries an entry and a comment id but no type key; the check runs without waiting.
        Pushes.push("entryId", "article-town-hall", "commentId", "42");
        assertTrue(posted().isEmpty());
    }

    @Test
    public void commentPushPostsCommentOnTheTitleAndItsNotificationOpensThatComment() {
        // Syncs first so the entry's title is known when the comment notification is built.
        Pushes.sync();
        pushComment("article-town-hall", "42", "Great talk");
        // Read without waiting, so the post has to be done by the time pushComment returns.
        Notification notification = posted().get(0);
        assertEquals("New comment on Year-End Town Hall: Three Updates", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Great talk", notification.extras.getString(Notification.EXTRA_TEXT));
        assertOnChannel(notification, R.string.comments);

        Robolectric.buildActivity(RootActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        // RootActivity passes the tap on to RepliesActivity through startActivity, which the
        // application shadow records.
        Intent replies = shadowOf(app).getNextStartedActivity();
        assertEquals(RepliesActivity.class.getName(), replies.getComponent().getClassName());
        assertEquals("article-town-hall", replies.getStringExtra("ENTRY_ID"));
        // The comment id arrives as the text "42" and is handed on as a long extra.
        assertEquals(42, replies.getLongExtra("commentId", 0));
    }

    @Test
    public void firebaseHandsMessagesAndTokensToOneServiceAndBothServicesAreDeclared() throws Exception {
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // Exactly one service in the package answers Firebase's messaging action.
        assertEquals(1, services.size());
        assertEquals(LcLiteMessagingService.class.getName(), services.get(0).serviceInfo.name);
        // LcLiteMessagingService extends LcLiteIdService, so it handles tokens too, while
        // LcLiteIdService stays declared as a service of its own.
        assertTrue(LcLiteIdService.class.isAssignableFrom(LcLiteMessagingService.class));
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, LcLiteIdService.class), 0));
    }

    /** The builders post to the channels that the application created. */
    private void assertOnChannel(Notification notification, int channelName) {
        assertEquals(app.getString(channelName), notification.getChannelId());
        // The channel must exist in the notification manager, not just be named on the
        // notification.
        assertNotNull(Pushes.manager().getNotificationChannel(notification.getChannelId()));
    }
}
