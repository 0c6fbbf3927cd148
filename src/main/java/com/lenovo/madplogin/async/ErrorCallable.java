/*
 * Invokes the base task's static error hook and returns null.
 */
package com.lenovo.madplogin.async;

import java.util.concurrent.Callable;

final class ErrorCallable implements Callable<Object> {
    ErrorCallable() {
    }

    public final Object call() {
        AsyncTaskBase.onError();
        return null;
    }
}
