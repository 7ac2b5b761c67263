package com.pelmevan.obm.obm_android.models.user;

/**
 * A content link shown in a web view.
 */
public class Content {

    private String link;

    public String getLink() {
        return link;
    }
}
