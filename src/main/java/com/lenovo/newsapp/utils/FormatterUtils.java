package com.lenovo.newsapp.utils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Dates as lists and articles show them.
 */
public class FormatterUtils {

    /**
     * 604,800,000 ms.
     */
    private static final long WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000;

    /**
     * A time span such as "3 hours ago" within the last week, else the date, e.g. "Nov 20, 2026".
     */
    public static String timeSpanOrFormattedDate(String isoDate) {
        DateTime date = new DateTime(isoDate);
        long now = System.currentTimeMillis();
        // Only past dates within seven days are relative. A future date, e.g. from a skewed clock,
        // gets the plain date.
        if (now - date.getMillis() < WEEK_MILLIS && date.getMillis() <= now) {
            // Minutes are the finest unit shown.
            return android.text.format.DateUtils.getRelativeTimeSpanString(date.getMillis(), now,
                    android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
        }
        return DateTimeFormat.mediumDate().print(date);
    }

    public static String fullDateFormat(DateTime date) {
        return DateTimeFormat.longDate().print(date);
    }
}
