package com.pelmevan.obm.obm_android.models;

/**
 * The server's answer when an action's status changes.
 */
public class UserStatus {

    private int actionId;
    private String status;
    private String approval;

    public int getActionId() {
        return actionId;
    }

    public String getStatus() {
        return status;
    }

    public String getApproval() {
        return approval;
    }
}
