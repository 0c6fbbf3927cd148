package com.lenovo.newsapp.api;

/**
 * A user's feedback on an entry; its presence on Statistics means the current user liked it.
 */
public class Feedback {
}
