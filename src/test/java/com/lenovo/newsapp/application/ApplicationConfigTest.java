/*
 * Tests that checkAppVersion stores the share URL it receives and shows a dialog about a newer
 * version on the given activity.
 */
package com.lenovo.newsapp.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ApplicationConfigTest {

    @Test
    public void checkAppVersionSavesTheShareUrlAndTellsOfANewerVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationConfig.getAppConfig().checkAppVersion(activity);
        // The version check answers later, so the test waits for the share URL to be stored.
        TestHost.await(() -> Prefs.getInstance().contains("shareUrl"));
        assertEquals("https://share.lclite.example/?", Prefs.getInstance().getString("shareUrl", null));
        // The newer-version notice is an android.app.AlertDialog, the latest one shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.new_version_available),
                org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
    }
}
