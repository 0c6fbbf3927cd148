/*
 * Opens and closes the soft keyboard through the InputMethodManager service. Hiding goes by a
 * view's window token, so hideSoftKeyboard first looks up the focused view and does nothing when
 * no view has focus. Showing gives the target focus before asking for the keyboard.
 */
package com.lenovo.newsapp.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.textfield.TextInputLayout;

public class KeyboardUtils {

    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            hideKeyboardFrom(activity, focused);
        }
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses the view (for a TextInputLayout, its text field) and opens the keyboard on it.
     */
    public static void callKeyboardAndSelectView(Activity activity, View view) {
        // A TextInputLayout wraps its field, so the inner EditText is the view that must take
        // focus and receive the keyboard.
        View target = view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : view;
        target.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT requests the keyboard without forcing it, so the system may still keep it
        // closed.
        imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
    }
}
