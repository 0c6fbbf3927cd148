/*
 * Carries one podcast entry. title, durationLabel, description and date are columns of its
 * per-locale table, while author, audioSource, coverImages and categories have no column and are
 * assigned through Podcast$$ModelHelper.setField.
 */
package com.lenovo.newsapp.model;

import com.contentful.vault.Asset;
import com.contentful.vault.ContentType;
import com.contentful.vault.Field;
import com.contentful.vault.Resource;

import java.util.List;

/**
 * Contentful podcast entry, persisted by Vault.
 */
@ContentType("podcast")
public class Podcast extends Resource {

    @Field public String title;
    @Field public Author author;
    @Field public List<Asset> coverImages;
    @Field public String durationLabel;
    @Field public Asset audioSource;
    @Field public String description;
    @Field public String date;
    @Field public List<Category> categories;
}
