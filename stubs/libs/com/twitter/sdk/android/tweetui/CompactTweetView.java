/*
 * Stand-in for Twitter Kit tweet-ui: a plain view of one tweet (author, time, text).
 * Not the library's code.
 */
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Twitter Kit's CompactTweetView also shows the author's avatar and the tweet's media; this stub
 * shows text only.
 */
public class CompactTweetView extends LinearLayout {

    private final TextView author;
    private final TextView time;
    private final TextView text;

    public CompactTweetView(Context context, Tweet tweet) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        author = new TextView(context);
        author.setTypeface(Typeface.DEFAULT_BOLD);
        time = new TextView(context);
        time.setTextSize(12);
        text = new TextView(context);
        addView(author);
        addView(time);
        addView(text);

        setTweet(tweet);
    }

    public void setTweet(Tweet tweet) {
        if (tweet == null) {
            author.setText("");
            time.setText("");
            text.setText("");
            return;
        }
        if (tweet.user != null) {
            author.setText(tweet.user.name + "  @" + tweet.user.screenName);
        } else {
            author.setText("");
        }
        time.setText(relativeTime(tweet.createdAt));
        text.setText(tweet.text);
    }

    /** "5 minutes ago" and the like; the raw value if it is not in Twitter's date format. */
    private static CharSequence relativeTime(String createdAt) {
        if (createdAt == null) {
            return "";
        }
        try {
            long millis = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH)
                    .parse(createdAt).getTime();
            return DateUtils.getRelativeTimeSpanString(millis);
        } catch (ParseException e) {
            return createdAt;
        }
    }
}
