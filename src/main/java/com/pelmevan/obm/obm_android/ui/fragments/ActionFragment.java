/*
 * Base fragment for action screens: it holds the user parsed from the "app_user" cache entry and
 * the action currently shown. onCreate loads the user before resolving the action, and onResume
 * resolves the action again so it reflects the latest cached user. Other members style buttons,
 * end the loading state through RxBus and LoadingView, route API errors, and cache the fragment's
 * class name before opening action details.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.View;
import android.widget.Button;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.ObmApp;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.ui.activities.ActionDetailsActivity;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionFragment;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.ui.widgets.ObmFormErrorDialog;
import com.pelmevan.obm.obm_android.utils.ActivityUtil;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ScreenState;
import com.google.gson.Gson;

public class ActionFragment extends Fragment implements IActionFragment {
    public String appUserJson;
    public User appUser;
    public Action currentAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadUserCache also assigns appUser. It must run first because getCurrentAction returns
        // null while appUser is null.
        appUser = loadUserCache();
        currentAction = getCurrentAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        currentAction = getCurrentAction();
    }

    @Override
    public int getCurrentActionId() {
        // Returns 0 while no action has been resolved.
        if (currentAction == null) return 0;
        return currentAction.getId();
    }

    @Override
    public String getCurrentActionStatus() {
        return (currentAction == null) ? null : currentAction.getUserAction().getStatus();
    }

    @Override
    public Action getCurrentAction() {
        // Calling loadUserCache re-parses the cache and replaces appUser, so the search below runs
        // over freshly loaded actions. A failed parse yields null.
        if (appUser == null || loadUserCache() == null) return null;
        for(Action action : appUser.getUserActions()){
            // Here getCurrentActionId is the id of the previous currentAction, so this finds the
            // same action in the reloaded list. If nothing matches, currentAction keeps its old
            // value. Subclasses that override getCurrentActionId get their fixed id instead.
            if(action.getId() == getCurrentActionId()) {
                currentAction = action;
                break;
            }
        }
        return currentAction;
    }

    @Override
    public User loadUserCache() {
        // Any parse exception is swallowed and leaves appUser null.
        appUserJson = CacheEditor.getEntry("app_user");
        try{
            appUser = new Gson().fromJson(appUserJson, User.class);
        } catch(Exception e){
            appUser = null;
        }
        return appUser;
    }

    @Override
    public UserActions createUserAction(String status) {
        // Without a loaded user no request object can be built, so null is returned.
        if (appUser == null) return null;
        return new UserActions(appUser.getId(), getCurrentActionId(), status);
    }

    @Override
    public void setButtonEnabled(boolean isEnabled, Button button)
    {
        Resources resources = ObmApp.getAppContext().getResources();
        // Enabled buttons get the active_darker background with black text, and disabled buttons
        // get the inactive colours. setEnabled always follows the styling.
        if(isEnabled){
            button.setBackgroundColor(resources.getColor(R.color.active_darker));
            button.setTextColor(resources.getColor(R.color.black));
        } else{
            button.setBackgroundColor(resources.getColor(R.color.btn_inactive));
            button.setTextColor(resources.getColor(R.color.btn_inactive_text));
        }
        button.setEnabled(isEnabled);
    }

    @Override
    public void setDoneRequest(boolean displayActionDetails) {
        // Publishes a state with loading off and the update flag set, then hides the loading view.
        ScreenState screenState = new ScreenState();
        screenState.setDisplayLoading(false);
        screenState.setUpdateScreenState(true);
        RxBus.publish(RxBus.DEFAULT_SUBJECT, screenState);
        onFinishRequest();
    }

    @Override
    public void displayErrorDialog(ApiError apiError) {
        // Form-submission errors show only the form error dialog and leave the loading state as it
        // is. Every other error first ends the request, then publishes the error on
        // DEFAULT_SUBJECT.
        if(apiError.getException().equals("InvalidFormSubmission")) {
            ObmFormErrorDialog.getInstance(getContext()).show();
        } else{
            setDoneRequest(true);
            RxBus.publish(RxBus.DEFAULT_SUBJECT, apiError);
        }
    }

    /**
     * Cache the current fragment for loading in Action Details
     * @return listener to set on review button click
     */
    View.OnClickListener reviewOnClickListener (){
        return (view) -> {
            // Records the subclass that created the listener.
            CacheEditor.putNewOrModifyEntry(new Pair<>("cache_fragment", getClass().getSimpleName()));
            ActivityUtil.startActionDetailsActivity(getContext());
        };
    }

    /**
     * Skip next to the next action
     */
    @Override
    public void clickNext() {
        ((ActionDetailsActivity) getActivity()).skipAction();
    }

    @Override
    public void onStartRequest() {
        LoadingView.showLoading(getActivity());
    }

    @Override
    public void onFinishRequest() {
        LoadingView.hideLoading();
    }
}
