package com.lenovo.newsapp.activity;

import android.content.Intent;

import com.lenovo.newsapp.utils.ShareUtils;

import base.activity.BaseActivityWithTabs;

/**
 * A screen that shows entries and shares them; the chooser can be opened again once it returns.
 */
public abstract class EntryDetailActivity extends BaseActivityWithTabs {

    private ShareUtils share;

    public ShareUtils getShare() {
        if (share == null) {
            share = new ShareUtils(this);
        }
        return share;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ShareUtils.REQUEST_SHARE) {
            getShare().ableToShare();
        }
    }
}
