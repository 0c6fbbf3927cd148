package com.lenovo.newsapp.utils;

import java.util.ArrayList;
import java.util.List;

import jodd.lagarto.Doctype;
import jodd.lagarto.LagartoParser;
import jodd.lagarto.Tag;
import jodd.lagarto.TagType;
import jodd.lagarto.TagVisitor;

/**
 * Splits article HTML into an ordered list of native, tweet and YouTube slices, keeping document
 * order.
 */
public class TypedHtmlSplitter {

    public static List<TypedHtml> splitHtmlIntoTypedHtmlList(String fullHtml){
        ArrayList<TypedHtml> allTypedHtml = new ArrayList<>();
        LagartoParser lagartoParser = new LagartoParser(fullHtml);
        final TypedHtmlTagVisitor slicedTagWalker = new TypedHtmlTagVisitor(allTypedHtml);
        lagartoParser.parse(slicedTagWalker);
        return allTypedHtml;
    }

    /**
     * State machine fed by the Lagarto parser; text goes to currentNodeSb, which is emptied each
     * time a slice is emitted.
     */
    public static class TypedHtmlTagVisitor implements TagVisitor {

        private ArrayList<TypedHtml> list;
        private StringBuilder currentNodeSb;
        private State state; // this is the current state of the text being worked on by the html parser

        public TypedHtmlTagVisitor(ArrayList<TypedHtml> allTypedHtml) {
            this.list = allTypedHtml;
            currentNodeSb = new StringBuilder();
        }

        @Override
        public void start() {

        }

        @Override
        public void end() {
            // if we're still in native resources at end of the html, finish the native resources entry
            if (state == State.START_INSIDE_NATIVE) {
                appendTypedHtml(TypedHtml.HtmlType.NativeResources);
            }
        }

        @Override
        public void tag(Tag tag) {
            TagType tagType = tag.getType();

            // Between blocks, end tags are dropped and only a start tag begins a new slice.
            if (nullOrEndState()) { // native content or null
                // nullstate first tag handling
                if (tagType == TagType.START) {
                    if (isBeginningOfTweetBlock(tag)) {
                        //if in native state, tweet follows native so append and finish the native
                        if (state == State.START_INSIDE_NATIVE) {
                            appendTypedHtml(TypedHtml.HtmlType.NativeResources);
                        }
                        currentNodeSb.append(tag.toString()); // add beginning tag
                        state = State.START_INSIDE_TWEET;
                    } else if (isBeginningOfYouTubeBlock(tag)) {
                        if (state == State.START_INSIDE_NATIVE) {
                            appendTypedHtml(TypedHtml.HtmlType.NativeResources);
                        }
                        currentNodeSb.append(tag.toString()); // add beginning tag
                        state = State.START_INSIDE_YOUTUBE;
                    } else {
                        // default is to start native state anyway
                        state = State.START_INSIDE_NATIVE;
                        currentNodeSb.append(tag.toString()); // add beginning tag
                    }
                }
            } else if (startState()) { // if we're in a place where we've started tweet or youtube or native

                // next tag handling
                if (tagType == TagType.END) {
                    currentNodeSb.append(tag.toString()); // add all end tags, or we're ending one of the end tags
                    if (state == State.START_INSIDE_YOUTUBE && tag.nameEquals("iframe")) {
                        appendTypedHtml(TypedHtml.HtmlType.YouTubeVideo);
                        state = State.END_YOUTUBE;
                    } else if (state == State.AFTER_SCRIPT_TWEET && tag.nameEquals("p")) {
                        appendTypedHtml(TypedHtml.HtmlType.Tweet);
                        state = State.END_TWEET;
                    }
                    // if none of the above end tags, just capture end tag
                } else if (state == State.START_INSIDE_NATIVE) {
                    if (isBeginningOfTweetBlock(tag)) { // finish the native content, set state and collect content
                        appendTypedHtml(TypedHtml.HtmlType.NativeResources);
                        state = State.START_INSIDE_TWEET;
                        currentNodeSb.append(tag.toString()); // add beginning tag
                    } else if (isBeginningOfYouTubeBlock(tag)) { // finish the native content, set state and collect content
                        appendTypedHtml(TypedHtml.HtmlType.NativeResources);
                        state = State.START_INSIDE_YOUTUBE;
                        currentNodeSb.append(tag.toString()); // add beginning tag
                    } else { // start tag will be added
                        currentNodeSb.append(tag.toString()); // add beginning tag
                    }
                } else if (state == State.START_INSIDE_TWEET) { // capture all tags inside tweet state
                    currentNodeSb.append(tag.toString());
                }
            }
        }

        private boolean isBeginningOfYouTubeBlock(Tag tag) {
            CharSequence src = tag.getAttributeValue("src");
            return tag.nameEquals("iframe")
                    && src != null && src.toString().startsWith("https://www.youtube.com/");
        }

        private boolean isBeginningOfTweetBlock(Tag tag) {
            CharSequence cssClass = tag.getAttributeValue("class");
            return tag.nameEquals("blockquote")
                    && cssClass != null && cssClass.equals("twitter-tweet"); // also script afterward but this precedes it
        }

        @Override
        public void text(CharSequence text) {
            // append the text
            currentNodeSb.append(text);
        }

        /**
         * The script body is dropped and only an empty script element is kept.
         */
        @Override
        public void script(Tag tag, CharSequence body) {
            // scripts are kept as an empty element; inside a tweet this moves on to the after-script state
            currentNodeSb.append(tag.toString()); // add beginning tag
            currentNodeSb.append("</script>");
            // The tweet slice can end at a p end tag only after its script has been seen.
            if (state == State.START_INSIDE_TWEET) {
                state = State.AFTER_SCRIPT_TWEET;
            }
        }

        @Override
        public void comment(CharSequence comment) {

        }

        @Override
        public void doctype(Doctype doctype) {

        }

        @Override
        public void xml(CharSequence version, CharSequence encoding, CharSequence standalone) {

        }

        @Override
        public void condComment(CharSequence expression, boolean isStartingTag, boolean isHiddenForUpToIE9, boolean isHiddenForAboveIE9) {

        }

        @Override
        public void cdata(CharSequence cdata) {

        }

        @Override
        public void error(String message) {

        }

        /**
         * Tweet HTML has the script taken out of the surrounding p tag.
         */
        private void appendTypedHtml(TypedHtml.HtmlType htmlType) {
            String itemHtml = currentNodeSb.toString();
            switch (htmlType) {
                case Tweet:
                    itemHtml = itemHtml.replace("<p><script","<script");
                    itemHtml = itemHtml.replace("</script></p>", "</script>");
                    break;
                case NativeResources:
                case YouTubeVideo:
                default:
                    break;
            }
            list.add(new TypedHtml(htmlType, itemHtml)); // add the collected html with its type to the list
            // Clears the buffer so the next slice starts empty.
            currentNodeSb.setLength(0); // set the current sb length to 0 to be refilled
        }

        private boolean startState() {
            return state == State.START_INSIDE_NATIVE
                    || state == State.START_INSIDE_TWEET
                    || state == State.START_INSIDE_YOUTUBE
                    || state == State.AFTER_SCRIPT_TWEET;
        }

        private boolean nullOrEndState() {
            return state == null || state == State.END_NATIVE || state == State.END_TWEET || state == State.END_YOUTUBE;
        }

        private enum State {
            START_INSIDE_NATIVE, END_NATIVE,
            START_INSIDE_TWEET, AFTER_SCRIPT_TWEET, END_TWEET,
            START_INSIDE_YOUTUBE, END_YOUTUBE
        }

    }

}
