/*
 * Holds one process-wide SharedPreferences handle, which an initialize overload must set before
 * getInstance or clearUser is used. Each initialize call replaces the handle, so the last call
 * decides which file is used. clearUser removes the stored login entries from whichever file is
 * current.
 */
package com.lenovo.newsapp.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    static SharedPreferences mInstance;

    public static void initialize(final Application app) {
        // Opens the default preferences file, private to this app.
        mInstance = app.getSharedPreferences("com.lenovo.newsapp.productionWorldwide",Context.MODE_PRIVATE);
    }

    public static void initialize(final Application app,String name) {
        mInstance = app.getSharedPreferences(name,Context.MODE_PRIVATE);
    }

    public static void initialize(final Application app,String name,int type) {
        // Posibles tipos MODE_PRIVATE, MODE_APPEND, MODE_ENABLE_WRITE_AHEAD_LOGGING,
        // MODE_WORLD_READABLE, MODE_WORLD_WRITEABLE
        mInstance = app.getSharedPreferences(name, type);
    }

    public static SharedPreferences getInstance() {
        if (mInstance != null) {
            return mInstance;
        }
        new IllegalStateException("Prefs not inicialized");
        // Callers get null when no initialize overload has run, so they must check for it.
        return null;
    }

    public static void clearUser() {
        SharedPreferences settings = getInstance();
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.remove("userLogged");
            editor.remove("lastlogin");
            editor.remove("userpassword");
            // commit writes synchronously and blocks until the disk write completes.
            editor.commit();
        }
    }

}
