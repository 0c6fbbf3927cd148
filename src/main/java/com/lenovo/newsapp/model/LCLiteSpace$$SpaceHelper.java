/*
 * Registers the space's eight models with Vault. Each model class maps to its helper, and each
 * remote content type id maps to its class, so a synced entry can be routed to the right table and
 * builder. It also supplies the database name, version 13, the seed file to copy and the locales
 * used for per-locale tables. These values match the LCLiteSpace annotation.
 */
package com.lenovo.newsapp.model;

import com.contentful.vault.ModelHelper;
import com.contentful.vault.Resource;
import com.contentful.vault.SpaceHelper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LCLiteSpace$$SpaceHelper extends SpaceHelper {

  /**
   * Insertion-ordered, so iterating it follows the order of the puts below.
   */
  final Map<Class<?>, ModelHelper<?>> models = new LinkedHashMap<>();
  final Map<String, Class<? extends Resource>> types = new LinkedHashMap<>();
  /**
   * A fixed-size list; each helper's getCreateStatements makes one table per entry here.
   */
  final List<String> locales = Arrays.asList("en-US", "zh");

  public LCLiteSpace$$SpaceHelper() {
    models.put(Article.class, new Article$$ModelHelper());
    // Each key must equal the string the matching helper passes to setContentType in fromCursor.
    types.put("1PRg8kCx5GC26McWO8CkiO", Article.class);
    models.put(Author.class, new Author$$ModelHelper());
    types.put("dOJ03pQ00giAayEoGgK44", Author.class);
    models.put(Category.class, new Category$$ModelHelper());
    types.put("3DfVrGm8zS2Km8y0csUEmY", Category.class);
    models.put(Link.class, new Link$$ModelHelper());
    types.put("4gIBHVtPtYQi2QUCGquq2I", Link.class);
    models.put(Gallery.class, new Gallery$$ModelHelper());
    types.put("gallery", Gallery.class);
    models.put(Podcast.class, new Podcast$$ModelHelper());
    types.put("podcast", Podcast.class);
    models.put(Video.class, new Video$$ModelHelper());
    types.put("videoChina", Video.class);
    models.put(AppSettings.class, new AppSettings$$ModelHelper());
    types.put("appSettings", AppSettings.class);
  }

  @Override public Map<Class<?>, ModelHelper<?>> getModels() {
    return models;
  }

  @Override public Map<String, Class<? extends Resource>> getTypes() {
    return types;
  }

  @Override public List<String> getLocales() {
    return locales;
  }

  @Override public String getCopyPath() {
    return "initial_seed.db";
  }

  @Override public String getDatabaseName() {
    return "space_zwlhm2lha3juotf2";
  }

  @Override public int getDatabaseVersion() {
    return 13;
  }

  @Override public String getSpaceId() {
    return "YOUR_SPACE_ID";
  }
}
