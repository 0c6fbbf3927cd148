package com.lenovo.newsapp.activity;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.lenovo.newsapp.R;

/**
 * Base for activities that show a YouTube player: handles a failed player initialization and
 * initializes again when the user returns from fixing a recoverable error.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private static final int RECOVERY_DIALOG_REQUEST = 1;

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            // The dialog lets the user fix the cause; the result comes back to onActivityResult.
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            Toast.makeText(this, R.string.error_player, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry whatever the result code, since the user may have fixed the cause anyway.
            getYouTubePlayerProvider().initialize(getString(R.string.youtube_android_api_key), this);
        }
    }

    /**
     * The view or fragment whose player this activity initializes.
     */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
