/*
 * Read-only after parsing; read is a primitive, so it is false when the JSON leaves it out.
 */
package com.pelmevan.obm.obm_android.models;

import java.util.Date;

/**
 * A notification in the user's history.
 */
public class Notification {

    private int id;
    private String subject;
    private String message;
    /**
     * Through the Gson of RestClientModule this must be text in the pattern yyyy-MM-dd'T'HH:mm:ss.
     */
    private Date createdAt;
    private boolean read;

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public boolean isRead() {
        return read;
    }
}
