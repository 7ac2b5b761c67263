/*
 * Base activity that gives subclasses a right-side navigation drawer, a back button,
 * unread-notification counters, network-loss dialogs, logout and a completion animation. onCreate
 * creates a NavBarPresenter bound to this activity, runs the Helpers checks, registers a
 * connectivity receiver when required, inflates activity_base and fills the drawer from the
 * nav_bar_items array. A drawer item click sends its position to the presenter. The presenter's
 * notification fetch runs on every resume and on each local "Notification" broadcast received
 * between onStart and onStop. The intent extras "parent" and "isConnectionNeeded" control the back
 * button's label and target, and whether connectivity is watched.
 */
package com.pelmevan.obm.obm_android.ui.base;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Notification;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserCredentials;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.activities.HomeActivity;
import com.pelmevan.obm.obm_android.ui.activities.LoginActivity;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.ILoadingView;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.ui.widgets.MenuListAdapter;
import com.pelmevan.obm.obm_android.ui.widgets.ObmErrorDialog;
import com.pelmevan.obm.obm_android.ui.widgets.ObmFormErrorDialog;
import com.pelmevan.obm.obm_android.ui.widgets.ObmGenericDialog;
import com.pelmevan.obm.obm_android.ui.widgets.ObmKiwiSaverFormErrorDialog;
import com.pelmevan.obm.obm_android.utils.ActivityUtil;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.CheckConnectivity;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class is the base class for all activities that will be using the navigation bar
 */
public abstract class NavBarActivity extends AppCompatActivity implements INavBarActivity, ILoadingView {
    /**
     * Created in onCreate with this activity passed as both arguments, so it is null until
     * super.onCreate has returned.
     */
    public NavBarPresenter presenter;
    ListView listView_nav;
    private RestClientModule restClientModule = new RestClientModule();

    Button button_back;
    public ImageView imageView_nav;
    ImageView imageView_close;
    DrawerLayout drawerLayout_drawer;
    List<String> list_navBarList;
    TextView textView_notifCounter;
    Toolbar toolbar;

    private IUserService userService;
    MenuListAdapter adapter;
    /**
     * Read once in init, and logout sends this copy, so a token that changes in the cache later is
     * not seen by this instance.
     */
    String authToken;
    Intent caller;
    String userJson;

    private User appUser;


    /**
     * hideNetworkErrorDialogs dismisses whichever of these dialogs are still showing.
     */
    private Vector<AlertDialog> networkErrorDialogs = new Vector<>();

    String origin = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new NavBarPresenter(this, this);

        Helpers.enableVerifyApps(getApplicationContext(), this);
        Helpers.safetyNetCheck(getApplicationContext(), this);
        Helpers.setSecureFlag(this);

