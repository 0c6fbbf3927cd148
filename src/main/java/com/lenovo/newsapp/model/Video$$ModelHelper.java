/*
 * Maps the Video content type to local SQLite storage for the Contentful Vault library. It
 * describes each field, creates one table per locale, builds a Video from a row and sets fields by
 * id during syncing. Only the four plain-text fields get columns. Linked entries, assets and
 * arrays are listed as fields but are neither stored in the table nor read by fromCursor.
 */
package com.lenovo.newsapp.model;

import android.database.Cursor;

import com.contentful.vault.Asset;
import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.List;

public final class Video$$ModelHelper extends ModelHelper<Video> {
  /**
   * Order follows the builder calls below; the library reads it through getFields.
   */
  final List<FieldMeta> fields = new ArrayList<>();

  public Video$$ModelHelper() {
    // Fields given an SQLite type get a column of that type in the create statement.
    fields.add(FieldMeta.builder()
      .setId("title")
      .setName("title")
      .setSqliteType("TEXT")
      .build());
    // Link fields carry a link type and no SQLite type, so they get no column.
    fields.add(FieldMeta.builder()
      .setId("video")
      .setName("video")
      .setLinkType("ASSET")
      .build());
    fields.add(FieldMeta.builder()
      .setId("description")
      .setName("description")
      .setSqliteType("TEXT")
      .build());
    fields.add(FieldMeta.builder()
      .setId("author")
      .setName("author")
      .setLinkType("ENTRY")
      .build());
    fields.add(FieldMeta.builder()
      .setId("date")
      .setName("date")
      .setSqliteType("TEXT")
      .build());
    // The element class is named so the library knows what each array item links to.
    fields.add(FieldMeta.builder()
      .setId("categories")
      .setName("categories")
      .setArrayType("com.lenovo.newsapp.model.Category")
      .build());
    fields.add(FieldMeta.builder()
      .setId("durationLabel")
      .setName("durationLabel")
      .setSqliteType("TEXT")
      .build());
    fields.add(FieldMeta.builder()
      .setId("coverImages")
      .setName("coverImages")
      .setArrayType("com.contentful.vault.Asset")
      .build());
  }

  @Override
  public List<FieldMeta> getFields() {
    return fields;
  }

  @Override
  public List<String> getCreateStatements(SpaceHelper spaceHelper) {
    List<String> statements = new ArrayList<>();
    for (String locale : spaceHelper.getLocales()) {
      // The table name is getTableName's value, then "$", then the locale. Three bookkeeping
      // columns come first, then the four TEXT fields in field-list order, which fromCursor
      // depends on.
      statements.add("CREATE TABLE `entry_dmlkzw9dagluyq$"+locale+"` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `title` TEXT, `description` TEXT, `date` TEXT, `durationLabel` TEXT);");
    }
    return statements;
  }

  @Override
  public Video fromCursor(Cursor cursor) {
    final Video model = new Video();
    // This must match the @ContentType value on Video.
    setContentType(model, "videoChina");
    // Indexes assume the cursor returns all columns in table order: 0 to 2 are remote_id,
    // created_at and updated_at, so title is 3 and durationLabel is 6.
    model.title = cursor.getString(3);
    model.description = cursor.getString(4);
    model.date = cursor.getString(5);
    model.durationLabel = cursor.getString(6);
    return model;
  }

  @Override
  public boolean setField(Video model, String fieldId, Object fieldValue) {
    // Returns true for each of Video's eight field ids and false for any other. The value is cast
    // without a check, so a value of the wrong type throws ClassCastException.
    if ("title".equals(fieldId)) {
      model.title = (String) fieldValue;
      return true;
    } else if ("video".equals(fieldId)) {
      model.video = (Asset) fieldValue;
      return true;
    } else if ("description".equals(fieldId)) {
      model.description = (String) fieldValue;
      return true;
    } else if ("author".equals(fieldId)) {
      model.author = (Author) fieldValue;
      return true;
    } else if ("date".equals(fieldId)) {
      model.date = (String) fieldValue;
      return true;
    } else if ("categories".equals(fieldId)) {
      model.categories = (List) fieldValue;
      return true;
    } else if ("durationLabel".equals(fieldId)) {
      model.durationLabel = (String) fieldValue;
      return true;
    } else if ("coverImages".equals(fieldId)) {
      model.coverImages = (List) fieldValue;
      return true;
    }
    return false;
  }

  @Override
  public String getTableName() {
    // Must equal the prefix used in getCreateStatements.
    return "entry_dmlkzw9dagluyq";
  }
}
