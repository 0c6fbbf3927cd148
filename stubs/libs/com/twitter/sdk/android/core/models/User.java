/*
 * Stand-in for Twitter Kit core: the author of a tweet as Gson reads it from the v1.1 API's
 * user JSON (only the fields the stand-in's views show). Not the library's code.
 */
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class User {

    public long id;

    public String name;

    @SerializedName("screen_name")
    public String screenName;
}
