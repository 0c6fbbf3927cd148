/*
 * Maps Podcast entries between Vault and SQLite. It describes the eight fields, creates one table
 * per locale holding four text columns, rebuilds a Podcast from a cursor row and assigns a field
 * by its id. author (an entry link), audioSource (an asset link), coverImages and categories have
 * no column, so they reach a Podcast only through setField. The column order in the create
 * statement decides the indexes fromCursor reads.
 */
package com.lenovo.newsapp.model;

import android.database.Cursor;

import com.contentful.vault.Asset;
import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.List;

public final class Podcast$$ModelHelper extends ModelHelper<Podcast> {

  /**
   * Field metadata in declaration order. Only the TEXT fields become columns; link and array
   * fields carry their link kind or element class instead.
   */
  final List<FieldMeta> fields = new ArrayList<>();

  public Podcast$$ModelHelper() {
    fields.add(FieldMeta.builder().setId("title").setName("title").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("author").setName("author").setLinkType("ENTRY").build());
    fields.add(FieldMeta.builder().setId("coverImages").setName("coverImages").setArrayType("com.contentful.vault.Asset").build());
    fields.add(FieldMeta.builder().setId("durationLabel").setName("durationLabel").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("audioSource").setName("audioSource").setLinkType("ASSET").build());
    fields.add(FieldMeta.builder().setId("description").setName("description").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("date").setName("date").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("categories").setName("categories").setArrayType("com.lenovo.newsapp.model.Category").build());
  }

  /**
   * Base name. MyNewsQuery appends "$en-US" or "$zh" to this value to build the table name it
   * queries.
   */
  @Override public String getTableName() {
    return "entry_cg9ky2fzda";
  }

  @Override public List<FieldMeta> getFields() {
    return fields;
  }

  /**
   * One table per locale, named base + "$" + locale. The columns run title, durationLabel,
   * description, date after the three bookkeeping columns, which differs from the order of fields.
   */
  @Override public List<String> getCreateStatements(SpaceHelper helper) {
    List<String> ret = new ArrayList<>();
    for (String locale : helper.getLocales()) {
      ret.add("CREATE TABLE `entry_cg9ky2fzda$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `title` TEXT, `durationLabel` TEXT, `description` TEXT, `date` TEXT);");
    }
    return ret;
  }

  @Override public Podcast fromCursor(Cursor cursor) {
    Podcast ret = new Podcast();
    setContentType(ret, "podcast");
    ret.title = cursor.getString(3);
    ret.durationLabel = cursor.getString(4);
    ret.description = cursor.getString(5);
    ret.date = cursor.getString(6);
    return ret;
  }

  /**
   * Casts by field id: author to Author, audioSource to Asset, and the lists without a type check.
   * A mismatched value throws ClassCastException, and an unknown id returns false with the model
   * untouched.
   */
  @Override public boolean setField(Podcast model, String field, Object value) {
    if("title".equals(field)) {
      model.title = (String) value;
      return true;
    }
    if("author".equals(field)) {
      model.author = (Author) value;
      return true;
    }
    if("coverImages".equals(field)) {
      model.coverImages = (List<Asset>) value;
      return true;
    }
    if("durationLabel".equals(field)) {
      model.durationLabel = (String) value;
      return true;
    }
    if("audioSource".equals(field)) {
      model.audioSource = (Asset) value;
      return true;
    }
    if("description".equals(field)) {
      model.description = (String) value;
      return true;
    }
    if("date".equals(field)) {
      model.date = (String) value;
      return true;
    }
    if("categories".equals(field)) {
      model.categories = (List<Category>) value;
      return true;
    }
    return false;
  }
}
