/*
 * Stand-in for the nanotasks library: runs a BackgroundWork on a worker thread and hands its
 * result or error to a Completion on the main thread. Not the library's code.
 */
package com.nanotasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Tasks {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "nanotasks");
        thread.setDaemon(true);
        return thread;
    });

    private Tasks() {
    }

    /**
     * The context is held weakly: if it is gone by the time the work ends, the completion is not
     * called.
     */
    public static <T> void executeInBackground(Context context, final BackgroundWork<T> work,
                                               final Completion<T> completion) {
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        final Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(() -> {
            T result = null;
            Exception error = null;
            try {
                result = work.doInBackground();
            } catch (Exception e) {
                error = e;
            }
            final T finalResult = result;
            final Exception finalError = error;
            main.post(() -> {
                Context target = contextRef.get();
                if (target == null || completion == null) {
                    return;
                }
                if (finalError != null) {
                    completion.onError(target, finalError);
                } else {
                    completion.onSuccess(target, finalResult);
                }
            });
        });
    }
}
