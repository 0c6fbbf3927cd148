/*
 * Login body with a username and a device token. The token is final and the username has no
 * setter, so both are fixed once constructed.
 */
package com.lenovo.newsapp.api;

public class LoginRequest {

    private String username;
    private final String firebaseToken;

    public String getUsername() {
        return username;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public LoginRequest(String username, String firebaseToken) {
        this.username = username;
        this.firebaseToken = firebaseToken;
    }
}
