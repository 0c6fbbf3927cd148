package com.lenovo.madplogin.callback.login;

/**
 * The parameters of a login: tenant, username, password, and whether to remember the credentials.
 */
public interface LoginCallback {

    boolean isRemember();

    String getPassword();

    String getTenant();

    String getUsername();

}
