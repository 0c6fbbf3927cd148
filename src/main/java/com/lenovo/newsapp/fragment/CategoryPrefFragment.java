/*
 * Shows the category preferences from settings_category_fragment and writes their XML defaults
 * into shared preferences. show opens the nested screen keyed "pref_key" as a dialog.
 */
package com.lenovo.newsapp.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.lenovo.newsapp.R;

public class CategoryPrefFragment extends PrefsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "CategoryPrefFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void loadPreferences() {
        addPreferencesFromResource(R.xml.settings_category_fragment);
        // Passing false applies the XML defaults only if defaults have never been set, so values
        // already saved are kept.
        PreferenceManager.setDefaultValues(getActivity(), R.xml.settings_category_fragment,
                                           false);
        bindViews();
    }

    @Override
    protected void bindViews() {
        // Must run after addPreferencesFromResource, because the "categoriesPush" key exists only
        // once the XML has been loaded.
        categoriesSelectView = getPreferenceScreen().findPreference("categoriesPush");

    }

    public void show() {
        PreferenceScreen preferenceScreen = (PreferenceScreen)findPreference("pref_key");
        findPreference("categoriesPush").getOrder();
        getPreferenceManager().showDialog(preferenceScreen);
    }
}
