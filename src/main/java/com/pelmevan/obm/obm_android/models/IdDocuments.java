/*
 * Read-only after parsing, with five String getters and no setters, so any field absent from the
 * JSON stays null; each status field goes with the image URL beside it.
 */
package com.pelmevan.obm.obm_android.models;

/**
 * The user's identity documents: primary and secondary are image URLs.
 */
public class IdDocuments {

    private String type;
    private String primary;
    private String primaryStatus;
    private String secondary;
    private String secondaryStatus;

    public String getType() {
        return type;
    }

    public String getPrimary() {
        return primary;
    }

    public String getPrimaryStatus() {
        return primaryStatus;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getSecondaryStatus() {
        return secondaryStatus;
    }
}
