/*
 * Names each Podcast field id as a constant. Each value equals the id in Podcast$$ModelHelper's
 * metadata and the Java field name in Podcast, so callers can refer to fields without string
 * literals.
 */
package com.lenovo.newsapp.model;

import com.contentful.vault.BaseFields;

public final class Podcast$Fields extends BaseFields {
  public static final java.lang.String TITLE = "title";

  public static final java.lang.String AUTHOR = "author";

  public static final java.lang.String COVER_IMAGES = "coverImages";

  public static final java.lang.String DURATION_LABEL = "durationLabel";

  public static final java.lang.String AUDIO_SOURCE = "audioSource";

  public static final java.lang.String DESCRIPTION = "description";

  public static final java.lang.String DATE = "date";

  public static final java.lang.String CATEGORIES = "categories";
}
