/*
 * Names every Gallery field as a constant, using the same ids as the model helper, including the
 * array and link fields that have no table column.
 */
package com.lenovo.newsapp.model;

import com.contentful.vault.BaseFields;

public final class Gallery$Fields extends BaseFields {
  public static final String TITLE = "title";

  public static final String DATE = "date";

  public static final String SHARE_URL = "shareUrl";

  public static final String DISPLAY_NETWORK_TEXT = "displayNetworkText";

  public static final String DISPLAY_ON_LC_LITE = "displayOnLcLite";

  public static final String DESCRIPTION = "description";

  public static final String COVER_IMAGES = "coverImages";

  public static final String AUTHOR = "author";

  public static final String CATEGORIES = "categories";
}
