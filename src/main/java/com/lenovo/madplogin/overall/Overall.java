/*
 * Shared constants: a develop flag fixed to false, string keys for the timestamp, username,
 * itcode, token, password, tenant and type values, and the four HTTP method names.
 */
package com.lenovo.madplogin.overall;

public class Overall {
    public static final boolean isDevelop = false;
    /** string **/
    public static final String TIMESTAMP = "timestamp";
    public static final String USERNAME = "username";
    public static final String ITCODE = "itcode";
    public static final String TOKEN = "token";
    public static final String PASSWORD = "password";
    public static final String TENANT = "tenant";
    public static final String TYPE = "type";
    /** #method **/
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";
}
