/*
 * Stand-in for Twitter Kit core: the successful outcome of a request. Not the library's code.
 */
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
