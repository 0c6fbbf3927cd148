/*
 * Checks how the splitter cuts article HTML into typed parts. A tweet or video at the very start
 * of the body must keep its own tags. Markdown is run through txtmark first, so the input is HTML
 * as the app would render it.
 */
package com.lenovo.newsapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.rjeschke.txtmark.Processor;

import org.junit.Test;

import java.util.List;

/** How an article body is cut into native, tweet and YouTube parts. */
public class TypedHtmlSplitterTest {

    @Test
    public void aTweetThatOpensTheBodyOrFollowsAnotherTweetKeepsItsBlockquote() {
        // Each tweet is a blockquote followed by the widget script; the %s gets the tweet's text.
        String tweet = "<blockquote class=\"twitter-tweet\"><p>%s</p></blockquote>\n"
                + "<script async src=\"https://platform.twitter.com/widgets.js\"></script>\n\n";
        List<TypedHtml> parts = TypedHtmlSplitter.splitHtmlIntoTypedHtmlList(
                Processor.process(String.format(tweet, "One") + String.format(tweet, "Two") + "Text\n"));
        // Two tweets and the closing text give three parts.
        assertEquals(3, parts.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(TypedHtml.HtmlType.Tweet, parts.get(i).type);
            // Trimmed because a part may begin with whitespace left between the blocks.
            assertTrue(parts.get(i).html, parts.get(i).html.trim().startsWith("<blockquote class=\"twitter-tweet\">"));
        }
        assertEquals(TypedHtml.HtmlType.NativeResources, parts.get(2).type);
    }

    @Test
    public void aVideoThatOpensTheBodyKeepsItsIframe() {
        List<TypedHtml> parts = TypedHtmlSplitter.splitHtmlIntoTypedHtmlList(
                "<iframe src=\"https://www.youtube.com/embed/imkMU-BKQu7\"></iframe><p>Text</p>");
        assertEquals(TypedHtml.HtmlType.YouTubeVideo, parts.get(0).type);
        // The iframe comes out exactly, with the paragraph split off into a later part.
        assertEquals("<iframe src=\"https://www.youtube.com/embed/imkMU-BKQu7\"></iframe>", parts.get(0).html);
    }
}
