/*
 * Lists the user's WEEK_1 actions and lets a tap toggle each one between Completed and Incomplete.
 * onCreateView reads the user and auth token from the default SharedPreferences, filters the
 * actions and shows the list only once the user's start date has been reached; before that it
 * inflates a layout without a list. A tap shows a loading view and passes the toggled status to
 * the presenter. The callbacks updateValues, setDoneRequest and displayErrorDialog then rebuild
 * the list from the app_user cache entry or publish RxBus events.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.UserStatus;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.ui.base.MvpFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionsListFragmentView;
import com.pelmevan.obm.obm_android.ui.fragments.presenters.WeeklyActionsListFragmentPresenter;
import com.pelmevan.obm.obm_android.ui.widgets.ActionsListAdapter;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ScreenState;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeeklyActionsListFragment extends MvpFragment<WeeklyActionsListFragmentPresenter> implements IActionsListFragmentView{

	private static final String TAG = "com.pelmevan.obm.obm_android.ui.fragments.WeeklyActionsListFragment";
    private TextView tEmailList;

    SharedPreferences settings;
    String app_username;
    String authToken;
    Gson gson;
    String userJson;
    private TextView description;
    private Context context;
    private RecyclerView mRecyclerViewer;
    private ActionsListAdapter adapter;
	public RestClientModule restClientModule = new RestClientModule();
	private UserActions userAction;
    /**
     * Holds only WEEK_1 actions. Its positions are the adapter positions that updateUserAction
     * indexes into.
     */
    private ArrayList<Action> week_actions = new ArrayList<>();
    private List<Action> userActions;
    private User appUser;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// init needs a Context before any view exists, so it is taken from the container.
		context = container.getContext();
		// init fills appUser and userActions, which setActionList and the start-date check below
		// both read, so the order matters.
		init();
		setActionList();

		// Date.equals matches only the same millisecond, so in practice the list appears once the
		// current time is after the start date.
		if(new Date().equals(appUser.getStartDate()) || new Date().after(appUser.getStartDate())) {
			view = inflater.inflate(R.layout.fragment_actions_list3, container, false);
			mRecyclerViewer = (RecyclerView) view.findViewById(R.id.actions_list3);
			mRecyclerViewer.setHasFixedSize(true);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
			mRecyclerViewer.setLayoutManager(linearLayoutManager);
			adapter = new ActionsListAdapter(context, null, null, week_actions);
			// The tapped row's position goes straight to updateUserAction, which relies on it
			// matching week_actions.
			adapter.setOnEntryClickListener((view1, position) -> updateUserAction(view1, position));
			mRecyclerViewer.setAdapter(adapter);

			tEmailList = (TextView) view.findViewById(R.id.text_email_me);
			tEmailList.setOnClickListener(v -> sendEmailList(v));
		} else {
			view = inflater.inflate(R.layout.fragment_actions_list2, container, false);
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");
			String sDate = dateFormat.format(appUser.getStartDate());
		}


		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init() {
		settings = PreferenceManager.getDefaultSharedPreferences(context);
		gson = new Gson();
		// Missing preferences come back as empty strings.
		userJson = settings.getString("app_user", "");
		app_username = settings.getString("username", "");
		authToken = settings.getString("auth_token", "");
		appUser = gson.fromJson(userJson,User.class);
		userActions = appUser.getUserActions();
	}

    private void setActionList() {
		// The list is rebuilt from scratch, so repeated calls do not add duplicate entries.
		week_actions = new ArrayList<>();


        for (Action action : userActions) {
            // Every type other than "WEEK_1" is skipped.
            switch(action.getType()) {
                case "WEEK_1":
                    week_actions.add(action);
                    break;
            }
        }
    }

    @Override
	protected WeeklyActionsListFragmentPresenter createPresenter() {
		return new WeeklyActionsListFragmentPresenter(this);
	}

    public void sendEmailList(View v) {
        presenter.sendList(authToken);
    }

    private void updateUserAction(View view, int position) {
        /**
         * Toggles the tapped action's status and sends it
         * along with the action ID to the update call.
         */
        String status = week_actions.get(position).getUserAction().getStatus();

        // Example: a tapped action with status "Completed" is sent as "Incomplete" with the same
        // action id, and the reverse. Any other status sends nothing.
        switch (status) {
            case "Completed":
                    userAction = new UserActions(appUser.getId(),
                            week_actions.get(position).getUserAction().getActionId(), "Incomplete");
                    confirmUserAction(userAction,authToken);
                break;
            case "Incomplete":
                    userAction = new UserActions(appUser.getId(),
                            week_actions.get(position).getUserAction().getActionId(), "Completed");
                    confirmUserAction(userAction,authToken);
                break;

        }
    }

	public void confirmUserAction(UserActions action, String auth_token){
		// The loading view is shown before the status request starts.
		LoadingView.showLoading(getActivity());
		presenter.getUserStatus(action);
	}

	@Override
	public void updateValues(UserStatus status) {
		// The user is re-read from CacheEditor's app_user entry, not the SharedPreferences used by
		// init.
		userJson = CacheEditor.getEntry("app_user");
		appUser = new Gson().fromJson(userJson, User.class);
		userActions = appUser.getUserActions();
		// Rebuilding week_actions before refresh keeps tap positions aligned with the rows the
		// adapter shows.
		setActionList();
		adapter.refresh(week_actions);
	}

    @Override
    public void setDoneRequest(boolean doneRequest) {
        ScreenState screenState = new ScreenState();
        // The flag is set to true unconditionally.
        screenState.setUpdateScreenState(true);
        // The ScreenState is published to channel 5 whatever value doneRequest has.
        RxBus.publish(RxBus.ACTION_LIST, screenState);
    }

    @Override
    public void displayErrorDialog(ApiError error) {
        // The request is marked done first so the list screen gets its update signal. The error is
        // then published on the default subject.
        setDoneRequest(true);
        RxBus.publish(RxBus.DEFAULT_SUBJECT, error);
    }

}
