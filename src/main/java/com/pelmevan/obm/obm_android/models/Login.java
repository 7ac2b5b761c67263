package com.pelmevan.obm.obm_android.models;

/**
 * The tokens returned by a successful login.
 */
public class Login {

    private String token;
    private String refreshToken;

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
