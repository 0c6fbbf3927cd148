/*
 * Base for background jobs: execute records the caller's stack, wraps the task in a TaskRunner
 * inside a FutureTask and submits it to a pool shared by every task. Subclasses supply
 * onPreExecute and call, and may override the result and exception hooks, which TaskRunner invokes
 * on the main thread. cancel works only after execute has created the future.
 */
package com.lenovo.madplogin.async;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.json.JSONException;

public abstract class AsyncTaskBase<ResultT> implements Callable<ResultT> {
    /**
     * Three threads serve all instances; further tasks wait in the pool's queue.
     */
    private static Executor threadPool = Executors.newFixedThreadPool(3);
    protected StackTraceElement[] stackTrace;
    protected Handler handler;
    private Executor executor;
    private FutureTask<Void> future;

    public AsyncTaskBase() {
        executor = threadPool;
    }

    public abstract void onPreExecute();

    public void execute() {
        // Saved so TaskRunner can append the starting call site to the stack traces of failures.
        stackTrace = Thread.currentThread().getStackTrace();
        this.future = new FutureTask<>(new TaskRunner<>(this));
        this.executor.execute(this.future);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        if (this.future == null) {
            throw new UnsupportedOperationException("You cannot cancel this task before calling future()");
        } else {
            return this.future.cancel(mayInterruptIfRunning);
        }
    }

    protected void onResult(ResultT result) throws JSONException {
    }

    protected void onException(Exception e) {
    }

    protected static void onError() {
    }

    protected static void onFinish() {
    }

    protected final void dispatchException(Exception e) {
        this.onException(e);
    }
}
