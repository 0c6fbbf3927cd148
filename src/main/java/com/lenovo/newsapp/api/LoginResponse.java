/*
 * Login result with the user's id and public name; both are read-only.
 */
package com.lenovo.newsapp.api;

public class LoginResponse {

    private Long id;

    private String publicName;

    public Long getId() {
        return id;
    }

    public String getPublicName() {
        return publicName;
    }
}
