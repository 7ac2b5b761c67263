/*
 * Read-only entry with five String getters and no setters; any field missing from its JSON stays
 * null, so check each value before showing it.
 */
package com.pelmevan.obm.obm_android.models;

/**
 * One entry of a Configurables group.
 */
public class Item {

    private String phone;
    private String content;
    private String contentLink;
    private String question;
    private String answer;

    public String getPhone() {
        return phone;
    }

    public String getContent() {
        return content;
    }

    public String getContentLink() {
        return contentLink;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
