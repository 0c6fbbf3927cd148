/*
 * Stand-in for Twitter Kit core: a failed request (network error or an error answer).
 * Not the library's code.
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TwitterException(String message) {
        super(message);
    }

    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
