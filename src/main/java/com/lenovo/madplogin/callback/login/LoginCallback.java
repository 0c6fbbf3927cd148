package com.lenovo.madplogin.callback.login;

/**
 * Result of a login attempt; the token is meaningful only when isSuccess() is true.
 */
public interface LoginCallback {

    boolean isSuccess();

    String getToken();

    String getUsername();

    String getPassword();

}
