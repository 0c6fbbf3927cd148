/*
 * Delivers a background failure to the owning task: interruption exceptions go through
 * dispatchException, others straight to onException, and dispatchException itself forwards to
 * onException, so both paths end in the same hook.
 */
package com.lenovo.madplogin.async;

import java.io.InterruptedIOException;
import java.util.concurrent.Callable;

final class ExceptionCallable implements Callable<Object> {
    private TaskRunner owner;
    private Exception exception;

    ExceptionCallable(TaskRunner owner, Exception exception) {
        this.owner = owner;
        this.exception = exception;
    }

    public final Object call() {
        if (!(this.exception instanceof InterruptedException) && !(this.exception instanceof InterruptedIOException)) {
            this.owner.task.onException(this.exception);
        } else {
            this.owner.task.dispatchException(this.exception);
        }

        return null;
    }
}
