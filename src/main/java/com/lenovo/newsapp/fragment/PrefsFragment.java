/*
 * Builds the settings screen from one of two preference XML resources and keeps a few stored
 * values in step with it. onCreate loads the resource, writes its defaults and looks up the
 * preferences by key. onResume registers this fragment as the SharedPreferences listener, shows
 * the stored language and the logged-in user name, and hooks up the categories dialog; onPause
 * removes the listener again. A language change stores and applies the new language, then restarts
 * the host SettingsActivity with its own intent. The two push switches are copied into Prefs under
 * separate keys.
 */
package com.lenovo.newsapp.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.google.gson.Gson;
import com.lenovo.newsapp.BuildConfig;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.activity.SettingsActivity;
import com.lenovo.newsapp.adapter.TabsPageAdapter;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.model.User;
import com.lenovo.newsapp.model.category.CategoriesListController;
import com.lenovo.newsapp.persistence.LanguageSettings;
import com.lenovo.newsapp.utils.BuildUtils;
import com.lenovo.newsapp.utils.Prefs;

import org.apache.commons.lang3.StringUtils;

public class PrefsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "SettingsActivity";

    ListPreference languageListPreference;
    /**
     * These keys must match the preference keys in the XML resources, because findPreference
     * returns null for a key the loaded screen does not contain.
     */
    static final String KEY_LANGUAGE_SELECT = "listLanguage";
    public static final String KEY_ENABLE_PUSH = "enablePush";
    public static final String KEY_COMMENT_ENABLE_PUSH = "enableCommentPush";
    static final String KEY_VERSION_NUMBER = "versionNumber";
    static final String KEY_CATEGORIES_PUSH = "categoriesPush";
    private static final String KEY_LOGGED_IN_AS = "loggedInAs";

    /**
     * Both are set in onCreate; setCurrentActivity can later replace activity, which dialogs,
     * language enforcement and the restart then use.
     */
    Context context;
    Activity activity;

    Preference categoriesSelectView;

    SwitchPreferenceCompat enablePushSwitch;
    SwitchPreferenceCompat enableCommentPushSwitch;
    Preference loggedInAs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        context = this.getActivity().getBaseContext();
        loadPreferences();
    }

    protected void loadPreferences() {

        int preferences;

        // BuildUtils.isChinaBuild() decides which of the two screen resources is loaded.
        if (BuildUtils.isChinaBuild())
            preferences = R.xml.settings_fragment_no_lang_change;
        else preferences = R.xml.settings_fragment;


        addPreferencesFromResource(preferences);
        // With readAgain set to false, defaults are written only the first time, so values the
        // user already stored are left alone.
        PreferenceManager.setDefaultValues(getActivity(), preferences, false);

        bindViews();
    }

    protected void bindViews() {
        // Any lookup here gives null when the chosen resource lacks that key, which is why
        // onResume null-checks the language, categories and account entries.
        languageListPreference = (ListPreference) getPreferenceScreen().findPreference(KEY_LANGUAGE_SELECT);
        categoriesSelectView = getPreferenceScreen().findPreference(KEY_CATEGORIES_PUSH);
        loggedInAs = getPreferenceScreen().findPreference(KEY_LOGGED_IN_AS);
        enablePushSwitch = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(KEY_ENABLE_PUSH);
        enableCommentPushSwitch = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(KEY_COMMENT_ENABLE_PUSH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This runs before super.onCreateView, so the stored language is applied to the host
        // before the preference views are built.
        ApplicationConfig.getAppConfig().getLanguageSettings().enforceLanguage(getCurrentActivity());

        // The cast expects the library's root view to be a LinearLayout; it throws otherwise, and
        // the gravity then centres the list horizontally.
        LinearLayout view = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);

        if (view != null) view.setGravity(Gravity.CENTER_HORIZONTAL);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means changes are handled only while the
        // screen is in front; the two calls must stay paired.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);


        if (languageListPreference != null) {
            // Show the stored language as the selected entry
            languageListPreference.setValue(new LanguageSettings().retrieveLanguage());
            // getEntry returns the label whose value matches, or null when the stored language is
            // not among the entries, which leaves an empty summary.
            languageListPreference.setSummary(languageListPreference.getEntry());
        }

        if (categoriesSelectView != null) {
            // This setter replaces the previous listener, so setting it on each resume does not
            // stack handlers; returning false reports the click as not handled.
            categoriesSelectView.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showSelectCategoriesDialog();
                    return false;
                }
            });
        }

        // The account entry is left untouched when BuildConfig.bypassLogin is set.
        if (!BuildConfig.bypassLogin && loggedInAs != null) {
            // An empty stored string makes Gson return null, so no user means no summary change; a
            // malformed string makes Gson throw.
            User user = getUserFromJson(Prefs.getInstance().getString("userLogged", ""));

            // With a null user or an empty name, the summary from the XML stays as it is.
            if (user != null && !StringUtils.isEmpty(user.getUserName())) {
                loggedInAs.setSummary(user.getUserName());
            }
        }
    }

    private void showSelectCategoriesDialog() {
        // One controller serves both the list and the OK button, so the choices made in the list
        // are the ones onConfirmSelection applies.
        final CategoriesListController categoriesListController = new CategoriesListController(getContext());
        ListView listView = categoriesListController.createReadyToUsePreferencesListView(getActivity(), null);
        // getDimension returns pixels as a float, and the cast truncates it; only the left padding
        // is set.
        listView.setPadding((int) getResources().getDimension(R.dimen.left_margin_categories_in_dialog),
                0, 0, 0);
        AlertDialog dialog =
                new AlertDialog.Builder(getCurrentActivity())
                        .setTitle(R.string.label_select_categories_title)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only OK applies the selection; Cancel has no listener and simply
                                // closes the dialog.
                                categoriesListController.onConfirmSelection();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .setView(listView)
                        .show();
        // This is set after show(), by which point the dialog's window exists.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if (KEY_LANGUAGE_SELECT.equals(key)) {

            LanguageSettings languageSettings = ApplicationConfig.getAppConfig().getLanguageSettings();
            // The new value is read from the bound list preference, not from the SharedPreferences
            // argument.
            languageSettings.setLanguage(languageListPreference.getValue());
            languageSettings.enforceLanguage(context);

            // The intent is captured before finish() so that the same screen can be started again
            // under the new language.
            Intent intent = getActivity().getIntent();
            // The host must be a SettingsActivity, or this cast throws.
            SettingsActivity settingsActivity = (SettingsActivity) getCurrentActivity();
            settingsActivity.dirty(TabsPageAdapter.VIDEO_TAB_ID);
            settingsActivity.finish();
            // This flag still takes effect after finish(), because finish only schedules teardown
            // and onPause runs later.
            settingsActivity.fadeOutOnPause = true;
            startActivity(intent);

        } else if (KEY_ENABLE_PUSH.equals(key)) {
            // The switch state is mirrored into Prefs under a different key; commit writes
            // synchronously, and its result is ignored.
            Prefs.getInstance().edit().putBoolean("notification enabled", enablePushSwitch.isChecked()).commit();
        } else if (KEY_COMMENT_ENABLE_PUSH.equals(key)) {
            Prefs.getInstance().edit().putBoolean("comments notification", enableCommentPushSwitch.isChecked()).commit();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }


    /**
     * This replaces the activity used for dialogs, language enforcement and the language-change
     * restart.
     */
    public void setCurrentActivity(SettingsActivity activity) {
        this.activity = activity;
    }

    public Activity getCurrentActivity() {
        return this.activity;
    }

    /**
     * Gson fills User fields by matching JSON names and returns null for empty input.
     */
    private User getUserFromJson(String json) {

        Gson gson = new Gson();
        return gson.fromJson(json, User.class);
    }

    /**
     * Left empty because the screen is built in onCreate through loadPreferences.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
