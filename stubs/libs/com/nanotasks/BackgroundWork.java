/*
 * Stand-in for the nanotasks library: the work that Tasks runs off the main thread.
 * Not the library's code.
 */
package com.nanotasks;

public interface BackgroundWork<T> {

    T doInBackground() throws Exception;
}
