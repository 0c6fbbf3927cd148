package com.lenovo.newsapp.adapter;

import android.app.Activity;

/**
 * A tab page that can also run its query again and refresh its list.
 */
public interface TabFragmentVault extends TabFragment {

    void queryAgainAndRefreshList(Activity activity);

}