        // Holds the launching intent; both getExtra methods reassign it from getIntent before
        // reading it.
        caller = getIntent();
        // The receiver is registered only when the extra is absent or equals "true"; onDestroy
        // always tries to unregister it and catches the exception Android throws when it was never
        // registered.
        if (isConnectionNeeded()) {
            registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        setContentView(R.layout.activity_base);

        // initializeViews must run before the parent check below, because it is what assigns
        // button_back.
        init();
        initializeViews();

        // With no "parent" extra the back button is hidden; otherwise its label is the parent
        // value, for example "Home", which is the same string onBackButtonClick switches on.
        if (caller.getStringExtra("parent") == null) {
            button_back.setVisibility(View.GONE);
        } else {
            button_back.setText(caller.getStringExtra("parent"));
        }

        // The first adapter uses an unread count of 0; setSideMenuNotificationCount later replaces
        // it with one that carries the real count.
        list_navBarList = Arrays.asList(getResources().getStringArray(R.array.nav_bar_items));
        adapter = new MenuListAdapter(this, R.layout.nav_menu_item, list_navBarList, 0);
        listView_nav.setAdapter(adapter);

        setNavigationClickEvents();
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar, because getSupportActionBar returns null until a
        // toolbar has been set.
        getSupportActionBar().setTitle(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume refetches notifications and reinstalls the drawer toggle, so any other click
        // listener placed on imageView_nav is replaced.
        presenter.getNotificationList();
        setNavOnclick();
    }

    private void init() {
        userService = restClientModule.getService(IUserService.class);
        authToken = CacheEditor.getEntry("auth_token");

    }

    private void initializeViews() {
        toolbar = findViewById(R.id.toolbar);
        drawerLayout_drawer = findViewById(R.id.drawer_layout);
        imageView_nav = findViewById(R.id.nav_menu_button);
        imageView_close = findViewById(R.id.nav_close);

        button_back = findViewById(R.id.btn_back);
        listView_nav = findViewById(R.id.nav_view);
    }

    /**
     * Overridden method that returns the index of the selected Navigation Item of the Side Menu
     */
    @Override
    public int getSelectedNavItemIndex() {
        // ListView reports INVALID_POSITION (-1) when no row is currently selected.
        return listView_nav.getSelectedItemPosition();
    }

    /**
     * Method that will set the onclick events for some of the elements like navigation buttons
     * */
    public void setNavigationClickEvents() {
        listView_nav.setOnItemClickListener((adapterView, view, i, l) -> {
            // The drawer closes after every item click, whatever the presenter does with the
            // position.
            presenter.onNavigationClick(i);
            drawerLayout_drawer.closeDrawers();
        });

        button_back.setOnClickListener(view -> onBackButtonClick());

        imageView_close.setOnClickListener(v -> {
            // Every drawer check in this class uses GravityCompat.END, so the drawer in
            // activity_base is expected on the end edge.
            if (drawerLayout_drawer.isDrawerOpen(GravityCompat.END)) {
                drawerLayout_drawer.closeDrawer(GravityCompat.END);
            }
        });

        setNavOnclick();
    }

    /**
     * Toggles the side menu drawer when the navigation button is clicked
     */
    public void setNavOnclick() {
        imageView_nav.setOnClickListener(v -> {
            if (drawerLayout_drawer.isDrawerOpen(GravityCompat.END)) {
                drawerLayout_drawer.closeDrawer(GravityCompat.END);
            } else {
                drawerLayout_drawer.openDrawer(GravityCompat.END);
            }
        });

    }

    /**
     * Overridden method that is called for when the Home item of the navigation is clicked
     * */
    @Override
    public void onHomeNavItemClick() {
        ActivityUtil.startHomeActivity(this);
    }

    /**
     * Overridden method that is called for when the Notification item of the navigation is clicked
     * */
    @Override
    public void onNotificationNavItemClick() {
        ActivityUtil.startNotificationsHistoryActivity(this);
    }

    /**
     * Overridden method that is called for when the About item of the navigation is clicked
     * */
    @Override
    public void onAboutNavItemClick() {
        // Unlike Home and Notifications, About also finishes this activity, so back does not
        // return here.
        ActivityUtil.startAboutActivity(this);
        finish();
    }

    /**
     * Overridden method that is called for when the Logout item of the navigation is clicked
     * */
    @Override
    public void onLogoutNavItemClick() {
        ObmGenericDialog genericDialog = ObmGenericDialog.getInstance(this);
        // onLogoutClickListener is passed to the dialog as its click action; logging out starts
        // only through that listener.
        genericDialog.show(R.string.dialog_logout_title, R.string.dialog_logout_c1, R.string.dialog_logout_btn1, R.string.dialog_logout_btn2, onLogoutClickListener());
    }

    View.OnClickListener onLogoutClickListener() {
        return view -> logout();
    }

    private void logout() {
        LoadingView.showLoading(this);
        String gcmToken = CacheEditor.getEntry("gcm_token");
        // Only the cached gcm_token is filled in; the first two credential fields are empty
        // strings.
        UserCredentials userCredentials = new UserCredentials("", "", gcmToken);

        Call<Void> call = userService.logout(this.authToken, userCredentials);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // A 200 exits at once. Every other code, 404 included, goes to default, which
                // stores the "error" flag and parses the error body; a parsed status of 404 still
                // exits, and any other status shows an error dialog and leaves the user logged in.
                switch (response.code()) {
                    case HttpURLConnection.HTTP_OK:
                        Log.v(NavBarActivity.class.getName(), "Successfully logged out");
                        exitApp();
                        break;
                    case HttpURLConnection.HTTP_NOT_FOUND:
                    default:
                        LoadingView.hideLoading();
                        CacheEditor.putNewOrModifyEntry(new Pair<>("error", "true"));
                        if (ErrorUtility.parseError(response).getStatus() == HttpURLConnection.HTTP_NOT_FOUND) {
                            exitApp();
                        } else {
                            ObmErrorDialog.getInstance(NavBarActivity.this).show(ErrorUtility.parseError(response));
                        }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, Throwable t) {
                // On a transport failure the session is kept: loading is hidden, the "error" flag
                // is cached and a dialog describes the throwable.
                LoadingView.hideLoading();
                CacheEditor.putNewOrModifyEntry(new Pair<>("error", "true"));
                ObmErrorDialog.getInstance(NavBarActivity.this).show(ErrorUtility.parseError(t));
            }
        });
    }

    /**
     * Overridden method that is called for when Back button is clicked
     * */
    @Override
    public void onBackButtonClick() {
        // getExtraStringParent returns "" rather than null, so the switch is never given null; any
        // value other than "Action" or "Home" does nothing.
        switch (getExtraStringParent()) {
            case "Action":
                finish();
                ActivityUtil.startActionsActivity(this);
                break;
            case "Home":
                finish();
                ActivityUtil.startHomeActivity(this);
                break;
        }
    }

    /**
     * Acts only when the connection is lost; regaining it triggers nothing here.
     */
    public CheckConnectivity mConnReceiver = new CheckConnectivity() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Helpers.isConnected(context)) {
                ObmErrorDialog.getInstance(context).show(R.string.ERR_NETWORK, R.string.ERR_NETWORK_MESSAGE);
            }
        }
    };


    /**
     * Registered with LocalBroadcastManager only between onStart and onStop; each "Notification"
     * broadcast in that window refetches the list.
     */
    public BroadcastReceiver mFcmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.getNotificationList();
        }
    };

    @Override
    protected void onDestroy() {
        // The catch covers the case where isConnectionNeeded was false and the receiver was never
        // registered.
        try {
            if (mConnReceiver != null)
                unregisterReceiver(mConnReceiver);
        } catch (Exception e) {
            Log.i("Error onDestroy(): ", e.getMessage());
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Overriden function to prevent accidental code exited through accidentally pressing the back button.
     * Instead, back button will close the drawer if drawer is open.
     */
    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; the default back navigation happens only when the
        // drawer is already closed.
        if (drawerLayout_drawer.isDrawerOpen(GravityCompat.END)) {
            drawerLayout_drawer.closeDrawer(GravityCompat.END);
        }else super.onBackPressed();

    }

    public void exitApp() {
        LoadingView.hideLoading();
        Helpers.clearCache(getApplicationContext());
        //get back login screen
        Intent goToLogin = new Intent(getApplicationContext(), LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the task and makes LoginActivity the
        // new root, so back cannot return to logged-in screens.
        goToLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goToLogin);
        finish();
    }

    /**
     * This overriden method checks for the incoming intent on where this activity came from
     * */
    @Override
    public String getExtraStringParent() {
        // The intent is read again on each call, and a missing extra gives "" so callers can
        // compare strings without null checks.
        caller = getIntent();
        if (caller.getStringExtra("parent") == null) {
            return "";
        } else {
            return caller.getStringExtra("parent");
        }
    }

    /**
     * This overriden method checks for the incoming intent if internet connection is needed to proceed
     * */
    @Override
    public String getExtraStringIsConnectionNeeded() {
        caller = getIntent();
        if (caller.getStringExtra("isConnectionNeeded") == null) {
            return "";
        } else {
            return caller.getStringExtra("isConnectionNeeded");
        }
    }

    /**
     * Starts the actions screen, dismisses the generic dialog and publishes BACK_TO_ACTIONS with
     * true on RxBus for any subscribers.
     */
    public View.OnClickListener returnToActions() {
        return view -> {
            ActivityUtil.startActionsActivity(NavBarActivity.this);
            ObmGenericDialog.dismissDialog();
            RxBus.publish(RxBus.BACK_TO_ACTIONS, true);
        };
    }

    @Override
    public void finishIntent() {
        finish();
    }

    public void hideNetworkErrorDialogs() {
        // Only dialogs that are showing are dismissed; every dialog stays in the vector.
        for (AlertDialog dialog : networkErrorDialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public boolean isConnectionNeeded() {
        // True when the extra is missing or is exactly "true"; "false" or any other text, such as
        // "yes", turns the connectivity receiver off.
        return getExtraStringIsConnectionNeeded().isEmpty() || getExtraStringIsConnectionNeeded().equals(String.valueOf(true));
    }

    public void setNavBarNotificationCount(int unreadNotifCount) {
        //notification counter
        textView_notifCounter = findViewById(R.id.text_notif_ctr);
        if (textView_notifCounter == null) {
            return;
        }
        // For example, 3 unread shows the badge with "3", while 0 hides it.
        if (unreadNotifCount != 0) {
            textView_notifCounter.setText(String.valueOf(unreadNotifCount));
            textView_notifCounter.setVisibility(View.VISIBLE);
        } else {
            textView_notifCounter.setVisibility(View.GONE);
        }
    }

    public void setSideMenuNotificationCount(int unreadNotifCount) {
        // A new adapter is built and set on each call so the menu rows get the new count.
        adapter = new MenuListAdapter(this, R.layout.nav_menu_item, list_navBarList, unreadNotifCount);
        listView_nav.setAdapter(adapter);
    }

    /**
     * Counts entries whose isRead is false, so a list of read, unread and unread gives 2, and an
     * empty list gives 0.
     */
    public int getUnreadNotificationCount(List<Notification> notificationList) {
        int counter = 0;
        for (Notification notification : notificationList) {
            if (!notification.isRead()) {
                counter++;
            }
        }
        return counter;
    }

    public void goToHome() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        // CLEAR_TOP removes the activities above an existing HomeActivity in the task; this
        // activity is not finished here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Builds a dialog around the pre-day-1 completion layout; the dialog is shown only when the
     * Lottie animation starts, and playAnimation at the end of this method starts that chain.
     */
    public void animateCompletion(String preDay1Name) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.Theme_Dialog);
        View view = getLayoutInflater().inflate(R.layout.layout_preday1_completed, null);
        LottieAnimationView anim_preDay1Completion = view.findViewById(R.id.animation_view);
        TextView tv_preDay1Completion = view.findViewById(R.id.title);
        TextView tv_preDay1Complete = view.findViewById(R.id.complete);
        TextView tv_preDay1Name = view.findViewById(R.id.name);
        final RelativeLayout layoutRelative = view.findViewById(R.id.content);

        if (tv_preDay1Name != null) {
            // When the name is null or empty, the layout's default text is left unchanged;
            // otherwise the line reads the greeting string, a space, the name and "!".
            if (!Helpers.isStringNullOrEmpty(preDay1Name)) {
                tv_preDay1Name.setText(getApplicationContext().getResources().getString(R.string.animation_pre_day1_gj) + " " + preDay1Name + "!");
            }
        }

        // Image assets are loaded from the "images/" assets folder and the animation from
        // preday1data.json.
        anim_preDay1Completion.setImageAssetsFolder("images/");
        anim_preDay1Completion.setAnimation("preday1data.json");

        final Animation anim_FadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        // The fade-in waits 1000 ms after the content is started; the fade-out, started when the
        // fade-in ends, waits a further 3500 ms.
        anim_FadeIn.setStartOffset(1000);

        final Animation anim_FadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        anim_FadeOut.setStartOffset(3500);

        anim_FadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fade-out is chained to the end of the fade-in, so both fades run one after
                // the other on the same layout.
                layoutRelative.startAnimation(anim_FadeOut);
                layoutRelative.setVisibility(View.GONE);
            }


            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        alertDialog.setView(view);
        AlertDialog dialog = alertDialog.create();

        anim_preDay1Completion.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                dialog.show();
                layoutRelative.startAnimation(anim_FadeIn);
                layoutRelative.setVisibility(View.VISIBLE);
                // Limits playback to the first 90% of the animation; it is set once the animation
                // has started.
                anim_preDay1Completion.setMaxProgress(0.9f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The dialog is dismissed both at the end and on cancel; cancel also hides the
                // animation view.
                dialog.dismiss();
                layoutRelative.setVisibility(View.GONE);
            }


            @Override
            public void onAnimationCancel(Animator animation) {
                dialog.dismiss();
                anim_preDay1Completion.setVisibility(View.GONE);

            }
        });

        anim_preDay1Completion.playAnimation();
    }

    @Override
    public void onStartRequest() {
        LoadingView.showLoading(this);
    }

    @Override
    public void onFinishRequest() {
        LoadingView.hideLoading();
    }

    @Override
    public void setNotificationCounter() {
        // Rebuilds the user from cached JSON; when there is no usable user the method returns
        // early and leaves any loading indicator in place.
        appUser = new Gson().fromJson(CacheEditor.getEntry("app_user"), User.class);
        if (appUser == null) {
            return;
        }
        //Notification counter
        int unreadNotifCount = getUnreadNotificationCount(appUser.getNotificationList());
        setNavBarNotificationCount(unreadNotifCount);
        setSideMenuNotificationCount(unreadNotifCount);
        LoadingView.hideLoading();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the receiver does not run while the
        // activity is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(mFcmReceiver, new IntentFilter("Notification"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFcmReceiver);
    }

    /**
     * Overriden method to show appropriate dialog error based on ApiError
     */
    @Override
    public void displayErrorDialog(ApiError error) {
        // Only an exception named "InvalidFormSubmission" gets the form dialog; every other error
        // goes to the generic error dialog.
        if (error.getException().equals("InvalidFormSubmission")) {
            ObmFormErrorDialog.getInstance(this).show();
        } else
            ObmErrorDialog.getInstance(this).show(error);
    }

    /**
     * Overriden method to show dialog for KiwiSaver form
     */
    @Override
    public void onKiwiSaverError() {
        // Shows the dedicated KiwiSaver form error dialog instead of the generic one.
        ObmKiwiSaverFormErrorDialog.getInstance(this).show();
    }
}
