/*
 * Tests how the in-app YouTube player is opened and how it behaves. One test taps the link of the
 * first My News row for c_cat-events, another builds RootActivity with a video URL extra as a
 * notification does; both read the started intent through playerStartedBy. A URL without a video
 * id goes to the browser instead. The player test builds YouTubePlayerActivity with a video id,
 * waits for its view to report playing, then turns the device and checks the system bar flags.
 */
package com.lenovo.newsapp.activity;

import static com.lenovo.newsapp.activity.MainScreen.row;
import static com.lenovo.newsapp.activity.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.adapter.TabsPageAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The in-app YouTube player: what opens it, and the player itself. */
@RunWith(RobolectricTestRunner.class)
public class YouTubePlayerActivityTest {

    /**
     * Both flags together. Decor visibility is masked with this value so other flags are ignored:
     * landscape must set both (equals the mask), portrait must clear both (0).
     */
    private static final int BARS_HIDDEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

    @After
    public void tearDown() {
        MainScreen.release();
    }

    @Test
    public void aYouTubeLinkInTheFeedOpensThePlayerWithItsVideo() {
        // In the synced events category, the first feed row is the YouTube item checked below.
        MainScreen.logIn("c_cat-events");
        MainScreen.sync();
        RootActivity root = MainScreen.open(TabsPageAdapter.MY_NEWS_TAB_ID);
        View row = row(MainScreen.tab(root, TabsPageAdapter.MY_NEWS_TAB_ID).findViewById(R.id.recyclerView), 0);
        assertEquals("Watch: Tech World 2026 Keynote", text(row, R.id.title));
        row.findViewById(R.id.textButton).performClick();
        // The extra carries the id taken from the link, not the whole URL.
        assertEquals("MLWIrwQSeAN", playerStartedBy(root).getStringExtra(YouTubePlayerActivity.VIDEO_ID_KEY));
    }

    @Test
    public void aVideoNotificationOpensThePlayerWithItsVideoAndAUrlWithoutOneInTheBrowser() {
        MainScreen.logIn();
        // A watch URL gives the value of its v parameter as the id.
        assertEquals("imkMU-BKQu7", playerStartedBy(notified("https://www.youtube.com/watch?v=imkMU-BKQu7"))
                .getStringExtra(YouTubePlayerActivity.VIDEO_ID_KEY));

        // A channel URL has no video id, so RootActivity starts a plain ACTION_VIEW with the
        // unchanged URL instead of the player.
        Intent browser = shadowOf(notified("https://www.youtube.com/channel/acme")).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.youtube.com/channel/acme", browser.getDataString());
    }

    @Test
    public void thePlayerPlaysTheVideoAndTurningTheDeviceHidesOrShowsTheSystemBars() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubePlayerActivity.class)
                .putExtra(YouTubePlayerActivity.VIDEO_ID_KEY, "imkMU-BKQu7");
        ActivityController<YouTubePlayerActivity> controller = Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup();
        ViewGroup player = controller.get().findViewById(R.id.youtube_view);
        // The player view reports its state as text in its first child; the wait ends once that
        // text names this id as playing.
        TestHost.await(() -> ((TextView) player.getChildAt(0)).getText().toString().equals("YouTube video imkMU-BKQu7 (playing)"));
        View decor = controller.get().getWindow().getDecorView();
        // Portrait at start: neither bar flag is set.
        assertEquals(0, decor.getSystemUiVisibility() & BARS_HIDDEN);

        // The copy keeps every other setting, so only the orientation differs in the change.
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        assertEquals(BARS_HIDDEN, decor.getSystemUiVisibility() & BARS_HIDDEN);
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(turned);
        assertEquals(0, decor.getSystemUiVisibility() & BARS_HIDDEN);
    }

    /**
     * Builds RootActivity with a video URL extra, as a notification opens it.
     */
    private static RootActivity notified(String videoUrl) {
        return Robolectric.buildActivity(RootActivity.class, new Intent(RuntimeEnvironment.getApplication(), RootActivity.class)
                .putExtra(RootActivity.VIDEO_URL_KEY, videoUrl)).setup().get();
    }

    /**
     * Fails unless the next activity the root started is the YouTube player.
     */
    private static Intent playerStartedBy(RootActivity root) {
        Intent intent = shadowOf(root).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
