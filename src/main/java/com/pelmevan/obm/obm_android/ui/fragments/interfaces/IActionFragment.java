/*
 * Action-screen callbacks plus the reads a presenter needs: the current action and its id and
 * status, the cached user, and building a UserActions request from a string; it can also toggle a
 * button.
 */
package com.pelmevan.obm.obm_android.ui.fragments.interfaces;

import android.widget.Button;

import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.network.UserActions;

public interface IActionFragment extends IActionDetailsFragmentView {

    User loadUserCache();

    int getCurrentActionId();

    String getCurrentActionStatus();

    Action getCurrentAction();

    void setButtonEnabled(boolean isEnabled, Button button);

    UserActions createUserAction(String action);
}
