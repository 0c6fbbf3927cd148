package com.lenovo.newsapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lenovo.newsapp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "productionWorldwide";
    public static final int VERSION_CODE = 3174;
    public static final String VERSION_NAME = "4.5.6.3174";
    // Field from flavor: productionWorldwide
    public static final Boolean bypassLogin = Boolean.parseBoolean("false");
    public static final String SPACE_ID = "YOUR_SPACE_ID";
    public static final String AUTHOR_CONTENT_TYPE_ID = "dOJ03pQ00giAayEoGgK44";
    public static final String ARTICLE_CONTENT_TYPE_ID = "1PRg8kCx5GC26McWO8CkiO";
    public static final String CATEGORY_CONTENT_TYPE_ID = "3DfVrGm8zS2Km8y0csUEmY";
    public static final String PODCAST_CONTENT_TYPE_ID = "podcast";
    public static final String GALLERY_CONTENT_TYPE_ID = "gallery";
    public static final String LINK_CONTENT_TYPE_ID = "4gIBHVtPtYQi2QUCGquq2I";
}
