/*
 * Calls the owning task's onPreExecute; TaskRunner runs it on the main thread before the
 * background call starts.
 */
package com.lenovo.madplogin.async;

import java.util.concurrent.Callable;

final class PreExecuteCallable implements Callable<Object> {
    private TaskRunner owner;

    PreExecuteCallable(TaskRunner owner) {
        this.owner = owner;
    }

    public final Object call() {
        this.owner.task.onPreExecute();
        return null;
    }
}
