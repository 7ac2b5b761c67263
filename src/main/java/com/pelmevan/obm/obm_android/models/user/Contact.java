package com.pelmevan.obm.obm_android.models.user;

/**
 * A contact of the user, e.g. the hiring manager or the buddy; type names the role.
 */
public class Contact {

    private String type;
    private String name;
    private String email;
    private String phoneNumber;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
