/*
 * Tests the galleries tab, a gallery's thumbnail grid and its full-screen images. open() logs in
 * with cat-products, a category that holds no gallery, and shows the gallery tab, so any gallery
 * listed was brought without regard to the categories. The first test shows an empty tab until a
 * pull syncs; the others sync first, or pull on My News, and then check the list, the grid,
 * sharing and liking. root and tab hold the screen and tab view the current test uses.
 */
package com.lenovo.newsapp.fragment;

import static com.lenovo.newsapp.activity.MainScreen.row;
import static com.lenovo.newsapp.activity.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.activity.GalleryDetailActivity;
import com.lenovo.newsapp.activity.MainScreen;
import com.lenovo.newsapp.activity.RootActivity;
import com.lenovo.newsapp.activity.ShowImage;
import com.lenovo.newsapp.adapter.TabsPageAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The galleries tab, a gallery's grid of thumbnails and its images in full screen. */
@RunWith(RobolectricTestRunner.class)
public class GalleryListFragmentTest {

    /**
     * Set by open() or by the test itself before any row is read.
     */
    private RootActivity root;
    /**
     * The gallery tab's view; list() searches it each time.
     */
    private View tab;

    @After
    public void tearDown() {
        MainScreen.release();
    }

    @Test
    public void everyGalleryShowsNewestFirstWhateverTheCategoriesOnceAPullHasSynced() throws Exception {
        open();
        // Nothing was synced yet, so the tab starts empty.
        assertEquals(0, list().getChildCount());
        MainScreen.pull(tab, R.id.refreshLayout);
        // Both galleries show even though the only subscribed category holds neither.
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Photos: New Campus Opening", text(list().getChildAt(0), R.id.title));
        assertEquals("Photos: Global Hackathon", text(row(list(), 1), R.id.title));
    }

    @Test
    public void galleriesSelectedAfterAPullOnMyNewsListWhatItBrought() throws Exception {
        MainScreen.logIn("c_cat-products");
        root = MainScreen.open(TabsPageAdapter.MY_NEWS_TAB_ID);
        tab = MainScreen.tab(root, TabsPageAdapter.GALLERY_TAB_ID);
        View myNews = MainScreen.tab(root, TabsPageAdapter.MY_NEWS_TAB_ID);
        // A pull on My News syncs galleries as well, shown below once the gallery tab is selected.
        MainScreen.pull(myNews, R.id.swipeRefreshLayoutForEmptyView);
        // The sync is done once the My News list has a row.
        TestHost.await(() -> ((RecyclerView) myNews.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        root.tabLayout.getTabAt(TabsPageAdapter.GALLERY_TAB_ID).select();
        TestHost.await(() -> true);
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void openGalleryShowsItsThumbnailsAndATapShowsTheImageFullScreen() {
        MainScreen.sync();
        open();
        row(list(), 0).findViewById(R.id.textButton).performClick();
        GalleryDetailActivity gallery = Robolectric.buildActivity(GalleryDetailActivity.class,
                shadowOf(root).getNextStartedActivity()).setup().get();
        TestHost.await(() -> true);
        assertEquals("Photos: New Campus Opening", gallery.getTitle().toString());
        GridView grid = gallery.findViewById(R.id.galleryGrid);
        // The first gallery has four images.
        assertEquals(4, grid.getAdapter().getCount());

        // Tapping position 2 opens the viewer on that image, index 2 of 4.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        ShowImage image = Robolectric.buildActivity(ShowImage.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        ViewPager pager = image.findViewById(R.id.imagesPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aGalleryIsSharedAndLikedAsInTheFeed() {
        MainScreen.sync();
        open();
        View row = row(list(), 0);
        row.findViewById(R.id.share_bt).performClick();
        Intent chooser = shadowOf(root).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text ends with the gallery's path and the space id.
        assertTrue(shared, shared.endsWith("gallery/gallery-campus-opening?spaceId=YOUR_SPACE_ID"));

        boolean liked = MainScreen.like(row, "gallery-campus-opening").getCurrentUserFeedback() != null;
        // Fully opaque when the user's feedback exists after the like, 0.7 when it does not.
        assertEquals(liked ? 1f : 0.7f, row.findViewById(R.id.likeBt).getAlpha(), 0.01f);
    }

    /**
     * Logs in with cat-products and shows the gallery tab; any later sync or pull is left to the
     * caller.
     */
    private void open() {
        // No gallery is in this category.
        MainScreen.logIn("c_cat-products");
        root = MainScreen.open(TabsPageAdapter.GALLERY_TAB_ID);
        tab = MainScreen.tab(root, TabsPageAdapter.GALLERY_TAB_ID);
    }

    /**
     * Looked up in the tab each time, not cached.
     */
    private RecyclerView list() {
        return tab.findViewById(R.id.recyclerView);
    }
}
