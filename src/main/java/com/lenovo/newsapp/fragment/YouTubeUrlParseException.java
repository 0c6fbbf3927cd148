/*
 * Checked exception extractVideoId throws when no video id can be found.
 */
package com.lenovo.newsapp.fragment;

public class YouTubeUrlParseException extends Exception {
  YouTubeUrlParseException(String videoUrlStr) {
    super("failed to parse: " + videoUrlStr + " as an youtube video url");
  }
}
