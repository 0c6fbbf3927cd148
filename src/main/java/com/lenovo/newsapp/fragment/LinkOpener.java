/*
 * Callback the news adapter gets from its hosting activity to open a URL.
 */
package com.lenovo.newsapp.fragment;

public interface LinkOpener {
  void openLink(String url);
}
