/*
 * Stores the Category model in SQLite through Vault. Its single text field, name, is described in
 * the constructor and created as a column in one table per locale. fromCursor reads it back from
 * index 3 of a row, and setField can assign it by field name.
 */
package com.lenovo.newsapp.model;

import android.database.Cursor;

import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.List;

public final class Category$$ModelHelper extends ModelHelper<Category> {

  

  final List<FieldMeta> fields = new ArrayList<>();

  public Category$$ModelHelper() {
    fields.add(FieldMeta.builder()
        .setId("name")
        .setName("name")
        .setSqliteType("TEXT")
        .build()
    );
  }

  @Override public List<FieldMeta> getFields() {
    return fields;
  }

  @Override public List<String> getCreateStatements(SpaceHelper spaceHelper) {
    List<String> result = new ArrayList<>();
      for (String locale : spaceHelper.getLocales()) {
          // With the space's locales en-US and zh this gives two tables, the base name plus
          // "$en-US" and "$zh". name follows remote_id, created_at and updated_at, so it sits at
          // index 3.
          result.add("CREATE TABLE `entry_m0rmvnjhbth6uzjlbth5mgnzvuvtwq$"+locale +"` (`remote_id` STRING"
          + " NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `name` TEXT);");
      }

    return result;
  }

  @Override public Category fromCursor(Cursor cursor) {
    Category model =  new Category();
    // Must equal the key Category is registered under in the space helper's type map.
    setContentType(model, "3DfVrGm8zS2Km8y0csUEmY");

    model.name = cursor.getString(3);

    return model;
  }

  /**
   * Only "name" is accepted; any other field name returns false and leaves the model unchanged.
   */
  @Override public boolean setField(Category model, String fieldName, Object value) {
    if ("name".equals(fieldName)) {
      model.name = (String) value;
      return true;
    }

    return false;
  }

  @Override public String getTableName() {
    return "entry_m0rmvnjhbth6uzjlbth5mgnzvuvtwq";
  }
}
