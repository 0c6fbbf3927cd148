/*
 * Describes a tab page: its title and icon resources, and loading its content.
 */
package com.lenovo.newsapp.adapter;

import android.app.Activity;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public interface TabFragment {
    @StringRes
    int getTitleRes();

    @DrawableRes
    int getIconRes();

    void loadData(Activity activity) ;
}
