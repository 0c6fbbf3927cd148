/*
 * Holds HTTP response headers read from JSON by Gson, one field per header key, with plain getters
 * and setters and no logic of its own.
 */
package com.lenovo.newsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseHeaders {

    @SerializedName("Date")
    @Expose
    private String Date;
    @SerializedName("Content-Length")
    @Expose
    private String ContentLength;
    /**
     * Set-Cookie can occur more than once, so it is kept as a list. It starts empty, so
     * getSetCookie returns a list before any setter call.
     */
    @SerializedName("Set-Cookie")
    @Expose
    private List<String> SetCookie = new ArrayList<String>();
    @SerializedName("Content-Type")
    @Expose
    private String ContentType;
    @SerializedName("Connection")
    @Expose
    private String Connection;
    @SerializedName("Server")
    @Expose
    private String Server;
    @SerializedName("Cache-Control")
    @Expose
    private String CacheControl;

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    /**
     * The length is kept as text, so callers must parse it to get a number.
     */
    public String getContentLength() {
        return ContentLength;
    }

    public void setContentLength(String ContentLength) {
        this.ContentLength = ContentLength;
    }

    public List<String> getSetCookie() {
        return SetCookie;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getSetCookie.
     */
    public void setSetCookie(List<String> SetCookie) {
        this.SetCookie = SetCookie;
    }

    public String getContentType() {
        return ContentType;
    }

    public void setContentType(String ContentType) {
        this.ContentType = ContentType;
    }

    public String getConnection() {
        return Connection;
    }

    public void setConnection(String Connection) {
        this.Connection = Connection;
    }

    public String getServer() {
        return Server;
    }

    public void setServer(String Server) {
        this.Server = Server;
    }

    public String getCacheControl() {
        return CacheControl;
    }

    public void setCacheControl(String CacheControl) {
        this.CacheControl = CacheControl;
    }

}
