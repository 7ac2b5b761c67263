package com.pelmevan.obm.obm_android.network;

/**
 * Request body of login and logout, sent as {"username","password","deviceToken"}.
 */
public class UserCredentials {

    private String username;
    private String password;
    private String deviceToken;

    public UserCredentials(String username, String password, String deviceToken) {
        this.username = username;
        this.password = password;
        this.deviceToken = deviceToken;
    }
}
