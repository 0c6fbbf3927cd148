/*
 * Tells the Vault library how to store Article entries in SQLite and read them back. The
 * constructor records ten field descriptions. Seven text fields carry a SQLite type and get a
 * table column. coverImages and categories are arrays and author is an entry link, so none of
 * these three gets a column. fromCursor fills only the column-backed fields from a row. setField
 * is the only path shown here that assigns the array and link fields, by field name.
 */
package com.lenovo.newsapp.model;

import android.database.Cursor;

import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.List;

public final class Article$$ModelHelper extends ModelHelper<Article> {

  

  /**
   * Holds the descriptions in the model's declared order; getFields returns this same list.
   */
  final List<FieldMeta> fields = new ArrayList<>();

  public Article$$ModelHelper() {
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
        .setId("description")
        .setName("description")
        .setSqliteType("TEXT")
        .build()
    );
    fields.add(FieldMeta.builder()
        .setId("text")
        .setName("text")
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
        .setId("displayOnLenovoCentral")
        .setName("displayOnLenovoCentral")
        .setSqliteType("TEXT")
        .build()
    );
    fields.add(FieldMeta.builder()
        .setId("displayOnLcLite")
        .setName("displayOnLcLite")
        .setSqliteType("TEXT")
        .build()
    );
    // No SQLite type is set, so this array has no column in the table below and is filled only
    // through setField.
    fields.add(FieldMeta.builder()
        .setId("coverImages")
        .setName("coverImages")
        .setArrayType("com.contentful.vault.Asset")
        .build()
    );
    // A link to a single entry; setField casts the value it receives to Author.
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
          // Builds one table per locale from the space helper, named the base name plus "$" and
          // the locale. The column order fixes the indexes fromCursor reads: 0 remote_id, 1
          // created_at, 2 updated_at, then title at 3 through displayOnLcLite at 9.
          result.add("CREATE TABLE `entry_mvbszzhrq3g1r0mynk1jv084q2tptw$"+locale +"` (`remote_id` STRING"
          + " NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `title` TEXT,"
          + " `date` TEXT, `description` TEXT, `text` TEXT, `shareUrl` TEXT, `displayOnLenovoCentral`"
          + " TEXT, `displayOnLcLite` TEXT);");
      }

    return result;
  }

  @Override public Article fromCursor(Cursor cursor) {
    Article model =  new Article();
    // Must equal the key Article is registered under in the space helper's type map.
    setContentType(model, "1PRg8kCx5GC26McWO8CkiO");

    // Content starts at index 3 because the three fixed columns come first. A column added to the
    // CREATE statement without shifting these indexes would misread every later field.
    model.title = cursor.getString(3);
    model.date = cursor.getString(4);
    model.description = cursor.getString(5);
    model.text = cursor.getString(6);
    model.shareUrl = cursor.getString(7);
    model.displayOnLenovoCentral = cursor.getString(8);
    model.displayOnLcLite = cursor.getString(9);

    return model;
  }

  /**
   * Matches the exact field id, and an unknown name returns false without touching the model. A
   * wrong type fails at once in the String and Author casts. The list casts are unchecked, so a
   * wrong element type shows up only when the list is used.
   */
  @Override public boolean setField(Article model, String fieldName, Object value) {
    if ("title".equals(fieldName)) {
      model.title = (String) value;
      return true;
    }
    if ("date".equals(fieldName)) {
      model.date = (String) value;
      return true;
    }
    if ("description".equals(fieldName)) {
      model.description = (String) value;
      return true;
    }
    if ("text".equals(fieldName)) {
      model.text = (String) value;
      return true;
    }
    if ("shareUrl".equals(fieldName)) {
      model.shareUrl = (String) value;
      return true;
    }
    if ("displayOnLenovoCentral".equals(fieldName)) {
      model.displayOnLenovoCentral = (String) value;
      return true;
    }
    if ("displayOnLcLite".equals(fieldName)) {
      model.displayOnLcLite = (String) value;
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
   * Returns the base name only; getCreateStatements adds the per-locale suffix.
   */
  @Override public String getTableName() {
    return "entry_mvbszzhrq3g1r0mynk1jv084q2tptw";
  }
}
