/*
 * Adds nothing to Statistics; it is a distinct type with the same fields.
 */
package com.lenovo.newsapp.api;

public class FeedBackStatistics extends Statistics {
}
