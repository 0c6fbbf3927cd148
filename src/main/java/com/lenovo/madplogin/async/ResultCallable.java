/*
 * Hands a finished result to the owning task's onResult; a JSONException from that hook is
 * recorded by the running BlockingRunnable and rethrown to the waiting thread.
 */
package com.lenovo.madplogin.async;

import java.util.concurrent.Callable;

import org.json.JSONException;

final class ResultCallable implements Callable<Object> {
    private TaskRunner owner;
    private Object result;

    ResultCallable(TaskRunner owner, Object result) {
        this.owner = owner;
        this.result = result;
    }

    public final Object call() throws JSONException {
        this.owner.task.onResult(this.result);
        return null;
    }
}
