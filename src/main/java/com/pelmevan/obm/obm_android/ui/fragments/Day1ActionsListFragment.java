/*
 * Shows a user's day-one actions as a tappable list once the start date has been reached, and a
 * different layout before it. onCreateView reads the user from the default SharedPreferences with
 * Gson (init), then extracts the contact names and day-one actions (setActionList); it then
 * inflates either the list layout with an ActionsListAdapter or the alternative layout with
 * nothing bound. Tapping a row flips that action's status and sends the change through the
 * presenter. The presenter's updateValues callback rereads the user from CacheEditor and refreshes
 * the adapter, while setDoneRequest and displayErrorDialog publish on RxBus. init must run before
 * setActionList, which iterates the lists that init sets.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.UserStatus;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.models.user.Contact;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.ui.base.MvpFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionsListFragmentView;
import com.pelmevan.obm.obm_android.ui.fragments.presenters.Day1ActionsListFragmentPresenter;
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

public class Day1ActionsListFragment extends MvpFragment<Day1ActionsListFragmentPresenter>
        implements IActionsListFragmentView {

    private static final String TAG = Day1ActionsListFragment.class.getName();

    public RestClientModule restClientModule = new RestClientModule();
    SharedPreferences settings;

    Gson gson;

    /**
     * The raw cached user JSON and credentials read by init; authToken is later passed to
     * confirmUserAction and presenter.sendList.
     */
    String userJson;
    String app_username;
    String authToken;

    private User appUser;
    private UserActions userAction;

    private ActionsListAdapter adapter;

    private RecyclerView mRecyclerViewer;

    private ConstraintLayout cl_actionsList, cl_actionsHeader, cl_actionsFooter;
    private LinearLayout ll;
    /**
     * The container's context, set by onCreateView.
     */
    private Context context;

    /**
     * userActions and userContacts come straight from appUser. day_1_actions is the filtered list
     * shown by the adapter, and the row positions passed to updateUserAction index into it.
     */
    private List<Action> userActions;
    private List<Contact> userContacts;
    private ArrayList<Action> day_1_actions = new ArrayList<>();

    private TextView description, tEmailList;

    /**
     * Filled by setActionList: the last contact of each matching type wins, and each stays null
     * when there is no such contact.
     */
    private String buddyName, hiringManager;

    @Override
    protected Day1ActionsListFragmentPresenter createPresenter() {
        return new Day1ActionsListFragmentPresenter(this);
    }

    /**
     * context must be taken from container before init, because init reads preferences through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        context = container.getContext();
        init();
        setActionList();

        String date1;
        Date todaysDate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");

        // The comparison uses the current instant, time included, so the list appears from the
        // start moment onward. For a start date at midnight, any time later that same day already
        // counts as after.
        if (todaysDate.equals(appUser.getStartDate()) || todaysDate.after(appUser.getStartDate())) {
            view = inflater.inflate(R.layout.fragment_actions_list3,
                    container, false);

            ll = view.findViewById(R.id.layout_actions);
            cl_actionsHeader = view.findViewById(R.id.layout_weekly_header);
            cl_actionsList = view.findViewById(R.id.list_weekly_actions);
            cl_actionsFooter = view.findViewById(R.id.layout_email_button);

            // With the header removed, list and footer split the weighted space 0.8 to 0.2, so the
            // list gets four times the footer's share.
            ll.removeView(cl_actionsHeader);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) cl_actionsList.getLayoutParams();
            param.weight = 0.8f;
            cl_actionsList.setLayoutParams(param);

            LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) cl_actionsFooter.getLayoutParams();
            param2.weight = 0.2f;
            cl_actionsFooter.setLayoutParams(param2);

            mRecyclerViewer = view.findViewById(R.id.actions_list3);
            // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
            // re-measuring on updates.
            mRecyclerViewer.setHasFixedSize(true);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerViewer.setLayoutManager(mLayoutManager);

            // The adapter receives the current day_1_actions; because setActionList later replaces
            // that list, updateValues must hand the new one to refresh so positions stay aligned.
            adapter = new ActionsListAdapter(context,
                    buddyName, hiringManager,
                    day_1_actions);

            // The adapter reports the tapped row's position, which updateUserAction uses as an
            // index into day_1_actions.
            adapter.setOnEntryClickListener((view1, position) -> {
                updateUserAction(view1, position);
            });

            mRecyclerViewer.setAdapter(adapter);

            tEmailList = view.findViewById(R.id.text_email_me);
            tEmailList.setOnClickListener(view1 -> {
                sendEmailList(view1);
            });
        } else {
            // Before the start date, this layout is returned with no list, adapter or email link
            // set up.
            view = inflater.inflate(R.layout.fragment_actions_list2, container, false);
            date1 = formatter.format(appUser.getStartDate());

            return view;
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs context to be set first. The user's action and contact lists are taken straight from
     * the deserialised User.
     */
    private void init() {
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        gson = new Gson();

        userJson = settings.getString("app_user", "");
        app_username = settings.getString("username", "");
        authToken = settings.getString("auth_token", "");

        appUser = gson.fromJson(userJson, User.class);

        userActions = appUser.getUserActions();
        userContacts = appUser.getContacts();

    }

    /**
     * A fresh list is built on each call rather than appending, so repeated calls from
     * updateValues do not duplicate actions. Switching on a String throws NullPointerException if
     * a contact or action type is null.
     */
    private void setActionList() {
        day_1_actions = new ArrayList<>();

        for (Contact contact : userContacts) {
            switch (contact.getType()) {
                case "Buddy":
                    buddyName = contact.getName();
                    break;
                case "Hiring Manager":
                    hiringManager = contact.getName();
                    break;
                default:
                    break;
            }
        }

        for (Action action : userActions) {
            switch (action.getType()) {
                case "DAY_1":
                    day_1_actions.add(action);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Works as a two-state toggle: "Completed" sends "Incomplete" and "Incomplete" sends
     * "Completed". Any other status, for example "Pending", sends no request at all. The request
     * carries the user id and the action's action id.
     */
    private void updateUserAction(View view, final int position) {
        String actionCompletion = day_1_actions.get(position).getUserAction().getStatus();
        switch (actionCompletion) {
            case "Completed":
                userAction = new UserActions(appUser.getId(),
                        day_1_actions.get(position).getUserAction().getActionId(),
                        "Incomplete");

                confirmUserAction(userAction, authToken);
                break;
            case "Incomplete":
                userAction = new UserActions(appUser.getId(),
                        day_1_actions.get(position).getUserAction().getActionId(),
                        "Completed");

                confirmUserAction(userAction, authToken);

                break;
            default:
                break;
        }
    }

    /**
     * Shows the activity's loading overlay before handing the request to the presenter.
     */
    public void confirmUserAction(UserActions action, final String authToken) {

        LoadingView.showLoading(getActivity());

        presenter.getUserStatus(action);
    }

    /**
     * Reloads the user from CacheEditor, not from the preferences that init read, then rebuilds
     * the filtered list and passes the new list object to the adapter.
     */
    @Override
    public void updateValues(UserStatus uStatus) {
        userJson = CacheEditor.getEntry("app_user");
        appUser = new Gson().fromJson(userJson, User.class);
        userActions = appUser.getUserActions();
        userContacts = appUser.getContacts();
        setActionList();

        adapter.refresh(day_1_actions);
    }

    /**
     * Publishes a ScreenState flagged for update on the ACTION_LIST channel; the doneRequest
     * argument does not change what is sent.
     */
    @Override
    public void setDoneRequest(boolean doneRequest) {
        ScreenState screenState = new ScreenState();
        screenState.setUpdateScreenState(true);
        RxBus.publish(RxBus.ACTION_LIST, screenState);
    }

    /**
     * The done signal is published before the error, so subscribers of the action list see the
     * request finish first.
     */
    @Override
    public void displayErrorDialog(ApiError error) {
        setDoneRequest(true);

        RxBus.publish(RxBus.DEFAULT_SUBJECT, error);
    }

    /**
     * Delegates to the presenter with the stored auth token; the clicked view is not used.
     */
    public void sendEmailList(View view) {
        presenter.sendList(authToken);
    }
}
