package com.lenovo.madplogin.utils;

import android.widget.Toast;

/**
 * Runs on the main thread; swaps the shared toast.
 */
final class ToastDisplayTask implements Runnable {

    private ToastTask task;

    ToastDisplayTask(ToastTask task) {

        this.task = task;
    }

    @Override
    public final void run() {

        // The lock guards the shared toast field against cancelCurrentToast and other displays.
        synchronized (ToastUtils.lock) {
            // canceling the last toast is for 'dropping' the last one, and only show
            // current one
            if (ToastUtils.toast != null) {
                ToastUtils.toast.cancel();
            }

            // The duration must be a Toast length constant.
            ToastUtils.toast = Toast.makeText(ToastUtils.context, task.message, task.duration);
            ToastUtils.toast.setGravity(task.gravity, task.xOffset, task.yOffset);

            ToastUtils.toast.show();

        }
    }
}
