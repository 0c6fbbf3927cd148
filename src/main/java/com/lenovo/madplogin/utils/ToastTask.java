package com.lenovo.madplogin.utils;

/**
 * Carries a toast request and posts its display to the main thread.
 */

final class ToastTask implements Runnable {

    /**
     * Immutable snapshot of one request, passed from the caller thread to the main thread.
     */
    final String message;
    final int duration;
    final int gravity;
    final int xOffset;
    final int yOffset;

    ToastTask(String message, int duration, int gravity, int xOffset, int yOffset) {
        this.message = message;
        this.duration = duration;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public final void run() {
        // Runs on a worker thread only to post to the main-looper handler.
        ToastUtils.handler.post(new ToastDisplayTask(this));
    }
}
