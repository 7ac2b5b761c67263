package com.pelmevan.obm.obm_android.network;

/**
 * Interface definition for the TokenManager to allow persisting / returning tokens
 */
public interface TokenManager {
    String getToken();
    void clearToken();
    boolean hasToken();

    /**
     * Returns an int; this interface gives the value no fixed meaning.
     */
    int refreshToken();

}
