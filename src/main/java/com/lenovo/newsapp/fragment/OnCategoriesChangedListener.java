/*
 * One callback that reports a change in categories to its implementer.
 */
package com.lenovo.newsapp.fragment;

public interface OnCategoriesChangedListener {
  void onCategoriesChanged();
}
