/*
 * Supplies five main pages to a view pager. Each page is created on first request and cached by
 * position. A page marked dirty with setFragmentAsDirty is rebuilt on its next getItem call.
 * getItemPosition tells the pager to drop a video feed page while the video tab is dirty, so the
 * pager asks for a new one. The video tab chooses its page class from the current language
 * setting.
 */
package com.lenovo.newsapp.adapter;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.fragment.ContentfulVideosListFragment;
import com.lenovo.newsapp.fragment.GalleryListFragment;
import com.lenovo.newsapp.fragment.MyNewsFragment;
import com.lenovo.newsapp.fragment.PodcastFragment;
import com.lenovo.newsapp.fragment.TwitterFragment;
import com.lenovo.newsapp.fragment.VideoFeedFragment;
import com.lenovo.newsapp.fragment.VideosListFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TabsPageAdapter extends FragmentStatePagerAdapter {

    /**
     * These ids must stay 0 to NUM_TABS - 1, because they index dirtyFragmentsMap directly.
     */
    public static final int MY_NEWS_TAB_ID = 0;
    public static final int GALLERY_TAB_ID = 1;
    public static final int VIDEO_TAB_ID = 2;
    public static final int PODCAST_TAB_ID = 3;
    public static final int SOCIAL_TAB_ID = 4;

    /* NUM_TABS must match number of static constant TabIndexes defined above. */
    private static final int NUM_TABS = 5;

    private SparseArrayCompat<TabFragment> fragments = new SparseArrayCompat<>();
    private Context context;

    /**
     * This holds one flag per tab. A set flag forces that tab's page to be rebuilt and is cleared
     * once the new page is cached.
     */
    private boolean[] dirtyFragmentsMap = new boolean[NUM_TABS];

    public void setFragmentAsDirty(@TabIndex int position) {
        // Set this before calling notifyDataSetChanged, so that getItemPosition sees the flag
        // before getItem clears it.
        dirtyFragmentsMap[position] = true;
    }

    public TabsPageAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(@TabIndex int position) {
        return getItemCached(position);
    }

    private Fragment getItemCached(@TabIndex int position) {
        TabFragment fragment = fragments.get(position);
        // A cached page is reused unless it is missing or its tab has been marked dirty.
        if (fragment == null || dirtyFragmentsMap[position]) {
            switch (position) {
                case MY_NEWS_TAB_ID:
                    fragment = new MyNewsFragment();
                    break;
                case GALLERY_TAB_ID:
                    fragment = new GalleryListFragment();
                    break;
                case VIDEO_TAB_ID:
                    String language = ApplicationConfig.getAppConfig().getLanguageSettings().retrieveLanguage();
                    // Any language code containing "zh", such as "zh" or "zh-CN", selects the
                    // Contentful video list, and every other language selects the regular list.
                    if (language.contains("zh")) {
                        fragment = new ContentfulVideosListFragment();
                    } else {
                        fragment = new VideosListFragment();
                    }
                    break;
                case PODCAST_TAB_ID:
                    fragment = PodcastFragment.newInstance();
                    break;
                case SOCIAL_TAB_ID:
                    fragment = new TwitterFragment();
                    break;
                default:
                    break;
            }
            // Clearing the flag before caching means the next request returns this same page.
            dirtyFragmentsMap[position] = false;
            fragments.put(position, fragment);
        }
        return (Fragment) fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Only a VideoFeedFragment can be dropped, and only while the video tab is dirty. Every
        // other page keeps its position.
        if (object instanceof VideoFeedFragment && dirtyFragmentsMap[VIDEO_TAB_ID]) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    @Override
    public int getCount() {
        return NUM_TABS;
    }

    @Override
    public CharSequence getPageTitle(@TabIndex int position) {
        // Every tab has an empty title.
        return "";
    }

    @IntDef({
            MY_NEWS_TAB_ID,
            GALLERY_TAB_ID,
            VIDEO_TAB_ID,
            PODCAST_TAB_ID,
            SOCIAL_TAB_ID
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabIndex {
    }
}
