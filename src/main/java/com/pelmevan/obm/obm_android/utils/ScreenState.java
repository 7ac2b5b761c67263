package com.pelmevan.obm.obm_android.utils;

/**
 * Tracks the current screen state of certain aspects of the UI.
 * E.g. Display current loading status.
 */
public class ScreenState {

    /**
     * Flag used to determine whether screen state must update.
     */
    public boolean UpdateScreenState;

    /**
     * Flag used to determine whether loading mask should be displayed.
     */
    public boolean DisplayLoading;

    /**
     * The fields are public too, so direct writes and these accessors change the same state.
     */
    public boolean isDisplayLoading() {
        return DisplayLoading;
    }

    public void setDisplayLoading(boolean displayLoading) {
        DisplayLoading = displayLoading;
    }

    public boolean isUpdateScreenState() {
        return UpdateScreenState;
    }

    public void setUpdateScreenState(boolean updateScreenState) {
        UpdateScreenState = updateScreenState;
    }
}
