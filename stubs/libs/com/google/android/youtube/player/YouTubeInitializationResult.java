/*
 * Stand-in for the YouTube Android Player API: why a player could not be initialized.
 * Not the library's code.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    /** The API key passed to initialize was null or empty. */
    DEVELOPER_KEY_INVALID("The YouTube API key is missing."),
    /** The YouTubePlayerView is not inside a YouTubeBaseActivity. */
    INTERNAL_ERROR("The YouTube player must be shown in a YouTubeBaseActivity.");

    private final String message;

    YouTubeInitializationResult(String message) {
        this.message = message;
    }

    /**
     * Whether the user could fix the error (for example by installing an app). The stand-in's
     * player needs nothing on the device, so none of its errors can be.
     */
    public boolean isUserRecoverableError() {
        return false;
    }

    /**
     * A dialog that explains the error. requestCode is the code a fixing activity would report back
     * with; since no error here can be fixed by the user, the dialog only informs.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
