/*
 * Tests the like button of a My News row against the server. The row for cat-innovation shows the
 * server's like count; a tap raises it at once and the server then counts it. With the servers
 * down, a second tap takes the like back on screen, and when the call fails the row returns to
 * liked with a connection message. tearDown brings the servers up again and releases the Vault.
 */
package com.lenovo.newsapp.adapter;

import static com.lenovo.newsapp.fragment.ArticleFragmentTest.likes;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.contentful.vault.Vault;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.activity.RootActivity;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.fragment.ArticleFragmentTest;
import com.lenovo.newsapp.model.LCLiteSpace;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The like button of a My News row. */
@RunWith(RobolectricTestRunner.class)
public class MyNewsAdapterTest {

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the servers never stay down for the next
        // test.
        TestHost.serversUp();
        Vault.with(ApplicationConfig.getAppConfig(), LCLiteSpace.class).releaseAll();
    }

    @Test
    public void aRowsLikeReachesTheServerAndAFailedOneIsRevertedWithAMessage() throws Exception {
        RootActivity root = ArticleFragmentTest.openMyNews("cat-innovation");
        MyNewsAdapter.ViewHolder row = (MyNewsAdapter.ViewHolder)
                ((RecyclerView) root.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0);
        assertEquals("Episode 12: Designing for Everyone", row.title.getText().toString());
        int likes = likes("podcast-ep12");
        // The row shows the server's count in parentheses once its statistics have loaded.
        TestHost.await(() -> row.likeCountTv.getText().toString().equals("(" + likes + ")"));
        row.likeContainer.performClick();
        // The count rises before the server answers.
        assertEquals("(" + (likes + 1) + ")", row.likeCountTv.getText().toString());
        TestHost.await(() -> true);
        assertEquals(likes + 1, likes("podcast-ep12"));

        TestHost.serversDown();
        ApplicationConfig.getAppConfig().initLcLiteAuthenticatedApiService("jdoe", "jdoe");
        // The row is already liked, so this tap takes the like back and drops the count at once.
        row.likeContainer.performClick();
        assertEquals("(" + likes + ")", row.likeCountTv.getText().toString());
        TestHost.await(() -> ShadowToast.getLatestToast() != null);
        // The failed call restores the like: count back to likes + 1 and the button fully opaque.
        assertEquals("(" + (likes + 1) + ")", row.likeCountTv.getText().toString());
        assertEquals(1f, row.likeBt.getAlpha(), 0.01f);
        assertEquals(root.getString(R.string.connection_error_feed), ShadowToast.getTextOfLatestToast());
    }
}
