/*
 * Names the hashtags field as a constant for use when querying AppSettings.
 */
package com.lenovo.newsapp.model;

import com.contentful.vault.BaseFields;

public final class AppSettings$Fields extends BaseFields {
    public static final String HASHTAGS = "hashtags";
}
