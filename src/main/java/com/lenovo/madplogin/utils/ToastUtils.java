/*
 * Shows toast messages from any thread and keeps only the newest one on screen. Each showMessage
 * call starts a new thread that runs a ToastTask. That task posts a ToastDisplayTask to the
 * main-looper handler, which cancels the previous toast and replaces the shared toast field, both
 * under lock.
 */
package com.lenovo.madplogin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lenovo.madplogin.overall.GetContext;

public class ToastUtils {

    /**
     * Read when the class loads, so GetContext.setContext must already have run.
     */
    static Context context = GetContext.getInstance().obtainContext();

    static Toast toast;
    static Handler handler;
    static Object lock;

    static {
        handler = new Handler(Looper.getMainLooper());
        lock = new Object();
    }

    public static  void cancelCurrentToast() {
        // Uses the same lock as ToastDisplayTask, so a cancel cannot interleave with a toast being
        // replaced.
        synchronized (lock) {
            if(toast != null){
                toast.cancel();
            }
        }
    }

    public static void showMessage(String message) {
        showMessageBottom(message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String message, int duration,
                                   int gravity, int xOffset, int yOffset) {
        // ToastTask hands the toast over to the main thread
        new Thread(new ToastTask(message, duration, gravity, xOffset, yOffset)).start();
    }

    public static void showMessageBottom(String message, int duration) {
        // The offset is 64 dp converted to pixels and rounded; for example, density 2.0 gives
        // 128.5, which is truncated to 128.
        showMessage(message, duration, Gravity.BOTTOM, 0,
                (int)(context.getResources().getDisplayMetrics().density * 64 + 0.5f));
    }

    public static void showMessageCenter(String message, int duration) {
        showMessage(message, duration, Gravity.CENTER, 0, 0);
    }

    public static void showMessageLong(String message) {


        showMessageBottom(message, Toast.LENGTH_LONG);
    }

    /**
     * duration is passed on as the toast duration, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showMessageTime(String message, int duration) {
        showMessageBottom(message, duration);
    }
}
