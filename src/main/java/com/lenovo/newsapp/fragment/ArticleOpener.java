package com.lenovo.newsapp.fragment;

import android.view.View;

/**
 * Opens an article from a clicked list entry
 */
public interface ArticleOpener {

    /**
     * Passes the clicked entry's remote id, its image view and its list position.
     */
    void openArticle(String remoteId, View imageHolder, int clickedPosition);
}
