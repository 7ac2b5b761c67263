/*
 * Shows the user's onboarding actions in two tabs with a completion donut, loading and refreshing
 * through ActionsActivityPresenter. onCreate inflates the layout into the base content panel and
 * subscribes to ScreenState events. onResume shows a spinner and asks the presenter for the user
 * with false; a ScreenState update asks again with true. The presenter then drives the view
 * through the IActionsActivityView callbacks, which share state read from the cached app_user
 * JSON. setUserActionList sets appUser and the first tab title, so it must run before
 * initializeActionList and setDonutChart. initializeActionList creates tabLayout and binds the
 * ButterKnife fields, so setTabTitle, setWhatsNextContentMessage and setDonutChart rely on it
 * having run.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.IActionsActivityView;
import com.pelmevan.obm.obm_android.ui.activities.presenters.ActionsActivityPresenter;
import com.pelmevan.obm.obm_android.ui.base.MvpActivity;
import com.pelmevan.obm.obm_android.ui.fragments.Day1BeyondActionsFragment;
import com.pelmevan.obm.obm_android.ui.fragments.PreDay1ActionsListFragment;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.ui.widgets.ObmErrorDialog;
import com.pelmevan.obm.obm_android.ui.widgets.ProgressBarAnimation;
import com.pelmevan.obm.obm_android.ui.widgets.SectionsPageAdapter;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.pelmevan.obm.obm_android.utils.ScreenState;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ActionsActivity extends MvpActivity<ActionsActivityPresenter> implements IActionsActivityView{
  private static final String TAG = ActionsActivity.class.getName();

  /****
   * VIEW REFERENCES
   ****/

  @BindView(R.id.text_actions_next_content)
  TextView whatsNextContent;
  @BindView(R.id.text_actions_progress)
  TextView progress;
  @BindView(R.id.progressBar)
  ProgressBar progressBar;

  private ViewPager mViewPager;
  private TabLayout tabLayout;
  private User appUser;
  private List<Action> userActions;
  /**
   * The list is static, so it outlives any one activity instance; setUserActionList replaces it
   * with a fresh list on each call rather than appending to it.
   */
  private static ArrayList<Action> pre_day_1_actions = new ArrayList<>();
  private static ArrayList<Action> day1_actions = new ArrayList<>();
  private static ArrayList<Action> week_actions = new ArrayList<>();
  private int pre_day_1_actions_ctr, day1_actions_ctr, week_actions_ctr;
  private String pd_tabTitle, d_tabTitle, w_tabTitle, day1beyond_tabTitle;

  /**
   * This is the inflated layout root; initializeActionList binds the ButterKnife fields against it
   * rather than against the window.
   */
  View contentView;

  /**
   * Holds the rounded overall completion percent; setDonutChart writes it and the runnable it
   * posts reads it.
   */
  private int pStatus = 0;
  /**
   * Created while the activity is constructed, so posted work runs on the main thread.
   */
  private Handler handler = new Handler();

  @Override
  protected ActionsActivityPresenter createPresenter() {
    return  new ActionsActivityPresenter(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The view is inflated without a parent, so its root layout_ attributes are ignored. It is
    // added to content_panel, which comes from the layout that super.onCreate set.
    this.contentView = inflater.inflate(R.layout.activity_actions, null, false);
    FrameLayout fl = (FrameLayout) this.findViewById(R.id.content_panel);
    fl.addView(contentView);

    configureRxComponents();
    // Resets the cached isConfirmed entry to an empty string each time the activity is created.
    CacheEditor.putNewOrModifyEntry(new Pair<>("isConfirmed",""));
  }

  @Override
  public void onBackPressed() {
    // Back always leads to a new HomeActivity rather than to whatever screen was below this one.
    finish();
    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
  }

  private void configureRxComponents(){
    // Only ScreenState events whose update flag is true trigger a reload; any other object on this
    // subject is ignored.
    RxBus.subscribe(RxBus.ACTION_LIST, this, o -> {
      if (o instanceof ScreenState){
        if(((ScreenState)o).isUpdateScreenState()){
          updateScreenState();
        }
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();

    // The cached fragment name is cleared on every resume.
    CacheEditor.putNewOrModifyEntry(new Pair<>("cache_fragment",""));
    // Runs on every resume, so the user data is fetched again each time the screen comes to the
    // foreground.
    init();
  }

  private void init(){
    LoadingView.showLoading(this);
    presenter.getAppUser(false);
  }

  private void setupViewPager(ViewPager viewPager) {
    // The adapter gets exactly two pages: the pre-day-1 list titled with pd_tabTitle, which stays
    // null unless setUserActionList ran first, and the day-1-and-beyond page titled from a string
    // resource.
    SectionsPageAdapter adapter = new SectionsPageAdapter(getSupportFragmentManager());

    adapter.addFragment(new PreDay1ActionsListFragment(), pd_tabTitle);
    adapter.addFragment(new Day1BeyondActionsFragment(), getApplicationContext().getResources().getString(R.string.day_1_beyond));
    viewPager.setAdapter(adapter);
  }

  @Override
  public void setUserActionList() {
    // Refreshes appUser and userActions from the cache before counting.
    getUserActionsFromCache();
    pre_day_1_actions = new ArrayList<>();
    pre_day_1_actions_ctr = 0;
    // Only PRE_DAY_1 actions are collected; other types match no case and are skipped. An action
    // counts as done when its status string contains Completed, so 3 done out of 5 gives "PRE-DAY
    // 1 (3/5)".
    for (Action action : userActions) {
      switch (action.getType()){
        case "PRE_DAY_1":
          pre_day_1_actions.add(action);
          if (action.getUserAction().getStatus().contains("Completed"))
            pre_day_1_actions_ctr++;
          break;
      }
    }

    pd_tabTitle = "PRE-DAY 1 (" + pre_day_1_actions_ctr + "/" + pre_day_1_actions.size() + ")";
    // The title is kept in the field for setupViewPager and also stored in the cache under
    // pd_tabTitle.
    CacheEditor.putNewOrModifyEntry(new Pair<>("pd_tabTitle",pd_tabTitle));
  }

  public void updateScreenState() {
    try {
      // Only exceptions thrown synchronously by getAppUser reach the catch. The catch hides the
      // spinner and shows a generic error dialog built from string resources.
      presenter.getAppUser(true);
    }catch (Exception e){
      LoadingView.hideLoading();
      e.printStackTrace();
      Log.i(TAG, String.format("message : %s%%nstacktrace : %s", e.getMessage(), Log.getStackTraceString(e)));
      ObmErrorDialog.getInstance(this).show(new ApiError(){{
        setException(ActionsActivity.this.getApplicationContext().getResources().getString(R.string.ERR_EXCEPTION));
        setError(ActionsActivity.this.getResources().getString(R.string.ERR_MESSAGE));
      }});
    }
  }

  @Override
  public void setTabTitle(int index, String title){
    // Valid indexes are 0 and 1, the two pages added in setupViewPager. This call also ends the
    // spinner that init started.
    tabLayout.getTabAt(index).setText(title);
    LoadingView.hideLoading();
  }

  private void getUserActionsFromCache() {
    // Both appUser and userActions are replaced from the JSON stored under app_user, so they
    // reflect whatever the cache held at the time of the call.
    String entry = CacheEditor.getEntry("app_user");


      Gson gson = new Gson();
      appUser = gson.fromJson(entry, User.class);
      userActions = appUser.getUserActions();
  }

  @Override
  public void initializeActionList(){
    mViewPager = (ViewPager) findViewById(R.id.action_container);
    tabLayout = (TabLayout) findViewById(R.id.tab_layout);
    // With autoRefresh set to true, TabLayout rebuilds its tabs when setupViewPager later sets the
    // adapter, so linking before the adapter exists still produces tabs.
    tabLayout.setupWithViewPager(mViewPager,true);
    tabLayout.setTabTextColors(ColorStateList.valueOf(
      getResources().getColor(R.color.black)));

    setupViewPager(mViewPager);
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {

      
      // Selecting any tab but the first stores true under Notes and Support; going back to the
      // first tab does not reset the entry.
      if (tab.getPosition()!=0){
          CacheEditor.putNewOrModifyEntry(new Pair<String, String>("Notes and Support","true"));
         }

      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });

    // The first child of the TabLayout is the strip that holds one view per tab. The loop gives
    // every tab except the last a 100 px right margin, so with two tabs only the first tab gets
    // it.
    ViewGroup group = (ViewGroup) tabLayout.getChildAt(0);
    for (int i = 0; i < group.getChildCount()-1; i++) {
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)group.getChildAt(i).getLayoutParams();
      layoutParams.rightMargin = 100;
    }

    tabLayout.requestLayout();

    // The completion animation plays once. It runs only when pre-day-1 completion is at least 100
    // and the cached pre_completed flag is not yet true, and the flag is written before animating
    // so later loads skip it.
    if (appUser.getCompletionPreDay1() >= 100) {
      if (CacheEditor.getEntry("pre_completed").equals("false") ||
        Helpers.isStringNullOrEmpty(CacheEditor.getEntry("pre_completed"))) {
        CacheEditor.putNewOrModifyEntry(new Pair<>("pre_completed", "true"));
        animateCompletion(appUser.getFirstName());
      }
    }

    // whatsNextContent, progress and progressBar stay null until this bind, so the callbacks that
    // use them must come after this method.
    ButterKnife.bind(this, contentView);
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
    
  }

  @Override
  public void setWhatsNextContentMessage() {
    // The text comes from the cached status_message entry before it is passed to
    // Helpers.setOnBoardMeTeamLink.
    whatsNextContent.setText(CacheEditor.getEntry("status_message"));
    Helpers.setOnBoardMeTeamLink(whatsNextContent, "Global DXC Onboarding");
  }

  @Override
  public void setDonutChart() {
    // Math.round rounds half up, so 33.4 becomes 33 and gets the red bar, 33.6 becomes 34 and gets
    // orange, and 66.5 becomes 67 and gets green.
    pStatus = Math.round(appUser.getCompletion().floatValue());
    progress.setText(Integer.toString(pStatus) + "%");
    // The bar is cleared first so the animation below starts from zero.
    progressBar.setProgress(0);
    // The drawable swap and the animation are posted, so they run on a later main-thread pass
    // after this call returns.
    handler.post(() -> {
        Drawable drawable = getResources().getDrawable(R.drawable.progress_bg);
        // A value of zero or below keeps progress_bg. So does a value above 100, because no range
        // below matches it.
        if(pStatus <= 0){
          drawable = getResources().getDrawable(R.drawable.progress_bg);
        }
        if(pStatus > 0 && pStatus <=33){
          drawable = getResources().getDrawable(R.drawable.progress_bar_red);
        }else if(pStatus >=34 && pStatus <=66){
          drawable = getResources().getDrawable(R.drawable.progress_bar_orange);
        }else if(pStatus >=67 && pStatus <=100){
          drawable = getResources().getDrawable(R.drawable.progress_bar_green);
        }
        progressBar.setProgressDrawable(drawable);
        progressBar.setProgress(pStatus);

        // The bar fill and the percent text both count from 0 up to pStatus over the same 1000 ms.
        ProgressBarAnimation anim = new ProgressBarAnimation(progressBar, 0, pStatus);
        anim.setDuration(1000);
        progressBar.startAnimation(anim);
        anim.animateTextView(0, pStatus, progress, 1000);
      });
  }

  private void settingMargin(ViewGroup.MarginLayoutParams params, int start, int end) {
    // Older devices that doesn't support RTL will just use left and right
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      params.setMarginStart(start);
      params.setMarginEnd(end);
    } else {
      params.leftMargin = start;
      params.rightMargin = end;
    }
  }
}
