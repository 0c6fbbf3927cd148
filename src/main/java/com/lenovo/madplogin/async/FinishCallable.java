/*
 * Invokes the base task's static finish hook and returns null.
 */
package com.lenovo.madplogin.async;

import java.util.concurrent.Callable;

final class FinishCallable implements Callable<Object> {
    FinishCallable() {
    }

    public final Object call() {
        AsyncTaskBase.onFinish();
        return null;
    }
}
