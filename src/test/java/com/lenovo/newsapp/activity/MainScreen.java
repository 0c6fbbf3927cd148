package com.lenovo.newsapp.activity;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.contentful.vault.SyncCallback;
import com.contentful.vault.SyncResult;
import com.contentful.vault.Vault;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.api.Statistics;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.model.LCLiteSpace;
import com.lenovo.newsapp.utils.Prefs;
import com.lenovo.newsapp.utils.UserConfig;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

/** The host's part in tests of the main screen's tabs: a logged-in user, content, rows, pulls. */
public final class MainScreen {

    /** Logs "jdoe" in as LoginActivity does, subscribed to the given channels ("c_cat-..."). */
    public static void logIn(String... channels) {
        // A one-element array, so the callback lambda can set the flag the wait polls.
        boolean[] logged = new boolean[1];
        UserConfig.login("jdoe", "secret", (status, msg) -> logged[0] = status == UserConfig.ReturnLoginStates.LOGGED);
        TestHost.await(() -> logged[0]);
        // Also builds the authenticated API client that statistics() and like() call.
        ApplicationConfig.getAppConfig().initLcLiteAuthenticatedApiService("jdoe", "jdoe");
        // commit() writes before returning, so the screen opened next reads these subscriptions;
        // no arguments store an empty set.
        Prefs.getInstance().edit().putStringSet("channelsSubscribers", new HashSet<>(Arrays.asList(channels))).commit();
    }

    public static void sync() {
        SyncResult[] result = new SyncResult[1];
        Vault.with(ApplicationConfig.getAppConfig(), LCLiteSpace.class).requestSync(ApplicationConfig.getAppConfig().vaultSyncConfig,
                new SyncCallback() {
                    @Override
                    public void onResult(SyncResult syncResult) {
                        result[0] = syncResult;
                    }
                });
        // Waits for the callback, then fails the test if the sync did not succeed.
        TestHost.await(() -> result[0] != null);
        assertTrue(result[0].isSuccessful());
    }

    /** The main screen showing the tab. */
    public static RootActivity open(int tab) {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // false skips the smooth scroll, so the tab is current at once.
        root.viewPager.setCurrentItem(tab, false);
        TestHost.await(() -> true);
        return root;
    }

    public static View tab(RootActivity root, int tab) {
        return ((Fragment) root.tabsAdapter.getItem(tab)).getView();
    }

    /** The row at the position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // A row off screen has no view holder until it is scrolled to and laid out, hence the
        // wait.
        list.scrollToPosition(position);
        TestHost.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** What a pull does: the layout's spinner starts and the app's listener runs, until the spinner stops. */
    public static void pull(View tab, int layoutId) throws ReflectiveOperationException {
        SwipeRefreshLayout layout = tab.findViewById(layoutId);
        // setRefreshing(true) does not call the listener, so the layout's private field is read by
        // reflection; a renamed field throws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // The refresh is done only once the app's code stops the spinner.
        TestHost.await(() -> !layout.isRefreshing());
    }

    /** Taps the row's like; the count shown changes and is then the app API's. Returns the API's statistics. */
    public static Statistics like(View row, String entryId) {
        String before = text(row, R.id.likesTextLabelBtn);
        row.findViewById(R.id.like_container).performClick();
        Statistics[] stats = new Statistics[1];
        // The statistics are read again on every poll, as the shown count may lag the API; a
        // missing "Praise" key counts as 0.
        TestHost.await(() -> {
            stats[0] = statistics(entryId);
            return text(row, R.id.likesTextLabelBtn).equals("(" + stats[0].getFeedbackCount().getOrDefault("Praise", 0) + ")");
        });
        // Fails when the count matched before the tap and so never changed.
        assertNotEquals(before, text(row, R.id.likesTextLabelBtn));
        return stats[0];
    }

    /** The app API's statistics of the entry, as the logged-in user sees them. */
    public static Statistics statistics(String entryId) {
        try {
            return ApplicationConfig.getAppConfig().getLcLiteAuthenticatedApiService().getCommentsStatsFromEntry(entryId).execute().body();
        } catch (IOException e) {
            // An IO failure fails the test instead of being declared by every caller.
            throw new AssertionError(e);
        }
    }

    public static void release() {
        // Undoes any serversDown, then releases the Vault so synced content does not carry into
        // the next test.
        TestHost.serversUp();
        Vault.with(ApplicationConfig.getAppConfig(), LCLiteSpace.class).releaseAll();
    }
}
