/*
 * Id, name and type have no setters, so only code that writes fields directly, such as Gson, fills
 * them; only userAction can be replaced after parsing.
 */
package com.pelmevan.obm.obm_android.models;

/**
 * One onboarding action of the user; userAction holds its status.
 */
public class Action {

    private int id;
    private String name;
    private String type;
    private ActionStatus userAction;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public ActionStatus getUserAction() {
        return userAction;
    }

    public void setUserAction(ActionStatus userAction) {
        this.userAction = userAction;
    }
}
