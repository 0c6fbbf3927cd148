package com.lenovo.newsapp.model.twitter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the Twitter search query for the hashtags in the app settings.
 */
public class HashtagsQueryBuilder {

    private static final String OR = " OR ";

    /**
     * Joins the hashtags with " OR ", so tweets with any of them match. Null or blank entries are
     * skipped; a null or empty list gives an empty query.
     */
    public static String get(List<String> hashtags) {
        if (hashtags == null) {
            return "";
        }
        List<String> tags = new ArrayList<>();
        for (String tag : hashtags) {
            if (tag != null && !tag.trim().isEmpty()) {
                // Tags are stored trimmed, so " #a " is used as "#a".
                tags.add(tag.trim());
            }
        }
        // For example, [" #a ", null, "#b"] gives "#a OR #b", and a single tag gives just that
        // tag.
        return TextUtils.join(OR, tags);
    }
}
