package com.pelmevan.obm.obm_android.models;

/**
 * Request body of a details change request.
 */
public class MessageBody {

    private final String message;

    public MessageBody(String message) {
        this.message = message;
    }
}
