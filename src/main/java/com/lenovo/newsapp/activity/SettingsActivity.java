package com.lenovo.newsapp.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lenovo.newsapp.fragment.PrefsFragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Hosts the settings. A setting that changes what a main-screen tab shows marks that tab dirty;
 * the main screen rebuilds it when it comes back.
 */
public class SettingsActivity extends AppCompatActivity {

    private static final Set<Integer> dirtyTabs = new LinkedHashSet<>();

    /**
     * Set before a restart in another language, so the screens cross-fade.
     */
    public boolean fadeOutOnPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new PrefsFragment()).commit();
        }
    }

    public void dirty(int tab) {
        dirtyTabs.add(tab);
    }

    /**
     * The tabs marked dirty since the last call.
     */
    static List<Integer> takeDirtyTabs() {
        List<Integer> tabs = new ArrayList<>(dirtyTabs);
        dirtyTabs.clear();
        return tabs;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fadeOutOnPause) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
