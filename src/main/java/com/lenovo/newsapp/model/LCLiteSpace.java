/*
 * Declares the space configuration: its id, schema version 13, the locales en-US and zh, the seed
 * database to copy, and the eight models.
 */
package com.lenovo.newsapp.model;

import com.contentful.vault.Space;

@Space(value = "YOUR_SPACE_ID", dbVersion = 13, locales = {"en-US", "zh"}, copyPath = "initial_seed.db", models = { Article.class, Author.class, Category.class, Link.class, Gallery.class, Podcast.class, Video.class, AppSettings.class })
public class LCLiteSpace {
}
