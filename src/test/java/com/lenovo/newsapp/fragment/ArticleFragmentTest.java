/*
 * Tests the article screen reached by tapping "read more" on the first My News row, and holds
 * helpers that other tests reuse. openMyNews logs jdoe in with one category, syncs and waits for
 * the feed; openFirstArticleOf then taps the first row and waits for the root's resumed fragment.
 * The test checks the header, covers and indicators, then the body, which is split into one
 * WebView per part, then likes against the server count, sharing and opening comments. tearDown
 * releases the Vault after each test.
 */
package com.lenovo.newsapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.contentful.vault.Vault;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.activity.MainScreen;
import com.lenovo.newsapp.activity.CommentingActivity;
import com.lenovo.newsapp.activity.RootActivity;
import com.lenovo.newsapp.adapter.MyNewsAdapter;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.model.LCLiteSpace;
import com.lenovo.newsapp.utils.ShareUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;


/** The article screen, opened with "read more" on a My News row. */
@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest {

    @After
    public void tearDown() {
        Vault.with(ApplicationConfig.getAppConfig(), LCLiteSpace.class).releaseAll();
    }

    @Test
    public void showsTheArticleAndLikesSharesAndOpensItsComments() throws Exception {
        ArticleFragment article = openFirstArticleOf("cat-people");
        assertEquals("Company News | People", article.categories.getText().toString());
        assertEquals("Year-End Town Hall: Three Updates", article.title.getText().toString());
        // A non-breaking space separates the author from the date.
        assertEquals("Jane Doe \u00a0December 10, 2026", article.userNameAndDate.getText().toString());
        assertEquals(2, article.imageGallery.getAdapter().getCount());
        // One indicator per cover image.
        assertEquals(2, article.indicatorContainer.getChildCount());

        // The body is built after the header, so the test waits for its first part.
        TestHost.await(() -> article.mainContainer.getChildCount() > 0);
        // Each pair is a part's base URL and text it must contain: the tweet and YouTube embeds
        // are loaded with their site as base, the other parts with the app's asset folder.
        String local = "file:///android_asset/";
        String[][] parts = {{local, "<h2>Three updates for our teams</h2>"},
                {"https://twitter.com", "<blockquote class=\"twitter-tweet\"><p>Thanks to everyone"},
                {local, "<p>Watch the highlights:</p>"},
                {"https://www.youtube.com", "<div class=\"wrapper\"><iframe width=\"560\" height=\"315\" src=\"https://www.youtube.com/embed/"},
                {local, "src=\"http://images.ctfassets.net/YOUR_SPACE_ID/img-townhall/"}};
        assertEquals(parts.length, article.mainContainer.getChildCount());
        for (int i = 0; i < parts.length; i++) {
            ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) article.mainContainer.getChildAt(i)).getLastLoadDataWithBaseURL();
            assertEquals(parts[i][0], loaded.baseUrl);
            // On failure the message shows the data that was actually loaded.
            assertTrue(loaded.data, loaded.data.contains(parts[i][1]));
        }

        int likes = likes("article-town-hall");
        TestHost.await(() -> article.likesTextLabelBtn.getText().toString().equals("(" + likes + ")"));
        article.likeContainer.performClick();
        // The count rises on tap, before the server confirms; the server's count is then checked.
        assertEquals("(" + (likes + 1) + ")", article.likesTextLabelBtn.getText().toString());
        TestHost.await(() -> true);
        assertEquals(likes + 1, likes("article-town-hall"));

        article.shareBtn.performClick();
        // Share starts a chooser whose EXTRA_INTENT holds the send intent; its text is the title,
        // a blank line and the article's share URL.
        Intent shared = shadowOf(article.getActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Year-End Town Hall: Three Updates\n\n" + ShareUtils.makeArticleShareUrl("article-town-hall"),
                shared.getStringExtra(Intent.EXTRA_TEXT));

        article.commentContainer.performClick();
        Intent comments = shadowOf(article.getActivity()).getNextStartedActivity();
        assertEquals(CommentingActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("article-town-hall", comments.getStringExtra("ENTRY_ID"));
    }

    /** The server's like count of the entry. */
    public static int likes(String entryId) throws Exception {
        // The count is unboxed from an Integer, so a missing "Praise" entry throws
        // NullPointerException.
        return MainScreen.statistics(entryId).getFeedbackCount().get("Praise");
    }

    /** Taps "read more" on the first row of My News. */
    public static ArticleFragment openFirstArticleOf(String categoryId) {
        RootActivity root = openMyNews(categoryId);
        RecyclerView feed = root.findViewById(R.id.recyclerView);
        ((MyNewsAdapter.ViewHolder) feed.findViewHolderForAdapterPosition(0)).textButton.performClick();
        // The article fragment is added after the tap, so the wait ends once the root reports its
        // resumed fragment.
        TestHost.await(() -> root.getFragmentforResumeActivity() != null);
        return (ArticleFragment) root.getFragmentforResumeActivity();
    }

    /** Logs jdoe in, subscribes to one category, syncs the content and shows the main screen. */
    public static RootActivity openMyNews(String categoryId) {
        // Categories are stored with a c_ prefix before their id.
        MainScreen.logIn("c_" + categoryId);
        MainScreen.sync();

        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        RecyclerView feed = root.findViewById(R.id.recyclerView);
        // The feed fills in later; at least one row must be laid out so position 0 has a view
        // holder.
        TestHost.await(() -> feed.getChildCount() > 0);
        return root;
    }
}
