/*
 * Drives the settings screen under Robolectric and checks two things about its fragment. First,
 * the two push switches start checked, and each click is written through to the notification keys
 * in Prefs. Second, the category preference opens a multi-choice dialog whose OK button stores the
 * chosen channel set. setUp builds a fresh SettingsActivity for each test and takes the fragment
 * hosted in android.R.id.content. The tests then read results back from the Prefs singleton rather
 * than from the views.
 */
package com.lenovo.newsapp.fragment;

import static com.lenovo.newsapp.notification.NotificationOptions.KEY_ENABLE_COMMENT_NOTIFICATION;
import static com.lenovo.newsapp.notification.NotificationOptions.KEY_NOTIFICATION_ENABLE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.activity.SettingsActivity;
import com.lenovo.newsapp.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** The settings' push switches and the category choice. */
@RunWith(RobolectricTestRunner.class)
public class PrefsFragmentTest {

    /**
     * Looked up again in every setUp, so no fragment state carries from one test to the next
     * through this field.
     */
    private PrefsFragment prefs;

    @Before
    public void setUp() {
        // Not the first visit: on the first, showing the stored language counts as a change, which
        // restarts the screen and marks the main screen's video tab dirty.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("listLanguage", "en").commit();
        // setup() runs the activity through create, start and resume, so the preferences are
        // inflated before findPreference is called.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        prefs = (PrefsFragment) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void pushSwitchesAreOnByDefaultAndMirrorIntoTheNotificationSettings() {
        SwitchPreferenceCompat push = prefs.findPreference(PrefsFragment.KEY_ENABLE_PUSH);
        SwitchPreferenceCompat comments = prefs.findPreference(PrefsFragment.KEY_COMMENT_ENABLE_PUSH);
        // Both switches start checked; the pair is compared as one list string so a single
        // assertion covers both.
        assertEquals("[true, true]", Arrays.asList(push.isChecked(), comments.isChecked()).toString());
        push.performClick();
        // After the main switch goes off, the notification key reads false, while the comment key
        // has not been written at all, so getAll() gives null for it.
        assertEquals("[false, null]", mirrored());
        comments.performClick();
        push.performClick();
        // The comment switch was turned off while push was off, yet by the end the comment key
        // holds false, so that choice is not lost while push is disabled.
        assertEquals("[true, false]", mirrored());
    }

    @Test
    public void categoriesOpensTheSelectionAndOkSavesItWithCompanyNewsAlwaysIn() {
        prefs.findPreference("categoriesPush").performClick();
        // The dialog just shown by the click; its rows are read from the adapter rather than from
        // child views, so rows off screen still count.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) shadowOf(dialog).getView();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        // A "Select all" row comes before four categories, and there is no Company News row, yet
        // the saved set below contains it.
        assertEquals("[Select all, Events, Innovation, People, Products]", rows.toString());

        // The saved set below shows that Select all marks every category and the Products click
        // then unchecks it, which leaves three of the four chosen.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(rows.indexOf("Products"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog closes asynchronously; waiting on isShowing keeps Prefs from being read
        // before the save.
        TestHost.await(() -> !dialog.isShowing());
        // A string set has no order, so a TreeSet sorts it. Each id carries the c_ prefix, and
        // company news is present although no row offered it.
        assertEquals("[c_cat-company-news, c_cat-events, c_cat-innovation, c_cat-people]",
                new TreeSet<>(Prefs.getInstance().getStringSet("channelsSubscribers", null)).toString());
        // The getter's default is true, so a flag that was never written would fail this check
        // rather than pass it.
        assertEquals(false, Prefs.getInstance().getBoolean("allCategoriesSelected", true));
    }

    /**
     * Reads both keys from getAll() so that a key never written shows as null instead of a
     * default.
     */
    private static String mirrored() {
        return Arrays.asList(Prefs.getInstance().getAll().get(KEY_NOTIFICATION_ENABLE),
                Prefs.getInstance().getAll().get(KEY_ENABLE_COMMENT_NOTIFICATION)).toString();
    }
}
