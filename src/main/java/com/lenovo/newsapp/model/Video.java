/*
 * Describes a "videoChina" entry. Video$$ModelHelper fills its annotated public fields, from its
 * table for text fields and through setField while syncing.
 */
package com.lenovo.newsapp.model;

import com.contentful.vault.Asset;
import com.contentful.vault.ContentType;
import com.contentful.vault.Field;
import com.contentful.vault.Resource;

import java.util.List;

@ContentType("videoChina")
public class Video extends Resource {

    @Field
    public String description;
    @Field
    public Author author;
    @Field
    public Asset video;
    @Field
    public String title;
    @Field
    public String date;
    @Field
    public List<Category> categories;
    @Field
    public String durationLabel;
    @Field
    public List<Asset> coverImages;

}
