/*
 * Names each Video field id as a constant, each equal to the id Video$$ModelHelper registers and
 * matches in setField.
 */
package com.lenovo.newsapp.model;

import com.contentful.vault.BaseFields;

public final class Video$Fields extends BaseFields {
  public static final String TITLE = "title";

  public static final String VIDEO = "video";

  public static final String DESCRIPTION = "description";

  public static final String AUTHOR = "author";

  public static final String DATE = "date";

  public static final String CATEGORIES = "categories";

  public static final String DURATION_LABEL = "durationLabel";

  public static final String COVER_IMAGES = "coverImages";
}
