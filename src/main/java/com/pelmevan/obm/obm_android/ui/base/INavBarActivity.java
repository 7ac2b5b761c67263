/*
 * Lists what a navigation-bar activity must provide: nav item and back clicks, finishing,
 * connection and intent-extra queries, the notification counter and error dialogs.
 */
package com.pelmevan.obm.obm_android.ui.base;

import com.pelmevan.obm.obm_android.utils.ApiError;

public interface INavBarActivity {
    void onHomeNavItemClick();
    void onLogoutNavItemClick();
    void onAboutNavItemClick();
    void onBackButtonClick();
    int getSelectedNavItemIndex();
    void finishIntent();
    boolean isConnectionNeeded();
    String getExtraStringParent();
    String getExtraStringIsConnectionNeeded();
    void onKiwiSaverError();
    void onNotificationNavItemClick();
    void setNotificationCounter();
    void displayErrorDialog(ApiError error);
}
