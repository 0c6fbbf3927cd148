package com.lenovo.newsapp.utils;

import com.lenovo.newsapp.BuildConfig;

import java.util.Locale;

/**
 * Tells the China build (flavour names containing "china") from the worldwide one.
 */
public class BuildUtils {

    public static boolean isChinaBuild() {
        // Case-insensitive: "China", "chinaProd" and "prodCHINA" all count.
        return BuildConfig.FLAVOR.toLowerCase(Locale.US).contains("china");
    }
}
