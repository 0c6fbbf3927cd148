/*
 * Checks that posting a push needs both a logged-in user and the switch for its kind. The first
 * test sends a content push and a comment push through the messaging service and waits for the
 * builder's log so the empty check runs after the push was handled. The second reads mayNotifyUser
 * for both kinds under each switch setting. After each test, the open Vault handles are released.
 */
package com.lenovo.newsapp.notification;

import static com.lenovo.newsapp.notification.NotificationOptions.KEY_ENABLE_COMMENT_NOTIFICATION;
import static com.lenovo.newsapp.notification.NotificationOptions.KEY_NOTIFICATION_ENABLE;
import static com.lenovo.newsapp.notification.NotificationOptions.mayNotifyUser;
import static com.lenovo.newsapp.notification.Pushes.ARTICLE;
import static com.lenovo.newsapp.notification.Pushes.posted;
import static com.lenovo.newsapp.notification.Pushes.pushComment;
import static com.lenovo.newsapp.notification.Pushes.pushEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lenovo.newsapp.notification.NotificationOptions.NotificationType;
import com.lenovo.newsapp.utils.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The switches and the login decide whether a push is posted. */
@RunWith(RobolectricTestRunner.class)
public class NotificationOptionsTest {

    @After
    public void tearDown() {
        // Drops the Vault handles opened on the synced content, so the next test opens them
        // afresh.
        Pushes.vault().releaseAll();
    }

    @Test
    public void pushesPostNothingWithTheirSwitchOffOrNoUserLoggedIn() {
        Pushes.login();
        // With a subscribed category, only the switches below can keep the pushes from posting.
        Pushes.subscribe("cat-company-news");
        set(KEY_NOTIFICATION_ENABLE, false);
        set(KEY_ENABLE_COMMENT_NOTIFICATION, false);
        pushEntry(ARTICLE, "article-town-hall");
        pushComment("article-town-hall", "7", "Hi");
        // Without this wait, posted() could be empty just because handling had not finished yet.
        Pushes.awaitBuilderLog("is an Article", 1);
        assertTrue(posted().isEmpty());

        set(KEY_NOTIFICATION_ENABLE, true);
        set(KEY_ENABLE_COMMENT_NOTIFICATION, true);
        // Both switches are on again, so only the missing user can hold back the pushes below.
        Prefs.clearUser();
        pushEntry(ARTICLE, "article-ai-lab");
        pushComment("article-town-hall", "7", "Hi");
        // The log count is cumulative within the test, so the second content push makes it 2, not
        // 1.
        Pushes.awaitBuilderLog("is an Article", 2);
        assertTrue(posted().isEmpty());
    }

    @Test
    public void eachSwitchIsOnByDefaultAndGuardsOnlyItsKindForALoggedInUser() {
        // No user is logged in yet, so both kinds are refused even though their switches are on by
        // default.
        assertEquals("[false, false]", allowed());
        Pushes.login();
        assertEquals("[true, true]", allowed());
        set(KEY_NOTIFICATION_ENABLE, false);
        // Order is Content then Comment: the general switch blocks content only, and comments
        // still pass.
        assertEquals("[false, true]", allowed());
        set(KEY_ENABLE_COMMENT_NOTIFICATION, false);
        set(KEY_NOTIFICATION_ENABLE, true);
        // The comment switch is off and the general switch is back on, so only comments are
        // refused.
        assertEquals("[true, false]", allowed());
    }

    private static String allowed() {
        // List.toString gives the form the assertions compare, for example "[true, false]".
        return Arrays.asList(mayNotifyUser(NotificationType.Content), mayNotifyUser(NotificationType.Comment)).toString();
    }

    private static void set(String key, boolean on) {
        // commit writes synchronously, so mayNotifyUser and the service read the new value right
        // away.
        Prefs.getInstance().edit().putBoolean(key, on).commit();
    }
}
