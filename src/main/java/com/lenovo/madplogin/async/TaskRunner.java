/*
 * Drives one task on a pool thread and hops to the main thread for each hook, blocking until that
 * hook finishes: onPreExecute, then call in the background, then onResult. Exceptions reach the
 * task's exception hook with the caller's stack appended; other throwables trigger the error hook
 * and then the exception hook with an ExecutionException wrapper, and the finish hook runs in
 * every case.
 */
package com.lenovo.madplogin.async;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

final class TaskRunner<ResultT> implements Callable {
    protected AsyncTaskBase<ResultT> task;
    private Handler handler;

    public TaskRunner(AsyncTaskBase<ResultT> task) {
        this.task = task;
        // Bound to the main looper, so posted callables run on the main thread whichever thread
        // builds the runner.
        this.handler = new Handler(Looper.getMainLooper());
    }

    private Void doInBackground() {
        try {
            this.runOnMainThread(new PreExecuteCallable(this));
            // If onPreExecute threw, runOnMainThread rethrows it here, so call is skipped and the
            // catch below handles it.
            ResultT result = this.task.call();
            this.runOnMainThread(new ResultCallable(this, result));
        } catch (Exception exception) {
            try {
                this.postException(exception);
            } catch (Exception e) {
                // If the exception hook itself throws, that new exception is delivered once more;
                // a second failure escapes, with postFinish still run by finally.
                this.postException(e);
            }
        } catch (Throwable throwable) {
            try {
                StackTraceElement[] e = throwable.getStackTrace();
                if (this.task.stackTrace != null) {
                    ArrayList<StackTraceElement> stackTrace = new ArrayList<>(Arrays.asList(e));
                    stackTrace.addAll(Arrays.asList(this.task.stackTrace));
                    throwable.setStackTrace(stackTrace.toArray(new StackTraceElement[stackTrace.size()]));
                }
                this.runOnMainThread(new ErrorCallable());
                // The task's exception callback hears of the error too.
                this.postException(new ExecutionException(throwable));
            } catch (Exception ignored) {
            }
        } finally {
            this.postFinish();
        }

        return null;
    }

    private void postException(Exception exception) {
        StackTraceElement[] currentStackTrace = exception.getStackTrace();
        if (this.task.stackTrace != null) {
            ArrayList<StackTraceElement> stackTrace = new ArrayList<>(Arrays.asList(currentStackTrace));
            stackTrace.addAll(Arrays.asList(this.task.stackTrace));
            exception.setStackTrace(stackTrace.toArray(new StackTraceElement[stackTrace.size()]));
        }

        this.runOnMainThread(new ExceptionCallable(this, exception));
    }

    private void runOnMainThread(Callable<?> callable) {
        try {
            CountDownLatch latch = new CountDownLatch(1);
            Exception[] capture = new Exception[1];
            this.handler.post(new BlockingRunnable(latch, callable, capture));
            // Blocks the pool thread until the main thread has run the callable, so hooks run
            // strictly in order.
            latch.await();
            if (capture[0] != null) {
                throw capture[0];
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void postFinish() {
        this.runOnMainThread(new FinishCallable());
    }

    public final Object call() {
        return this.doInBackground();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
