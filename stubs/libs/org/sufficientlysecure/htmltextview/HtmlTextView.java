/*
 * Stand-in for the html-textview library (1.x API): renders HTML into a TextView.
 * Not the library's code.
 */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the given HTML. Links become clickable; images are asked of the getter (null: Android's
     * default placeholder).
     */
    public void setHtmlFromString(String html, RemoteImageGetter imageGetter) {
        Spanned text = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        setText(text);
        // Only text with links takes touches, so rows without links stay clickable as a whole.
        if (text.getSpans(0, text.length(), URLSpan.class).length > 0) {
            setMovementMethod(LinkMovementMethod.getInstance());
        } else if (getMovementMethod() instanceof LinkMovementMethod) {
            setMovementMethod(null);
        }
    }

    /**
     * Image getter for img tags. Images are not fetched: each one is an empty, zero-size drawable,
     * so the text lays out without them.
     */
    public static class RemoteImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {
            // The library's RemoteImageGetter downloads the image; this one never does.
            Drawable empty = new ColorDrawable(Color.TRANSPARENT);
            empty.setBounds(0, 0, 0, 0);
            return empty;
        }
    }
}
