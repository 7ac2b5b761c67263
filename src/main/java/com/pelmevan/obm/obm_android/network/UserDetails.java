/*
 * Carries one user name, fixed at construction, as a request body.
 */
package com.pelmevan.obm.obm_android.network;

public class UserDetails {

    private final String userName;

    public UserDetails(String userName) {
        this.userName = userName;
    }
}
