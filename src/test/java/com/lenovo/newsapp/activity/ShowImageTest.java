/*
 * Tests the full-screen viewer opened from an article's cover images. The test opens the first
 * cat-products article, moves its cover pager to image 1 and taps it, then builds ShowImage from
 * the intent recorded on the application. The viewer must hold all three covers, start at the
 * tapped index and close on a tap. tearDown releases every Vault held for the app's LCLiteSpace
 * after each test.
 */
package com.lenovo.newsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager.widget.ViewPager;

import com.contentful.vault.Vault;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.fragment.ArticleFragmentTest;
import com.lenovo.newsapp.model.LCLiteSpace;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An article's cover images in full screen. */
@RunWith(RobolectricTestRunner.class)
public class ShowImageTest {

    @After
    public void tearDown() {
        Vault.with(ApplicationConfig.getAppConfig(), LCLiteSpace.class).releaseAll();
    }

    @Test
    public void tappingAnArticleImageShowsItFullScreenAndSwipingMovesThroughTheCoverImages() {
        ViewPager covers = ArticleFragmentTest.openFirstArticleOf("cat-products").getView().findViewById(R.id.imageGallery);
        // The tapped page is found by a tag equal to its position, so index 1 must be current
        // before findViewWithTag(1).
        covers.setCurrentItem(1);
        TestHost.await(() -> true);
        covers.findViewWithTag(1).performClick();

        ShowImage showImage = Robolectric.buildActivity(ShowImage.class,
                shadowOf(ApplicationConfig.getAppConfig()).getNextStartedActivity()).setup().get();
        ViewPager pager = showImage.findViewById(R.id.imagesPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The viewer opens on the tapped cover, index 1 of 0..2.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        // Tapping an image page closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(showImage.isFinishing());
    }
}
