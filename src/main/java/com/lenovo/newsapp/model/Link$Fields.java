/*
 * Names each Link field id as a constant. Each value equals the id in Link$$ModelHelper's metadata
 * and the Java field name in Link, so callers can refer to fields without string literals.
 */
package com.lenovo.newsapp.model;

import com.contentful.vault.BaseFields;

public final class Link$Fields extends BaseFields {
  public static final java.lang.String TITLE = "title";

  public static final java.lang.String DATE = "date";

  public static final java.lang.String URL = "url";

  public static final java.lang.String DISPLAY_ON_LENOVO_CENTRAL = "displayOnLenovoCentral";

  public static final java.lang.String DISPLAY_ON_LC_LITE = "displayOnLcLite";

  public static final java.lang.String CATEGORIES = "categories";

  public static final java.lang.String DESCRIPTION = "description";

  public static final java.lang.String COVER_IMAGES = "coverImages";
}
