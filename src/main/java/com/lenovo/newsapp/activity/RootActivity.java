package com.lenovo.newsapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.contentful.vault.SyncCallback;
import com.contentful.vault.Vault;
import com.google.android.material.tabs.TabLayout;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.adapter.TabFragment;
import com.lenovo.newsapp.adapter.TabsPageAdapter;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.fragment.ArticleFragment;
import com.lenovo.newsapp.fragment.ArticleOpener;
import com.lenovo.newsapp.fragment.CommentsOpener;
import com.lenovo.newsapp.fragment.ContentfulVideoOpener;
import com.lenovo.newsapp.fragment.GalleryOpener;
import com.lenovo.newsapp.fragment.LinkOpener;
import com.lenovo.newsapp.fragment.PodcastOpener;
import com.lenovo.newsapp.fragment.VideoOpener;
import com.lenovo.newsapp.fragment.VideosListFragment;
import com.lenovo.newsapp.fragment.YouTubeUrlParseException;
import com.lenovo.newsapp.model.LCLiteSpace;
import com.lenovo.newsapp.model.StatsController;

/**
 * Main screen: the five tabs, and the screens their entries open. Notifications open it with the
 * entry, comment or video to show.
 */
public class RootActivity extends EntryDetailActivity implements ArticleOpener, LinkOpener, GalleryOpener, VideoOpener,
        PodcastOpener, ContentfulVideoOpener, CommentsOpener {

    private static final String TAG = RootActivity.class.getSimpleName();
    public static final String ENTRY_ID = "ENTRY_ID";
    public static final String NEW_COMMENT_ID = "NEW_COMMENT_ID";
    public static final String REMOTE_ID = "remoteId";
    public static final String CONTENT_TYPE_ID = "contentTypeId";
    public static final String VIDEO_URL_KEY = "VIDEO_URL_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tabsAdapter = new TabsPageAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(tabsAdapter);
        tabLayout.setupWithViewPager(viewPager);
        showTabIcons();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabFragment fragment = (TabFragment) tabsAdapter.getItem(tab.getPosition());
                collapsingBarLayout.setTitle(getString(fragment.getTitleRes()));
                fragment.loadData(RootActivity.this);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        openFromNotification(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings may have changed what a tab shows (the video tab follows the language).
        boolean dirty = false;
        for (int tab : SettingsActivity.takeDirtyTabs()) {
            setFragmentAsDirty(tab);
            dirty = true;
        }
        if (dirty) {
            tabsAdapter.notifyDataSetChanged();
            showTabIcons();
        }
    }

    /**
     * The tab layout makes its tabs anew, without icons, whenever the adapter's data changes.
     */
    private void showTabIcons() {
        for (int i = 0; i < tabsAdapter.getCount(); i++) {
            TabFragment fragment = (TabFragment) tabsAdapter.getItem(i);
            tabLayout.getTabAt(i).setIcon(fragment.getIconRes()).setContentDescription(fragment.getTitleRes());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openFromNotification(intent);
    }

    private void openFromNotification(Intent intent) {
        if (intent.hasExtra(NEW_COMMENT_ID) && intent.hasExtra(ENTRY_ID)) {
            Intent replies = new Intent(this, RepliesActivity.class);
            replies.putExtra("ENTRY_ID", intent.getStringExtra(ENTRY_ID));
            replies.putExtra("commentId", intent.getLongExtra(NEW_COMMENT_ID, 0));
            startActivity(replies);
        } else if (intent.hasExtra(VIDEO_URL_KEY)) {
            openVideoInternally(intent.getStringExtra(VIDEO_URL_KEY), false);
        } else if (intent.hasExtra(REMOTE_ID)) {
            String remoteId = intent.getStringExtra(REMOTE_ID);
            String contentTypeId = intent.getStringExtra(CONTENT_TYPE_ID);
            if ("gallery".equals(contentTypeId)) {
                openGallery(remoteId);
            } else if ("podcast".equals(contentTypeId)) {
                viewPager.setCurrentItem(TabsPageAdapter.PODCAST_TAB_ID);
            } else {
                switchToFragment(ArticleFragment.newInstance(remoteId, 0), true);
            }
        }
    }

    /**
     * The rows fetch their comment and like counts again after the sync.
     */
    public void syncAndThenRefreshList(SyncCallback callback) {
        StatsController.updateAllItems();
        Vault.with(this, LCLiteSpace.class).requestSync(ApplicationConfig.getAppConfig().vaultSyncConfig, callback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_root, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void openArticle(String remoteId, View imageHolder, int clickedPosition) {
        switchToFragmentWithSharedElementTransition(ArticleFragment.newInstance(remoteId, clickedPosition), imageHolder, clickedPosition);
    }

    @Override
    public void openLink(String url) {
        if (VideosListFragment.urlFromYouTube(url)) {
            openVideoInternally(url, false);
        } else {
            view(url, null);
        }
    }

    @Override
    public void openGallery(String galleryRemoteId) {
        startActivity(new Intent(this, GalleryDetailActivity.class).putExtra(GalleryDetailActivity.GALLERY_ID, galleryRemoteId));
    }

    /**
     * Plays a YouTube video URL in the app's player; a URL without a video id opens in a browser.
     */
    @Override
    public void openVideoInternally(String videoUrl, boolean scrollVideoTitleToTop) {
        String videoId = null;
        try {
            videoId = VideosListFragment.extractVideoId(videoUrl);
        } catch (YouTubeUrlParseException e) {
            Log.w(TAG, "no video id in " + videoUrl);
        }
        if (videoId == null) {
            view(videoUrl, null);
        } else {
            startActivity(new Intent(this, YouTubePlayerActivity.class).putExtra(YouTubePlayerActivity.VIDEO_ID_KEY, videoId));
        }
    }

    @Override
    public void playAndMarkAsListenedPodcast(String audioUrl) {
        view(audioUrl, "audio/*");
        ApplicationConfig.getAppConfig().getPodcastMemory().markAsListened(audioUrl);
    }

    @Override
    public void playVideoExternally(String videoUrl) {
        view(videoUrl, "video/*");
    }

    @Override
    public void openComment(String entryId) {
        startActivity(new Intent(this, CommentingActivity.class).putExtra("ENTRY_ID", entryId));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Asset URLs come without a scheme ("//host/path").
     */
    private void view(String url, String mimeType) {
        Uri uri = Uri.parse(url.startsWith("//") ? "https:" + url : url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (mimeType == null) {
            intent.setData(uri);
        } else {
            intent.setDataAndType(uri, mimeType);
        }
        startActivity(intent);
    }
}
