/*
 * Holds a user record read by Gson, where only DistinguishedName is mapped from JSON; the user
 * name is either passed in or derived from that name.
 */
package com.lenovo.newsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lenovo.newsapp.utils.StringsUtil;

public class User {

    @SerializedName("DistinguishedName")
    @Expose
    private String distinguishedName;
    private String mail;
    private String userName;

    public User(String userName) {
        this.userName = userName;
    }

    public String getMail() {
        return mail;
    }

    public String getDistinguishedName() {
        return distinguishedName;
    }

    public String getUserName(){
        if(!StringsUtil.isValidString(userName)){
            // When StringsUtil rejects the stored name, this takes the text after "=" in the first
            // comma-separated part and keeps it. Example: "CN=jdoe,OU=x" gives "jdoe".
            userName = getDistinguishedName().split(",")[0].split("=")[1];
        }
        return userName;
    }
}
