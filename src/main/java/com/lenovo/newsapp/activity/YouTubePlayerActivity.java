/*
 * Plays a YouTube video in a player view and hides the status and navigation bars while it plays
 * in landscape. The video id comes from the VIDEO_ID intent extra. The player view is initialized
 * with this activity as its callback, and the playback listener is attached once the player is
 * ready. Orientation is kept in lastOrientation, set in onCreate and on each configuration change,
 * so the listener can choose immersive or normal bars when playback starts. Pausing or stopping
 * always brings the bars back. Both bar helpers act on decorView, which is captured in onResume.
 */
package com.lenovo.newsapp.activity;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.utils.AnalyticsUtils;

public class YouTubePlayerActivity extends YouTubeFailureRecoveryActivity {

    public static final String VIDEO_ID_KEY = "VIDEO_ID";
    /**
     * A Configuration.ORIENTATION_* value that the playback listener reads, because its callbacks
     * carry no orientation of their own.
     */
    private int lastOrientation;
    /**
     * The window's decor view, assigned in onResume; both bar helpers write their system UI flags
     * to it.
     */
    private View decorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playerview);
        lastOrientation = getResources().getConfiguration().orientation;

        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_view);
        // The API key comes from string resources, and this activity receives the initialization
        // result.
        youTubePlayerView.initialize(getString(R.string.youtube_android_api_key), this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        lastOrientation = newConfig.orientation;
        // Landscape and undefined both count as full screen; any other orientation shows the bars
        // again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
            hideSystemUI();
        } else {
            showSystemUI();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        decorView = getWindow().getDecorView();
        AnalyticsUtils.collectLifecycleData(getApplication());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.pauseCollectingLifecycleData();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        String videoId = getIntent().getStringExtra(VIDEO_ID_KEY);
        if (videoId != null) {
            // A new player loads and starts the video, while a restored player already holds it
            // and only needs play. With no extra, nothing plays, but the flags and listener are
            // still set.
            if (!wasRestored) {
                player.loadVideo(videoId);
            } else {
                player.play();
            }
        }
        // Turning the device to landscape makes the player switch to full screen by itself.
        player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
        player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {
                if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE || lastOrientation == Configuration.ORIENTATION_UNDEFINED) {
                    hideSystemUI();
                } else {
                    showSystemUI();
                }
            }

            @Override
            public void onPaused() {
                showSystemUI();
            }

            @Override
            public void onStopped() {
                showSystemUI();
            }

            @Override
            public void onBuffering(boolean isBuffering) {

            }

            @Override
            public void onSeekTo(int newPositionMillis) {

            }
        });
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        // Returns the same view that onCreate initialized.
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    private void hideSystemUI() {

        // The layout flags keep the content drawn behind the bars, and HIDE_NAVIGATION with
        // FULLSCREEN hides them. On KitKat and later, sticky immersive mode lets a swipe show the
        // bars briefly before they hide again.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION : 0)
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 0)
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? View.SYSTEM_UI_FLAG_FULLSCREEN : 0)
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0));
    }

    private void showSystemUI() {
        // Keeps the layout flags but drops the hide flags, so the bars return while the content
        // stays laid out behind them and does not jump.
        decorView.setSystemUiVisibility((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE : 0)
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION : 0)
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 0));
    }

}
