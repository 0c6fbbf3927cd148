/*
 * Parses an ISO-8601 duration with Joda-Time, normalizes it, and prints it as minutes:seconds, or
 * as hours:minutes:seconds when it has whole hours.
 */
package com.lenovo.newsapp.utils;

import org.joda.time.Period;
import org.joda.time.format.ISOPeriodFormat;

import java.util.Locale;

/**
 * Formats ISO-8601 durations as a clock: "PT4M13S" gives "4:13", "PT1H2M3S" gives "1:02:03".
 */
public class DateUtils {

    public static String parseAndFormatIso8601Period(String iso8601Period) {
        Period period = ISOPeriodFormat.standard().parsePeriod(iso8601Period).normalizedStandard();
        // normalizedStandard can leave whole days in the period, so days are folded back into
        // hours. P1DT2H gives 26:00:00, and PT90M normalizes to 1H30M and gives 1:30:00.
        int hours = period.getDays() * 24 + period.getHours();
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, period.getMinutes(), period.getSeconds());
        }
        return String.format(Locale.US, "%d:%02d", period.getMinutes(), period.getSeconds());
    }
}
