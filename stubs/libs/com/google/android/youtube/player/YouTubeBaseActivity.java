/*
 * Stand-in for the YouTube Android Player API: the activity that hosts YouTubePlayerViews.
 * As in the real API it is a plain Activity; YouTubePlayerView only initializes inside one.
 * Not the library's code.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
