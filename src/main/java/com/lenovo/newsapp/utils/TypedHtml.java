/*
 * Immutable pairing of an HTML fragment with the kind of content it holds: native markup, an
 * embedded tweet, or a YouTube video.
 */
package com.lenovo.newsapp.utils;

public class TypedHtml {

    public final HtmlType type;
    public final String html;

    public TypedHtml(HtmlType type, String html) {
        this.type = type;
        this.html = html;
    }

    public enum HtmlType {
        NativeResources,
        Tweet,
        YouTubeVideo
    }

}
