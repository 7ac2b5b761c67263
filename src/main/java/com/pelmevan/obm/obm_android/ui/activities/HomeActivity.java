/*
 * Shows the signed-in user's home screen (name, role or start date, onboarding wording and a round
 * headshot) and opens other screens from four buttons. onCreate inflates the layout into the base
 * activity's content_panel and binds its views. Each onResume then checks the cached auth token
 * and username, and either sends the user to login or asks the presenter for full details. The
 * IHomeActivity overrides are the entry points for results; initializeViews must run before any
 * setter that reads appUser. Back presses minimize the app instead of closing this screen.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.IHomeActivity;
import com.pelmevan.obm.obm_android.ui.activities.presenters.HomePresenter;
import com.pelmevan.obm.obm_android.ui.base.MvpActivity;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.ui.widgets.ObmErrorDialog;
import com.pelmevan.obm.obm_android.utils.ActivityUtil;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;

import java.text.SimpleDateFormat;

/**
 * This class contains the logic for showing HomeActivity components. The work done here covers displaying
 * user's profile photo or user's avatar if the profile photo is not available, and controls the navigation on
 * click of buttons.
 */
public class HomeActivity extends MvpActivity<HomePresenter> implements IHomeActivity {

    private static final String TAG = HomeActivity.class.getName();
    @BindView(R.id.home_username) TextView userFullName;
    @BindView(R.id.home_position) TextView position;
    @BindView(R.id.home_whats_next_content) TextView whatsNextContent;
    @BindView(R.id.home_start_on_boarding_label) TextView startOnboardingLabel;
    @BindView(R.id.home_start_date_value) TextView startDateValue;
    @BindView(R.id.home_start_date_detail) TextView startDateDetail;
    @BindView(R.id.home_head_shot) ImageView iv_headshot;
    @BindView(R.id.home_start_date) RelativeLayout startDate;
    @BindView(R.id.layout_headshot_container) LinearLayout layoutContainer;
    /**
     * Besides being bound, the placeholder's minimum width and height set the size Glide decodes
     * the headshot to in loadHeadShot.
     */
    @BindDrawable(R.drawable.user_placeholder) Drawable drawable;
    String imageUrl;
    /**
     * Holds the application context set in onCreate; loadHeadShot passes it to Glide, so the image
     * request follows the application's lifecycle rather than this activity's.
     */
    private static Context context;
    /**
     * Rounded completion percentage, 0 until setCompletion runs; the runnable posted in
     * setCompletion reads it later.
     */
    private int pStatus = 0;
    /**
     * Set only by initializeViews; setPosition, setFullName, setCompletion and showStartDate
     * dereference it, so calling them first throws a NullPointerException.
     */
    private User appUser;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    private Handler handler = new Handler();

    @OnClick(R.id.home_start_on_boarding)
    public void onClickOnboarding(View view){
        // Each click handler only delegates to the matching public goTo method.
        goToActions(view);
    }

    @OnClick(R.id.home_get_in_touch)
    public void onClickGetInTouch(View view){
        goToGetInTouch(view);
    }

    @OnClick(R.id.home_faq)
    public void onClickFaq(View view){
        goToFaq(view);
    }

    @OnClick(R.id.home_system_and_support)
    public void onClickSystemSupport(View view){
        goToSystemSupport(view);
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and attached to content_panel below; binding against contentView
        // lets ButterKnife find the views before they are in the window.
        View contentView = inflater.inflate(R.layout.activity_home,null,false);
        ButterKnife.bind(this,contentView);
        FrameLayout mainContainer = findViewById(R.id.content_panel);
        mainContainer.addView(contentView);
        // Stays visible until onFinishRequest or onDestroy hides it.
        LoadingView.showLoading(this);
        CacheEditor.putNewOrModifyEntry(new Pair<>
                ("fromNotif", "false"));
    }

