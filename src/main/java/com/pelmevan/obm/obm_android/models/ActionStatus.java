package com.pelmevan.obm.obm_android.models;

/**
 * The status of an action for the user: status, approval and the reviewer's message.
 */
public class ActionStatus {

    private int actionId;
    private String status;
    private String approval;
    private String message;

    public int getActionId() {
        return actionId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApproval() {
        return approval;
    }

    public void setApproval(String approval) {
        this.approval = approval;
    }

    public String getMessage() {
        return message;
    }
}
