/*
 * Stand-in for the YouTube Android Player API: the view that shows a player. Its player is an
 * in-memory one: it records the loaded video and whether it plays, reports playback events, and
 * shows the video id as text instead of the video. Not the library's code.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView label;
    private Player player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Reports the outcome to the listener on the main thread. A new initialization replaces (and
     * stops) the previous player.
     */
    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (developerKey == null || developerKey.isEmpty()) {
                    listener.onInitializationFailure(YouTubePlayerView.this,
                            YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                } else if (!(getContext() instanceof YouTubeBaseActivity)) {
                    listener.onInitializationFailure(YouTubePlayerView.this,
                            YouTubeInitializationResult.INTERNAL_ERROR);
                } else {
                    if (player != null) {
                        player.stop();
                    }
                    player = new Player();
                    player.showState();
                    listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (player != null) {
            player.startIfWanted();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (player != null) {
            player.stop();
        }
        super.onDetachedFromWindow();
    }

    /** Plays only while the view is attached to a window, as the real player needs to be seen. */
    private final class Player implements YouTubePlayer {
        private String videoId;
        private boolean wantsToPlay;
        private boolean playing;
        private int fullscreenFlags;
        private PlaybackEventListener listener;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
            wantsToPlay = true;
            showState();
            startIfWanted();
        }

        @Override
        public void play() {
            if (videoId == null) {
                return;
            }
            wantsToPlay = true;
            startIfWanted();
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            // The flags are only stored. This stub never goes full screen, unlike the library,
            // which acts on them.
            fullscreenFlags = flags;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            this.listener = listener;
        }

        /** Starts on a later main-thread turn, as loading a real video takes a moment. */
        void startIfWanted() {
            if (!wantsToPlay || playing || !isAttachedToWindow()) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (player != Player.this || !wantsToPlay || playing || !isAttachedToWindow()) {
                        return;
                    }
                    playing = true;
                    showState();
                    if (listener != null) {
                        listener.onPlaying();
                    }
                }
            });
        }

        void stop() {
            wantsToPlay = false;
            if (playing) {
                playing = false;
                showState();
                if (listener != null) {
                    listener.onStopped();
                }
            }
        }

        void showState() {
            if (videoId == null) {
                label.setText("YouTube player: no video");
            } else {
                label.setText("YouTube video " + videoId + (playing ? " (playing)" : " (loading)"));
            }
        }
    }
}
