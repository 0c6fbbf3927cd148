/*
 * Tells the Contentful Vault library how to store the AppSettings model in SQLite and read it
 * back. The constructor describes its one field, hashtags, as a BLOB holding a list of strings.
 * getCreateStatements makes one table per locale, fromCursor rebuilds a model from a row, and
 * setField assigns a value by field name. The table name and content type used here must match
 * what the space helper registers.
 */
package com.lenovo.newsapp.model;

import android.database.Cursor;

import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.List;

public final class AppSettings$$ModelHelper extends ModelHelper<AppSettings> {

  

  /**
   * Field descriptions built once in the constructor; getFields returns this same list.
   */
  final List<FieldMeta> fields = new ArrayList<>();

  public AppSettings$$ModelHelper() {
    fields.add(FieldMeta.builder()
        .setId("hashtags")
        .setName("hashtags")
        .setSqliteType("BLOB")
        .setArrayType("java.lang.String")
        .build()
    );
  }

  @Override public List<FieldMeta> getFields() {
    return fields;
  }

  @Override public List<String> getCreateStatements(SpaceHelper spaceHelper) {
    List<String> result = new ArrayList<>();
      for (String locale : spaceHelper.getLocales()) {
          // Each table is the base name from getTableName plus "$" and the locale, so the locales
          // en-US and zh give two tables. The three fixed columns come first, which puts hashtags
          // at index 3.
          result.add("CREATE TABLE `entry_yxbwu2v0dgluz3m$"+locale+"` (`remote_id` STRING"
          + " NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `hashtags` BLOB);");
      }

    return result;
  }

  @Override public AppSettings fromCursor(Cursor cursor) {
    AppSettings model =  new AppSettings();
    // Must equal the key AppSettings is registered under in the space helper's type map.
    setContentType(model, "appSettings");

    // Column 3 is the hashtags BLOB; the base class's fieldFromBlob turns it back into an
    // ArrayList.
    model.hashtags = fieldFromBlob(java.util.ArrayList.class, cursor, 3);

    return model;
  }

  /**
   * Matches the exact field id. Any other name leaves the model unchanged and returns false.
   */
  @Override public boolean setField(AppSettings model, String fieldName, Object value) {
    if ("hashtags".equals(fieldName)) {
      model.hashtags = (java.util.List<String>) value;
      return true;
    }

    return false;
  }

  @Override public String getTableName() {
    return "entry_yxbwu2v0dgluz3m";
  }
}
