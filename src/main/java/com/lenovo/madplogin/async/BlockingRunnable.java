/*
 * Runs a callable, records any exception it throws in slot zero of a caller-shared array, and
 * counts down the latch in finally so the waiting thread wakes even when the call fails.
 */
package com.lenovo.madplogin.async;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

final class BlockingRunnable implements Runnable {
    private Callable<?> callable;
    private Exception[] exception;
    private CountDownLatch latch;

    BlockingRunnable(CountDownLatch latch, Callable<?> callable, Exception[] exception) {
        this.callable = callable;
        this.exception = exception;
        this.latch = latch;
    }

    public final void run() {
        try {
            this.callable.call();
        } catch (Exception e) {
            this.exception[0] = e;
        } finally {
            this.latch.countDown();
        }

    }
}
