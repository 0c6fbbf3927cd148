/*
 * Maps Link entries between Vault and SQLite. It describes the eight fields, creates one table per
 * locale for the six text fields, rebuilds a Link from a cursor row and assigns a single field
 * value by its id. The two lists, categories and cover images, have no column, so they reach a
 * Link only through setField. The column order in the create statement and the indexes read in
 * fromCursor must stay in step: moving a column in one without the other shifts every later value.
 */
package com.lenovo.newsapp.model;

import android.database.Cursor;

import com.contentful.vault.Asset;
import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.List;

public final class Link$$ModelHelper extends ModelHelper<Link> {

  /**
   * Field metadata in declaration order. Text fields carry a SQLite type, while the two lists
   * carry their element class instead and so get no column.
   */
  final List<FieldMeta> fields = new ArrayList<>();

  public Link$$ModelHelper() {
    fields.add(FieldMeta.builder().setId("title").setName("title").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("date").setName("date").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("url").setName("url").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("displayOnLenovoCentral").setName("displayOnLenovoCentral").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("displayOnLcLite").setName("displayOnLcLite").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("categories").setName("categories").setArrayType("com.lenovo.newsapp.model.Category").build());
    fields.add(FieldMeta.builder().setId("description").setName("description").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("coverImages").setName("coverImages").setArrayType("com.contentful.vault.Asset").build());
  }

  /**
   * Base name only. Each per-locale table appends "$" and the locale, and MyNewsQuery appends its
   * own "$en-US" or "$zh" suffix to this same value.
   */
  @Override public String getTableName() {
    return "entry_ngdjqkhwdfb0wvfpmlfvq0dxdxeysq";
  }

  @Override public List<FieldMeta> getFields() {
    return fields;
  }

  /**
   * Emits one CREATE TABLE for each locale the helper lists. For example, locale "en-US" gives the
   * base name plus "$en-US". The three bookkeeping columns come first, so the text fields begin at
   * index 3.
   */
  @Override public List<String> getCreateStatements(SpaceHelper helper) {
    List<String> ret = new ArrayList<>();
    for (String locale : helper.getLocales()) {
      ret.add("CREATE TABLE `entry_ngdjqkhwdfb0wvfpmlfvq0dxdxeysq$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `title` TEXT, `date` TEXT, `url` TEXT, `displayOnLenovoCentral` TEXT, `displayOnLcLite` TEXT, `description` TEXT);");
    }
    return ret;
  }

  /**
   * Reads columns by position, matching the create statement: 3 title, 4 date, 5 url, 6 and 7 the
   * two display flags, 8 description. The categories and coverImages lists stay null here.
   */
  @Override public Link fromCursor(Cursor cursor) {
    Link ret = new Link();
    setContentType(ret, "4gIBHVtPtYQi2QUCGquq2I");
    ret.title = cursor.getString(3);
    ret.date = cursor.getString(4);
    ret.url = cursor.getString(5);
    ret.displayOnLenovoCentral = cursor.getString(6);
    ret.displayOnLcLite = cursor.getString(7);
    ret.description = cursor.getString(8);
    return ret;
  }

  /**
   * Compares the id against each field in turn and casts the value. A value of another type throws
   * ClassCastException, and an unknown id returns false with the model untouched.
   */
  @Override public boolean setField(Link model, String field, Object value) {
    if("title".equals(field)) {
      model.title = (String) value;
      return true;
    }
    if("date".equals(field)) {
      model.date = (String) value;
      return true;
    }
    if("url".equals(field)) {
      model.url = (String) value;
      return true;
    }
    if("displayOnLenovoCentral".equals(field)) {
      model.displayOnLenovoCentral = (String) value;
      return true;
    }
    if("displayOnLcLite".equals(field)) {
      model.displayOnLcLite = (String) value;
      return true;
    }
    if("categories".equals(field)) {
      model.categories = (List<Category>) value;
      return true;
    }
    if("description".equals(field)) {
      model.description = (String) value;
      return true;
    }
    if("coverImages".equals(field)) {
      model.coverImages = (List<Asset>) value;
      return true;
    }
    return false;
  }
}
