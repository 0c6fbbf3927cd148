/*
 * Stand-in for the YouTube Android Player API: the player interface and its listeners.
 * Not the library's code.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** The player goes full screen whenever the device is in landscape. */
    int FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 4;

    /** Loads the video and starts playing it as soon as the player is on screen. */
    void loadVideo(String videoId);

    /** Resumes the loaded video. */
    void play();

    void setFullscreenControlFlags(int flags);

    void setPlaybackEventListener(PlaybackEventListener listener);

    /** Something that can create a player, such as a YouTubePlayerView. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** Playback state changes, reported on the main thread. */
    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }
}
