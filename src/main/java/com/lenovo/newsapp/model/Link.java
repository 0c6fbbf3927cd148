/*
 * Carries one link entry. Six text fields are stored as columns of its per-locale table, while
 * categories and coverImages have no column and are assigned through Link$$ModelHelper.setField.
 */
package com.lenovo.newsapp.model;

import com.contentful.vault.Asset;
import com.contentful.vault.ContentType;
import com.contentful.vault.Field;
import com.contentful.vault.Resource;

import java.util.List;

/**
 * Contentful link entry, persisted by Vault.
 */
@ContentType("4gIBHVtPtYQi2QUCGquq2I")
public class Link extends Resource {

    @Field public String title;
    @Field public String date;
    @Field public String url;
    @Field public String displayOnLenovoCentral;
    @Field public String displayOnLcLite;
    @Field public List<Category> categories;
    @Field public String description;
    @Field public List<Asset> coverImages;
}
