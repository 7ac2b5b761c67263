/*
 * Shows the user's notification history in a RecyclerView that is placed into the content_panel
 * frame of the activity layout. On create it reads the auth token from the default shared
 * preferences and asks the presenter for the history. The view callbacks
 * setNotificationHistoryList, updateNotificationHistoryList and noNotifications then fill, refresh
 * or empty the list. Both list callbacks sort the entries newest first and store the sorted list
 * in userNotifs, so an adapter position indexes it directly when a tapped unread entry is marked
 * as read. While the activity is started, a local broadcast with action "Notification" requests
 * the history again.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Notification;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.INotificationsHistoryActivityView;
import com.pelmevan.obm.obm_android.ui.activities.presenters.NotificationsHistoryActivityPresenter;
import com.pelmevan.obm.obm_android.ui.base.MvpActivity;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.ui.widgets.NotificationHistoryListAdapter;
import com.pelmevan.obm.obm_android.ui.widgets.ObmErrorDialog;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.CacheEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationsHistoryActivity extends MvpActivity<NotificationsHistoryActivityPresenter> implements INotificationsHistoryActivityView {

    private static final String TAG = NotificationsHistoryActivity.class.getSimpleName();
    Context context;
    SharedPreferences settings;
    String userName;
    NotificationHistoryListAdapter adapter;
    /**
     * Backing list for adapter positions. Each list callback replaces it with the sorted data.
     */
    List<Notification> userNotifs = new ArrayList<>();
    /**
     * Read once in init; if the preference is absent, the token is empty.
     */
    String authToken;
    String userJson;

    @BindView(R.id.notifications_history_list)
    RecyclerView recyclerView;
    @BindView(R.id.text_notifications_none)
    TextView text_none;

    @Override
    protected NotificationsHistoryActivityPresenter createPresenter() {
        return new NotificationsHistoryActivityPresenter(this);
    }


    public BroadcastReceiver mFcmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each local "Notification" broadcast fetches the history again, passing true where
            // the first load in init passes false.
            presenter.getUserNotificationHistory(authToken, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added to content_panel, so that frame must already be
        // in the layout after super.onCreate; if it is not, addView fails on null.
        View contentView = inflater.inflate(R.layout.activity_notifications_history, null, false);
        FrameLayout fullLayout = (FrameLayout) findViewById(R.id.content_panel);
        fullLayout.addView(contentView);
        // Binds against contentView rather than the window, because the bound views are in the
        // inflated layout.
        ButterKnife.bind(this, contentView);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void init() {
        context = getApplicationContext();
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        authToken = settings.getString("auth_token", "");
        userName = CacheEditor.getEntry("username");

        // The empty-state text is shown until a list arrives.
        text_none.setVisibility(View.VISIBLE);
        text_none.setText(context.getResources().getString(R.string.notifications_history_none));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The first adapter wraps the still-empty userNotifs, and no entry click listener is set
        // on it.
        adapter = new NotificationHistoryListAdapter(getApplicationContext(), userNotifs, this);
        recyclerView.setAdapter(adapter);

        // The first load passes false, unlike the broadcast-triggered reload.
        presenter.getUserNotificationHistory(authToken, false);

    }

    @Override
    public void noNotifications() {
        // The list is hidden and only the empty-state text is shown.
        recyclerView.setVisibility(View.GONE);
        text_none.setVisibility(View.VISIBLE);
        text_none.setText(context.getResources().getString(R.string.notifications_history_none));
    }


    @Override
    public void viewNotification(int position) {

        // Only unread entries are sent to the server; tapping a read entry does nothing. position
        // indexes userNotifs, which matches the adapter because both hold the same sorted list.
        if (!userNotifs.get(position).isRead()) {
            LoadingView.showLoading(this);
            presenter.markNotifAsRead(userNotifs.get(position).getId(), authToken);
        }
    }

    @Override
    public void displayErrorDialog(ApiError error) {
        ObmErrorDialog.getInstance(this).show(error);
    }


    //Loading
    @Override
    public void onStartRequest() {
        LoadingView.showLoading(this);
    }

    @Override
    public void onFinishRequest() {
        LoadingView.hideLoading();
    }

    @Override
    public void setNotificationHistoryList(List<Notification> data) {
        // userNotifs and the new adapter share this list, which is sorted in place, so adapter
        // position n is userNotifs.get(n).
        userNotifs = data;
        text_none.setVisibility(View.GONE);
        // Sorts by createdAt in descending order: comparing o2 to o1 puts the latest first, so a
        // notification created later appears above an earlier one.
        Collections.sort(data, (o1, o2) -> o2.getCreatedAt().compareTo(o1.getCreatedAt()));
        adapter = new NotificationHistoryListAdapter(this, data, this);
        // The click listener on this new adapter sends taps to viewNotification.
        adapter.setOnEntryClickListener((View view, int position) -> {
            viewNotification(position);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);

        // update notification counter
        setNotificationCounter();

        LoadingView.hideLoading();
    }

    @Override
    public void updateNotificationHistoryList(List<Notification> data) {
        userNotifs = data;
        Collections.sort(data, (o1, o2) -> o2.getCreatedAt().compareTo(o1.getCreatedAt()));
        // Reuses the existing adapter instead of building a new one, so no new click listener is
        // installed here.
        adapter.refresh(data);
        // update notification counter
        setNotificationCounter();
        LoadingView.hideLoading();
    }

    @Override
    protected void onDestroy() {
        // Any exception from unregisterReceiver is logged at info level, so super.onDestroy is
        // still reached.
        try{
            if(mFcmReceiver != null)
                unregisterReceiver(mFcmReceiver);
        }catch (Exception e){
            Log.i(TAG,e.getMessage());
        }

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so broadcasts refresh the list only while
        // the activity is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mFcmReceiver,
                new IntentFilter("Notification"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFcmReceiver);
    }
}
