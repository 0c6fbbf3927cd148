/*
 * Marks a comment as regular or deleted.
 */
package com.lenovo.newsapp.api;

public enum Flag {
    Regular,
    Deleted
}
