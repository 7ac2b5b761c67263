/*
 * Holds one action record (user id, action id and status text) used as a request body, with plain
 * getters and setters.
 */
package com.pelmevan.obm.obm_android.network;

public class UserActions {
    private int userId;
    private int actionId;
    private String status;
    public static final String STATUS_COMPLETED = "Completed";
    public UserActions(int userId, int actionId, String status){
        this.userId = userId;
        this.actionId = actionId;
        this.status = status;
    }
    /**
     * Sets only the action id, so userId stays 0 and status stays null, while the no-argument
     * constructor sets status to an empty string.
     */
    public UserActions(int actionId){
        this.actionId = actionId;
    }

    public UserActions() {
        this.userId = 0;
        this.actionId = 0;
        this.status = "";
    }

    public void setUserId(int userId){
        this.userId = userId;
    }

    public void setActionId(int actionId){
        this.actionId = actionId;
    }

    public void setStatus(String status){
        this.status = status;
    }

    public int getUserId(){
        return this.userId;
    }

    public int getActionId(){
        return this.actionId;
    }

    public String getStatus(){
        return this.status;
    }
}
