package com.lenovo.newsapp.utils;

import android.content.Context;

import com.lenovo.newsapp.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * HTML labels of a comment's header: the user name in the heading colour, then its date or state.
 */
public class LabelUtils {

    /**
     * Arguments in order: heading colour, user name, label colour, label. Colours are six hex
     * digits.
     */
    private static final String USERNAME_AND_LABEL = "<font color=\"#%06X\">%s </font> &nbsp;<font color=\"#%06X\">%s</font>";

    public static String buildHtmlStringForUsernameAndDate(Context context, String userName, Date createdAt) {
        // With no date the label is empty and only the name shows. The format follows the default
        // locale.
        String date = createdAt == null ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(createdAt);
        return build(context, userName, date, R.color.text);
    }

    public static String buildHtmlStringForUsernameAndSpecialState(Context context, String userName, String stateLabel) {
        return build(context, userName, stateLabel, R.color.text_button_normal);
    }

    /**
     * The name alone, in the error colour; the row's message says what failed.
     */
    public static String buildHtmlStringForUsernameAndError(Context context, String userName) {
        // Masked like the colours in build().
        int errorColor = context.getResources().getColor(R.color.colorPrimary) & 0xffffff;
        return String.format("<font color=\"#%06X\">%s</font>", errorColor, userName);
    }

    private static String build(Context context, String userName, String label, int labelColorRes) {
        // Masking drops the alpha byte so %06X prints exactly RRGGBB: 0xFF336699 gives "336699".
        int h2Color = context.getResources().getColor(R.color.h2) & 0xffffff;
        int labelColor = context.getResources().getColor(labelColorRes) & 0xffffff;
        return String.format(USERNAME_AND_LABEL, h2Color, userName, labelColor, label);
    }
}
