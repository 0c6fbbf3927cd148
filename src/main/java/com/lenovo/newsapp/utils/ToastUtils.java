/*
 * Shows toasts from anywhere through one static Context. initialize must run first, or
 * Toast.makeText receives a null context. Each initialize call replaces the stored context.
 */
package com.lenovo.newsapp.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Context context;

    public static void initialize(Context context){
        ToastUtils.context = context;
    }

    public static void showLong(String message){
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showShort(String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
