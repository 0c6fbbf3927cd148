/*
 * Vault model helper for Author that describes its single name field and creates one table per
 * locale of the space. It reads an Author back from a cursor row and sets the name field by its
 * id.
 */
package com.lenovo.newsapp.model;

import android.database.Cursor;

import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps Author to one SQLite table per locale and back.
 */
public final class Author$$ModelHelper extends ModelHelper<Author> {

  

  final List<FieldMeta> fields = new ArrayList<>();

  public Author$$ModelHelper() {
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
          // Columns are remote_id, created_at, updated_at and name in that order, which fromCursor
          // relies on when it reads name at index 3.
          result.add("CREATE TABLE `entry_ze9kmdnwutawz2lbyxlfb0dnszq0$"+locale +"` (`remote_id` STRING"
          + " NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `name` TEXT);");
      }

    return result;
  }

  @Override public Author fromCursor(Cursor cursor) {
    Author model =  new Author();
    setContentType(model, "dOJ03pQ00giAayEoGgK44");

    model.name = cursor.getString(3);

    return model;
  }

  @Override public boolean setField(Author model, String fieldName, Object value) {
    // Any other field name returns false and leaves the model unchanged.
    if ("name".equals(fieldName)) {
      model.name = (String) value;
      return true;
    }

    return false;
  }

  @Override public String getTableName() {
    return "entry_ze9kmdnwutawz2lbyxlfb0dnszq0";
  }
}
