/*
 * Stores the application context through GetContext and reads the saved token, giving an empty
 * string when no token key exists.
 */
package com.lenovo.madplogin;

import android.content.Context;

import com.lenovo.madplogin.overall.GetContext;
import com.lenovo.madplogin.utils.SpManager;

public class Madp {

    public static void init(Context context) {
        GetContext.getInstance().setContext(context);
    }

    public static String getToken() {
        return SpManager.containKey("token") ? SpManager.get("token") : "";
    }

}
