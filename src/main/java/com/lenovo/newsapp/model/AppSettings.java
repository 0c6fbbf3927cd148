/*
 * Declares the appSettings content type, whose single field is a list of hashtag strings.
 */
package com.lenovo.newsapp.model;

import com.contentful.vault.ContentType;
import com.contentful.vault.Field;
import com.contentful.vault.Resource;

import java.util.List;

/**
 * App settings model
 */
@ContentType("appSettings")
public class AppSettings extends Resource {

    @Field
    public List<String> hashtags;
}
