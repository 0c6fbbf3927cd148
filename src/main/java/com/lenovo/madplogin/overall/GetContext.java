/*
 * Lazily created, process-wide singleton that holds one Android Context. FileUtils, SpManager and
 * ToastUtils copy that Context into static fields when each class loads, so setContext must run
 * before any of them is first used.
 */
package com.lenovo.madplogin.overall;

import android.content.Context;

public class GetContext {

    private    static   GetContext instance;

    private    Context context;

    private GetContext(){}

    public static GetContext getInstance(){
        if (instance == null){
            synchronized (GetContext.class) {
                if (instance == null){
                    instance = new GetContext();
                }
            }
        }
        return instance;
    }

    public Context obtainContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
