/*
 * Stand-in for Twitter Kit core: a tweet as Gson reads it from the v1.1 API's status JSON
 * (only the fields the stand-in's views show). Not the library's code.
 */
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class Tweet {

    public long id;

    /** For example "Wed Dec 09 10:00:00 +0000 2026". */
    @SerializedName("created_at")
    public String createdAt;

    public String text;

    public User user;
}
