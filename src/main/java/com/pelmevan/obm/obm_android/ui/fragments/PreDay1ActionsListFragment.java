/*
 * Lists the user's pre-day-1 actions in a RecyclerView and keeps that list in step with the stored
 * user. onCreateView parses the user from the default SharedPreferences and filters the actions
 * before the view exists. onViewCreated builds the adapter over that filtered list. onResume and
 * updateValues re-read the user JSON from CacheEditor, filter again and refresh the adapter, so
 * the adapter must exist before either runs. setActionList is the one place that rebuilds
 * pre_day_1_actions and pre_day_1_ctr.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.UserStatus;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.ui.base.MvpFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionsListFragmentView;
import com.pelmevan.obm.obm_android.ui.fragments.presenters.PreDay1ActionsListFragmentPresenter;
import com.pelmevan.obm.obm_android.ui.widgets.ActionsListAdapter;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ScreenState;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PreDay1ActionsListFragment extends MvpFragment<PreDay1ActionsListFragmentPresenter> implements IActionsListFragmentView {

    /**
     * Log tag used by updateValues when it swallows an exception.
     */
    private static final String TAG = PreDay1ActionsListFragment.class.getName();
    private RecyclerView mRecyclerViewer;
    private LinearLayoutManager mLayoutManager;
    private ActionsListAdapter adapter;
    public RestClientModule restClientModule = new RestClientModule();
    private User appUser;
    Context context;
    Gson gson;
    String app_username;
    SharedPreferences settings;
    String authToken;
    String userJson;
    private List<Action> userActions;

    /**
     * Count of completed pre-day-1 actions, counted anew by setActionList.
     */
    int pre_day_1_ctr = 0;

    /**
     * Null until setActionList first runs. Each run replaces it with a new list rather than
     * editing the old one, so the adapter only sees the change through refresh.
     */
    ArrayList<Action> pre_day_1_actions = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // container must be non-null, since its context is read directly and later handed to the
        // adapter.
        context = container.getContext();
        // set user info
        init();


        // Filtering before the view exists gives onViewCreated a ready list to hand to the
        // adapter.
        setActionList();




        // The RecyclerView is looked up in onViewCreated, because getView stays null until this
        // method returns.
        return inflater.inflate(R.layout.fragment_actions_list, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerViewer = getRecyclerView();
        mRecyclerViewer.setHasFixedSize(true);

        mLayoutManager = getLayoutManager();
        mRecyclerViewer.setLayoutManager(mLayoutManager);

        // Built over the list filtered in onCreateView; later rebuilds reach it only through
        // adapter.refresh.
        adapter = new ActionsListAdapter(context, null, null, pre_day_1_actions);

        mRecyclerViewer.setAdapter(adapter);


        //Set separator lines between items
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(mRecyclerViewer.getContext(), DividerItemDecoration.VERTICAL);
        mRecyclerViewer.addItemDecoration(itemDecoration);
    }

    public LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    public RecyclerView getRecyclerView() {
        // Valid only from onViewCreated onward, since getView is null before onCreateView has
        // returned.
        return (RecyclerView) this.getView().findViewById(R.id.actions_list1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads the user from CacheEditor rather than preferences, so user data cached since
        // creation appears when the screen returns.
        userJson = CacheEditor.getEntry("app_user");
        appUser = new Gson().fromJson(userJson, User.class);
        userActions = appUser.getUserActions();

        setActionList();
        // adapter was created in onViewCreated, which runs before onResume.
        adapter.refresh(pre_day_1_actions);


    }


    private void init() {
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        gson = new Gson();

        // set user info
        userJson = settings.getString("app_user", "");
        app_username = settings.getString("username", "");
        authToken = settings.getString("auth_token", "");
        // appUser must come out non-null, because the next line dereferences it.
        appUser = gson.fromJson(userJson, User.class);
        userActions = appUser.getUserActions();
    }

    private void setActionList() {
        pre_day_1_actions = new ArrayList<>();
        // The counter restarts at zero so repeated calls do not add to the last count. For
        // example, three PRE_DAY_1 actions, two with a status containing Completed, give a list of
        // three and a count of two.
        pre_day_1_ctr = 0;
        for (Action goal_action : userActions) {
            // equals is called on the type, so each action's type must be non-null. Actions of any
            // other type are skipped.
            if (goal_action.getType().equals("PRE_DAY_1")) {
                // contains matches any status that has Completed inside it, not only an exact
                // match.
                if (goal_action.getUserAction().getStatus().contains("Completed")) {
                    pre_day_1_ctr++;

                }
                // Every PRE_DAY_1 action is listed whether completed or not; only the counter
                // depends on status.
                pre_day_1_actions.add(goal_action);
            }
        }
    }

    @Override
    protected PreDay1ActionsListFragmentPresenter createPresenter() {
        return new PreDay1ActionsListFragmentPresenter(this);
    }

    @Override
    public void updateValues(UserStatus status){
        // Any failure in reading, parsing or refreshing is logged and swallowed, which leaves the
        // previous list on screen.
        try
        {

            userJson = CacheEditor.getEntry("app_user");
            appUser = new Gson().fromJson(userJson, User.class);
            userActions = appUser.getUserActions();
            setActionList();

            adapter.refresh(pre_day_1_actions);

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            Log.i(TAG, String.format("message : %s%nstacktrace : %s", ex.getMessage(), Log.getStackTraceString(ex)));
        }
    }

    @Override
    public void setDoneRequest(boolean enable){
        // Publishes a screen-state update on the default RxBus subject. Unlike the forgot-password
        // form, it does not set the loading flag.
        ScreenState screenState = new ScreenState();
        screenState.setUpdateScreenState(true);
        RxBus.publish(RxBus.DEFAULT_SUBJECT, screenState);
    }

    @Override
    public void displayErrorDialog(ApiError apiError){
        // Ends the request state first, then publishes the error on RxBus for a subscriber to
        // display.
        setDoneRequest(true);
        RxBus.publish(RxBus.DEFAULT_SUBJECT, apiError);
    }
}
