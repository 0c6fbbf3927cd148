/*
 * Stand-in for Twitter Kit core: the callback a request reports to, on the main thread.
 * Not the library's code.
 */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
