/*
 * Names the name field as a constant for use when querying Category.
 */
package com.lenovo.newsapp.model;

import com.contentful.vault.BaseFields;

public final class Category$Fields extends BaseFields {
  public static final String NAME = "name";
}