    void loadUserDetails(){
        // A missing username closes Home and opens login; otherwise the presenter fetches details
        // for that username.
        if(CacheEditor.getEntry("username").isEmpty()){
            finish();
            ActivityUtil.startLoginActivity(this);

        }
        else{
            presenter.getFullDetails(CacheEditor.getEntry("username"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so user details reload each time; a missing token
        // goes to login before the username is checked.
        if(CacheEditor.getEntry("auth_token").isEmpty()){
            finish();
            ActivityUtil.startLoginActivity(getApplicationContext());
        }
        else{
            loadUserDetails();
        }
    }

    @Override
    public void onBackPressed(){
        Helpers.minimize(this);
    }

    @Override
    public void initializeViews(User appUser){
        // Stored before the setters run, because each of them reads this field.
        this.appUser = appUser;
        setFullName();
        setPosition();
        setCompletion();
        showStartDate();
    }

    @Override
    public void setPosition(){
        position.setText(appUser.getRole().getName());
    }

    @Override
    public void setFullName() {
        userFullName.setText(appUser.getFirstName() + " " + appUser.getLastName());
    }

    private void setCompletion(){
        // Math.round on a float rounds half up, e.g. 33.5 becomes 34 (orange band) while 33.4
        // becomes 33 (red band).
        pStatus = Math.round(appUser.getCompletion().floatValue());
        // Any progress above 0 shows the resume wording; 0 or a negative value shows the start
        // wording.
        if(pStatus > 0){
            whatsNextContent.setText(getResources().getString(R.string.home_whats_next_resume));
            startOnboardingLabel.setText(getResources().getString(R.string.home_on_boarding_resume));
        }else{
            whatsNextContent.setText(getResources().getString(R.string.home_whats_next_start));
            startOnboardingLabel.setText(getResources().getString(R.string.home_on_boarding_start));
        }

        // Picks a drawable by band: 0 or less keeps progress_bg, 1–33 red, 34–66 orange, 67–100
        // green; above 100 also keeps progress_bg.
        handler.post(() -> {
            Drawable progressDrawable = this.getResources().getDrawable(R.drawable.progress_bg);

            if (pStatus <= 0){
                progressDrawable = this.getResources().getDrawable((R.drawable.progress_bg));
            }
            if ((pStatus > 0 ) && (pStatus <= 33)){
                progressDrawable = this.getResources().getDrawable(R.drawable.progress_bar_red);
            } else if ((pStatus >= 34) && (pStatus <= 66)){
                progressDrawable = this.getResources().getDrawable(R.drawable.progress_bar_orange);
            }
            else if ((pStatus >= 67) && (pStatus <= 100)){
                progressDrawable = this.getResources().getDrawable(R.drawable.progress_bar_green);
            }
        });
    }

    public void goToActions(View view){
        Intent intent = new Intent(getApplicationContext(), ActionsActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, so Actions becomes its root and Home is no
        // longer on the back stack, unlike the other three buttons.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Every destination opened from Home receives parent set to "Home".
        intent.putExtra("parent", "Home");
        startActivity(intent);
    }

    public void goToSystemSupport(View view){
        Intent intent = new Intent(getApplicationContext(), SystemSupportActivity.class);
        intent.putExtra("parent", "Home");
        startActivity(intent);
    }

    public void goToFaq(View view){
        Intent intent = new Intent(getApplicationContext(), FaqActivity.class);
        intent.putExtra("parent", "Home");
        // The flag is passed as the string "false", not a boolean.
        intent.putExtra("isConnectionNeeded", "false");
        startActivity(intent);
    }

    public void goToGetInTouch(View view){
        Intent intent = new Intent(getApplicationContext(), GetInTouchActivity.class);
        intent.putExtra("parent", "Home");
        startActivity(intent);
    }

    private void showStartDate(){
        double daysRemain = appUser.getDaysremain();
        // Zero or negative days shows the role and hides the start-date row; positive days swaps
        // them.
        if(daysRemain <= 0){
            position.setVisibility(View.VISIBLE);
            startDate.setVisibility(View.GONE);
        }
        else
        {
            position.setVisibility(View.GONE);
            startDate.setVisibility(View.VISIBLE);
            // The pattern gives a two-digit day, the full month name and a four-digit year in the
            // default locale.
            startDateValue.setText(new SimpleDateFormat("dd MMMM, yyyy").format(appUser.getStartDate()));

            // Exactly 1 gives " (1 day remaining)"; 2.7 is truncated by the int cast and gives "
            // (2 days remaining)".
            if(daysRemain == 1){
                String days  = ((int)daysRemain) + " day remaining";
                startDateDetail.setText(" (" + days + ")" );
            }
            else
            {
                String days  = ((int)daysRemain + " days remaining");
                startDateDetail.setText(" (" + days + ")" );
            }
        }
    }

    @Override
    public void loadHeadShot(String imageUrl){

        // Type 1 sizes the image to 100dp with no container padding and a transparent background
        // before loading.
        setImageSize(1);
        // Both listener methods return false, so Glide keeps its default handling of the result.
        // fallback shows the placeholder when imageUrl is null, and circleCrop gives the round
        // headshot.
        Glide.with(context)
                .load(imageUrl)
                .listener(new RequestListener<Drawable>(){
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource){
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource){
                        return false;
                    }
                })
                .apply(new RequestOptions().dontTransform().centerCrop().fitCenter().priority(Priority.LOW).circleCrop().override(drawable.getMinimumWidth(), drawable.getMinimumHeight()).fallback(getResources().getDrawable(R.drawable.user_placeholder)))
                .into(iv_headshot);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The back key minimizes the app here; false is returned for every key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Helpers.minimize(this);
        }
        return false;
    }

    private void setImageSize(int imageType){
        if(imageType == 1){
            // Converts 100dp to pixels for the current density, e.g. density 2.0 gives 200px; the
            // cast truncates any fraction.
            int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100,getResources().getDisplayMetrics());
            layoutContainer.setPadding(0,0,0,0);
            // The layout params are changed in place, so requestLayout below is needed for the new
            // size to take effect.
            iv_headshot.getLayoutParams().height = px;
            iv_headshot.getLayoutParams().width = px;
            iv_headshot.setBackgroundResource(R.color.trans_100);
            iv_headshot.requestLayout();
        }
        else{
            // Any other type keeps the container padding, uses 80dp and ends with the border
            // drawable as background.
            int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,80,getResources().getDisplayMetrics());
            iv_headshot.getLayoutParams().height = px;
            iv_headshot.getLayoutParams().width = px;
            iv_headshot.setBackgroundResource(R.color.trans_100);
            iv_headshot.setBackgroundResource(R.drawable.home_headshot_border);
            iv_headshot.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the spinner so it cannot outlast the activity.
        LoadingView.hideLoading();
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
    public void displayErrorDialog(ApiError error) {
        ObmErrorDialog.getInstance(this).show(error);
    }

    @Override
    public void goToTermsAndConditions() {
        // Closes Home, resets fromAboutScreen to "false" and new_feature_cache_shown to "", then
        // opens the terms screen.
        finish();
        CacheEditor.putNewOrModifyEntry(new Pair<>("fromAboutScreen",
                "false"));
        CacheEditor.putNewOrModifyEntry(new Pair<>("new_feature_cache_shown",
                ""));
        ActivityUtil.startTncActivity(this);
    }

    @Override
    public void showWhatsNew() {
        // Sets the shown flag before starting WhatsNewActivity on top of Home.
        CacheEditor.putNewOrModifyEntry(new Pair<>("new_feature_cache_shown",
                "true"));
        startActivity(new Intent(this, WhatsNewActivity.class));
    }

}
