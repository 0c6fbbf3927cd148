/*
 * Tells the Vault library how to store Gallery entries in SQLite and read them back. Six text
 * fields get a column in one table per locale. The coverImages and categories arrays and the
 * author link have no column and reach the model only through setField. fromCursor reads the six
 * columns by index in table order, and getTableName supplies the base name that the per-locale
 * tables extend.
 */
package com.lenovo.newsapp.model;

import android.database.Cursor;

import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.List;

public final class Gallery$$ModelHelper extends ModelHelper<Gallery> {

  

  final List<FieldMeta> fields = new ArrayList<>();

  /**
   * The six text fields carry a SQLite type and so get columns. The last three entries are array
   * or link fields without one.
   */
  public Gallery$$ModelHelper() {
    fields.add(FieldMeta.builder()
        .setId("title")
        .setName("title")
        .setSqliteType("TEXT")
        .build()
    );
    fields.add(FieldMeta.builder()
        .setId("date")
        .setName("date")
        .setSqliteType("TEXT")
        .build()
    );
    fields.add(FieldMeta.builder()
        .setId("shareUrl")
        .setName("shareUrl")
        .setSqliteType("TEXT")
        .build()
    );
    fields.add(FieldMeta.builder()
        .setId("displayNetworkText")
        .setName("displayNetworkText")
        .setSqliteType("TEXT")
        .build()
    );
    fields.add(FieldMeta.builder()
        .setId("displayOnLcLite")
        .setName("displayOnLcLite")
        .setSqliteType("TEXT")
        .build()
    );
    fields.add(FieldMeta.builder()
        .setId("description")
        .setName("description")
        .setSqliteType("TEXT")
        .build()
    );
    fields.add(FieldMeta.builder()
        .setId("coverImages")
        .setName("coverImages")
        .setArrayType("com.contentful.vault.Asset")
        .build()
    );
    fields.add(FieldMeta.builder()
        .setId("author")
        .setName("author")
        .setLinkType("ENTRY")
        .build()
    );
    fields.add(FieldMeta.builder()
        .setId("categories")
        .setName("categories")
        .setArrayType("com.lenovo.newsapp.model.Category")
        .build()
    );
  }

  @Override public List<FieldMeta> getFields() {
    return fields;
  }

  @Override public List<String> getCreateStatements(SpaceHelper spaceHelper) {
    List<String> result = new ArrayList<>();
      for (String locale : spaceHelper.getLocales()) {
          // The column order sets the indexes: title 3, date 4, shareUrl 5, displayNetworkText 6,
          // displayOnLcLite 7, description 8. This differs from the field order in Gallery;
          // fromCursor follows the table, not the model.
          result.add("CREATE TABLE `entry_z2fsbgvyeq$"+locale+"` (`remote_id` STRING NOT NULL"
          + " UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `title` TEXT, `date`"
          + " TEXT, `shareUrl` TEXT, `displayNetworkText` TEXT, `displayOnLcLite` TEXT, `description`"
          + " TEXT);");
      }

    return result;
  }

  @Override public Gallery fromCursor(Cursor cursor) {
    Gallery model =  new Gallery();
    // Must equal the key Gallery is registered under in the space helper's type map.
    setContentType(model, "gallery");

    // Index 3 is the first content column, after remote_id, created_at and updated_at.
    model.title = cursor.getString(3);
    model.date = cursor.getString(4);
    model.shareUrl = cursor.getString(5);
    model.displayNetworkText = cursor.getString(6);
    model.displayOnLcLite = cursor.getString(7);
    model.description = cursor.getString(8);

    return model;
  }

  /**
   * Matches the exact field id, and an unknown name returns false without touching the model. The
   * list casts are unchecked, so a wrong element type surfaces only when the list is used.
   */
  @Override public boolean setField(Gallery model, String fieldName, Object value) {
    if ("title".equals(fieldName)) {
      model.title = (String) value;
      return true;
    }
    if ("date".equals(fieldName)) {
      model.date = (String) value;
      return true;
    }
    if ("shareUrl".equals(fieldName)) {
      model.shareUrl = (String) value;
      return true;
    }
    if ("displayNetworkText".equals(fieldName)) {
      model.displayNetworkText = (String) value;
      return true;
    }
    if ("displayOnLcLite".equals(fieldName)) {
      model.displayOnLcLite = (String) value;
      return true;
    }
    if ("description".equals(fieldName)) {
      model.description = (String) value;
      return true;
    }
    if ("coverImages".equals(fieldName)) {
      model.coverImages = (java.util.List<com.contentful.vault.Asset>) value;
      return true;
    }
    if ("author".equals(fieldName)) {
      model.author = (com.lenovo.newsapp.model.Author) value;
      return true;
    }
    if ("categories".equals(fieldName)) {
      model.categories = (java.util.List<com.lenovo.newsapp.model.Category>) value;
      return true;
    }

    return false;
  }

  /**
   * Returns the base name only; getCreateStatements appends "$" and the locale.
   */
  @Override public String getTableName() {
    return "entry_z2fsbgvyeq";
  }
}
