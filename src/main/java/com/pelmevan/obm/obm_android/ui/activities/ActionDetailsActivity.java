/*
 * Runs a step-by-step flow through the cached user's actions, showing one action fragment at a
 * time with Prev and Skip/Next controls and a progress bar. The user is read as JSON from the
 * "app_user" cache entry, and its action list sets the order of the steps; the current fragment's
 * action id places it in that list. addFragment picks the starting fragment from the cached
 * fragment id, initSkipPrevData builds the neighbouring fragments, and prevAction and skipAction
 * swap them in, write the new position back to the cache and refresh the progress bar. The Prev,
 * Skip, back and nav handlers each first check the same per-page block on two form fragments, and
 * RxBus events trigger user reloads and error dialogs.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.IActionDetailsView;
import com.pelmevan.obm.obm_android.ui.activities.presenters.ActionDetailsActivityPresenter;
import com.pelmevan.obm.obm_android.ui.base.MvpActivity;
import com.pelmevan.obm.obm_android.ui.fragments.ActionFragment;
import com.pelmevan.obm.obm_android.ui.fragments.ConfirmYourDetailsFragment;
import com.pelmevan.obm.obm_android.ui.fragments.ProvideDocumentsFragment;
import com.pelmevan.obm.obm_android.ui.fragments.ProvideFeedbackFragment;
import com.pelmevan.obm.obm_android.ui.fragments.ProvideHeadShotFragment;
import com.pelmevan.obm.obm_android.ui.fragments.ProvideKiwiSaverFormFragment;
import com.pelmevan.obm.obm_android.ui.fragments.ProvideStandardChoiceFormFragment;
import com.pelmevan.obm.obm_android.ui.fragments.ProvideTFNDeclarationFragment;
import com.pelmevan.obm.obm_android.ui.fragments.ProvideTaxCodeDeclarationFragment;
import com.pelmevan.obm.obm_android.ui.fragments.ViewANZInductionFragment;
import com.pelmevan.obm.obm_android.ui.fragments.ViewCorporateInductionFragment;
import com.pelmevan.obm.obm_android.ui.fragments.ViewEmployeeBenefitsFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionFeedback;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionFormFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionHeadshotFragment;
import com.pelmevan.obm.obm_android.ui.widgets.ActionDetailsProgressBar;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.ui.widgets.ObmErrorDialog;
import com.pelmevan.obm.obm_android.ui.widgets.ObmGenericDialog;
import com.pelmevan.obm.obm_android.utils.ActivityUtil;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.pelmevan.obm.obm_android.utils.ScreenState;
import com.google.gson.Gson;

import java.util.List;

/*
 * Developer Notes:
 *  - For Skip/Prev to work, you must enter your fragment in getActionFragment().
 * */
public class ActionDetailsActivity extends MvpActivity<ActionDetailsActivityPresenter> implements IActionDetailsView {

    /**
     * Log tag used when request failures are logged.
     */
    private static final String TAG = ActionDetailsActivity.class.getSimpleName();
    /**
     * Raw JSON of the cached user, re-read from the "app_user" entry by init and by
     * updateProgressBar.
     */
    private String userJson;
    private User appUser;
    /**
     * The shown fragment and its neighbours. initSkipPrevData rebuilds prev and next as fresh
     * instances after each move, and sets either one to null at the matching end of the action
     * list.
     */
    ActionFragment currentActionFragment,
            prevActionFragment,
            nextActionFragment;
    /**
     * The order of this list is the navigation order and also gives each action's position on the
     * progress bar; it is replaced on every updateProgressBar.
     */
    List<Action> userActionsList;
    /**
     * Built once in init with one box per PRE_DAY_1 action, then added to progressBarLayout.
     */
    private ActionDetailsProgressBar progressBar;
    /**
     * The list entry whose id matches the current fragment, set by initSkipPrevData;
     * onBackButtonClick reads its status.
     */
    Action currentAction;

    @BindView(R.id.customViewContainer)
    FrameLayout customViewContainer;

    @BindView(R.id.layout_progress_bar)
    LinearLayout progressBarLayout;

    @BindView(R.id.scrollview_cud_main_form)
    ScrollView scrollView;

    @BindView(R.id.action_prev)
    TextView actionPrev;

    @BindView(R.id.action_skip)
    TextView actionSkip;

    /**
     * Taps that move focus onto the outer container close the soft keyboard, so it does not stay
     * up after the user leaves a text field.
     */
    @OnFocusChange(R.id.activity_details_container)
    void onContainerFocus(boolean focus) {
        if (focus) {
            Helpers.hideSoftKeyboard(this);
        }
    }

    /**
     * The view argument is never read, so onBackPressed can call this with null.
     */
    @OnClick(R.id.action_prev)
    public void onClickActionPrev(View view) {
        // Same guard as the other navigation handlers: on the listed pages of these two form
        // fragments the tap does nothing at all.
        if (currentActionFragment instanceof ProvideStandardChoiceFormFragment) {
            int page = ((ProvideStandardChoiceFormFragment) currentActionFragment).currentPage;
            if (page == 11 || page == 12) {
                return; //navigation is disabled on these pages
            }
        } else if (currentActionFragment instanceof ProvideKiwiSaverFormFragment) {
            int page = ((ProvideKiwiSaverFormFragment) currentActionFragment).currentPage;
            if (page == 10) {
                return; //navigation is disabled on this page
            }
        }
        // An unfinished action needs confirmation before leaving it; form fragments get the p2
        // message and the others get p1, and both confirm buttons run prevAction and then close
        // the dialog. A completed action moves back at once.
        if (!isActionCompleted(currentActionFragment)) {
            if (currentActionFragment instanceof IActionFormFragment) {
                ObmGenericDialog.getInstance(this).show(R.string.dialog_prev_action, R.string.dialog_prev_p2, R.string.dialog_prev_btn1, R.string.dialog_prev_btn2,
                        dialogView -> {
                            prevAction();
                            ObmGenericDialog.dismissDialog();
                        });
            } else {
                ObmGenericDialog.getInstance(this).show(R.string.dialog_prev_action, R.string.dialog_prev_p1, R.string.dialog_prev_btn1, R.string.dialog_prev_btn2,
                        dialogView -> {
                            prevAction();
                            ObmGenericDialog.dismissDialog();
                        });
            }
        } else {
            prevAction();
        }
    }

    /**
     * Mirrors onClickActionPrev, but confirming runs skipAction, which can still stop on its own
     * network check.
     */
    @OnClick(R.id.action_skip)
    public void onClickActionSkip(View view) {
        if (currentActionFragment instanceof ProvideStandardChoiceFormFragment) {
            int page = ((ProvideStandardChoiceFormFragment) currentActionFragment).currentPage;
            if (page == 11 || page == 12) {
                return; //navigation is disabled on these pages
            }
        } else if (currentActionFragment instanceof ProvideKiwiSaverFormFragment) {
            int page = ((ProvideKiwiSaverFormFragment) currentActionFragment).currentPage;
            if (page == 10) {
                return; //navigation is disabled on this page
            }
        }
        // isActionCompleted returns false when no listed action matches the fragment, so such a
        // fragment always gets the confirm dialog.
        if (!isActionCompleted(currentActionFragment)) {
            if (currentActionFragment instanceof IActionFormFragment) {
                ObmGenericDialog.getInstance(this).show(R.string.dialog_skip_action, R.string.dialog_skip_p2, R.string.dialog_skip_btn1, R.string.dialog_skip_btn2,
                        dialogView -> {
                            skipAction();
                            ObmGenericDialog.dismissDialog();
                        });
            } else {
                ObmGenericDialog.getInstance(this).show(R.string.dialog_skip_action, R.string.dialog_skip_p1, R.string.dialog_skip_btn1, R.string.dialog_skip_btn2,
                        dialogView -> {
                            skipAction();
                            ObmGenericDialog.dismissDialog();
                        });
            }
        } else {
            skipAction();
        }
    }

    @Override
    protected ActionDetailsActivityPresenter createPresenter() {
        return new ActionDetailsActivityPresenter(this);
    }

    /**
     * Requires a non-null prevActionFragment. The Prev button is hidden on the first action, and
     * onBackPressed only comes here when a previous fragment exists.
     */
    private void prevAction() {
        currentActionFragment = prevActionFragment;
        // Caching the class name and action id lets addFragment reopen this same step the next
        // time the activity is created.
        CacheEditor.putNewOrModifyEntry(new Pair<>("cache_fragment", currentActionFragment.getClass().getSimpleName()));
        CacheEditor.putNewOrModifyEntry(new Pair<>("cache_fragment_id", String.valueOf(currentActionFragment.getCurrentActionId())));

        // begin the transaction
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout_content_details, currentActionFragment, currentActionFragment.getClass().getSimpleName()).commit();
        // updateProgressBar reloads the user and calls initSkipPrevData, so the neighbours are
        // rebuilt around the new position before the second call below.
        updateProgressBar();
        initSkipPrevData();
    }

    /**
     * Plain setter for the two neighbour slots; null means there is no step in that direction.
     */
    void setSkipAndPreviousFragments(ActionFragment prevActionFragment, ActionFragment nextActionFragment) {
        this.prevActionFragment = prevActionFragment;
        this.nextActionFragment = nextActionFragment;
    }

    /**
     * Maps an action id to a new fragment instance on every call, so a neighbour is never reused
     * from an earlier screen. Ids not listed here fall back to ConfirmYourDetailsFragment, which
     * is why a new action type needs its own case for Skip and Prev to reach it.
     */
    ActionFragment getActionFragment(int actionId) {
        switch (actionId) {
            case C.CONFIRM_YOUR_DETAILS_ID:
                return new ConfirmYourDetailsFragment();
            case C.PROVIDE_HEAD_SHOT_ID:
                return new ProvideHeadShotFragment();
            case C.VIEW_CORPORATE_INDUCTION_ID:
                return new ViewCorporateInductionFragment();
            case C.VIEW_ANZ_INDUCTION_ID:
                return new ViewANZInductionFragment();
            case C.VIEW_EMPLOYEE_BENEFITS_ID:
                return new ViewEmployeeBenefitsFragment();
            case C.PROVIDE_TFN_ID:
                return new ProvideTFNDeclarationFragment();
            case C.PROVIDE_STANDARD_CHOICE_ID:
                return new ProvideStandardChoiceFormFragment();
            case C.PROVIDE_DOCUMENTS_ID:
                return new ProvideDocumentsFragment();
            case C.PROVIDE_FEEDBACK_ID:
                return new ProvideFeedbackFragment();
            case C.PROVIDE_KIWI_SAVER_ID:
                return new ProvideKiwiSaverFormFragment();
            case C.PROVIDE_TAX_CODE_DECLARATION_ID:
                return new ProvideTaxCodeDeclarationFragment();
            default:
                return new ConfirmYourDetailsFragment();
        }
    }

    private void initSkipPrevData() {
        // Stays 0 when no action matches the current fragment, so an unknown id is laid out as the
        // first step.
        int index = 0;
        // The loop does not break. The matching action sets currentAction and its index, and its
        // status picks the label: "Next" for a completed action and "Skip" for one that is not
        // done.
        for (Action action : userActionsList) {
            if (action.getId() == currentActionFragment.getCurrentActionId()) {
                this.currentAction = action;
                index = userActionsList.indexOf(action);
                if (action.getUserAction().getStatus().equals("Completed")) {
                    actionSkip.setText(R.string.action_next);
                } else {
                    actionSkip.setText(R.string.action_skip);
                }
            }
        }
        // The first action has no previous one, so prevActionFragment becomes null. onBackPressed
        // relies on that null to leave the flow instead of stepping back. A single action is both
        // first and last, so it has no next one either. For example, with ids [1, 2, 7] and
        // current id 2, index is 1, so prev maps to id 1 and next to id 7.
        if (index == 0) {
            actionPrev.setVisibility(View.GONE);
            // When the list has one entry, index 0 is also the last index, so Skip is hidden and
            // there is no next fragment either.
            actionSkip.setVisibility(index == userActionsList.size() - 1 ? View.GONE : View.VISIBLE);
            setSkipAndPreviousFragments(null, index == userActionsList.size() - 1 ? null : getActionFragment(userActionsList.get(index+1).getId()));
        }else if (index == userActionsList.size() - 1) {
            // Last of several actions: only Prev is shown and the next slot is cleared.
            actionPrev.setVisibility(View.VISIBLE);
            actionSkip.setVisibility(View.GONE);
            setSkipAndPreviousFragments(getActionFragment(userActionsList.get(index-1).getId()), null);
        } else {
            // A middle action gets both buttons and fresh fragments for the entries at index-1 and
            // index+1.
            actionPrev.setVisibility(View.VISIBLE);
            actionSkip.setVisibility(View.VISIBLE);
            ActionFragment prevActionFragment = getActionFragment(userActionsList.get(index-1).getId());
            ActionFragment nextActionFragment = getActionFragment(userActionsList.get(index+1).getId());
            setSkipAndPreviousFragments(prevActionFragment, nextActionFragment);
        }
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);

        // Inflates the details layout into the base class's content_panel; ButterKnife binds
        // against this inflated view rather than the activity root.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View activityView = inflater.inflate(R.layout.activity_details_master, null, false);
        FrameLayout contentPanel = (FrameLayout) findViewById(R.id.content_panel);
        contentPanel.addView(activityView);
        ButterKnife.bind(this, activityView);
        // Without a cached user there is nothing to set up; onResume then leaves the app.
        if (CacheEditor.getEntry("app_user").isEmpty()) return;
        // Order matters: init loads userActionsList and the progress bar, which addFragment needs
        // for initSkipPrevData and canProvideFeedback.
        init();
        addFragment();
        configureRxComponents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, since the cached user can be cleared while the activity is in
        // the background.
        if (CacheEditor.getEntry("app_user").isEmpty()) exitApp();
        // Re-installs the guarded nav listener each time the screen returns to the foreground.
        setNavOnclick();
    }

    @Override
    public void setNavOnclick() {
        // The base nav behaviour runs only from inside this listener, after the same page block
        // used by the other navigation handlers lets it through.
        imageView_nav.setOnClickListener(view -> {
            if (currentActionFragment instanceof ProvideStandardChoiceFormFragment) {
                int page = ((ProvideStandardChoiceFormFragment) currentActionFragment).currentPage;
                if (page == 11 || page == 12) {
                    return; //navigation is disabled on these pages
                }
            } else if (currentActionFragment instanceof ProvideKiwiSaverFormFragment) {
                int page = ((ProvideKiwiSaverFormFragment) currentActionFragment).currentPage;
                if (page == 10) {
                    return; //navigation is disabled on this page
                }
            }
            super.setNavOnclick();
        });
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed entirely on the blocked pages of the two form fragments.
        if (currentActionFragment instanceof ProvideStandardChoiceFormFragment) {
            int page = ((ProvideStandardChoiceFormFragment) currentActionFragment).currentPage;
            if (page == 11 || page == 12) {
                return; //navigation is disabled on these pages
            }
        } else if (currentActionFragment instanceof ProvideKiwiSaverFormFragment) {
            int page = ((ProvideKiwiSaverFormFragment) currentActionFragment).currentPage;
            if (page == 10) {
                return; //navigation is disabled on this page
            }
        }
        // A null prevActionFragment means the current action is first in the list, so Back leaves
        // the flow; otherwise it behaves like tapping Prev, confirm dialog included.
        if (prevActionFragment == null) {
            onBackButtonClick();
        } else {
            onClickActionPrev(null);
        }
    }

    /**
     * Leaves the flow for the actions list. A completed current action leaves at once, while an
     * unfinished one first shows a confirm dialog whose message depends on whether it is a form
     * fragment.
     */
    @Override
    public void onBackButtonClick() {
        if (currentActionFragment instanceof ProvideStandardChoiceFormFragment) {
            int page = ((ProvideStandardChoiceFormFragment) currentActionFragment).currentPage;
            if (page == 11 || page == 12) {
                return; //navigation is disabled on these pages
            }
        } else if (currentActionFragment instanceof ProvideKiwiSaverFormFragment) {
            int page = ((ProvideKiwiSaverFormFragment) currentActionFragment).currentPage;
            if (page == 10) {
                return; //navigation is disabled on this page
            }
        }
        // Depends on currentAction having been set by initSkipPrevData.
        if (currentAction.getUserAction().getStatus().equals("Completed")) {
            ActivityUtil.startActionsActivity(this);
            finish();
        } else if (currentActionFragment instanceof IActionFormFragment) {
            ObmGenericDialog.getInstance(this).show(R.string.dialog_generic_title, R.string.dialog_generic_c1,
                    R.string.dialog_generic_btn1, R.string.dialog_generic_btn2, returnToActions());
        } else {
            ObmGenericDialog.getInstance(this).show(R.string.dialog_generic_title, R.string.dialog_generic_c2,
                    R.string.dialog_generic_btn1, R.string.dialog_generic_btn2, returnToActions());
        }
    }

    private void configureRxComponents() {
        // DEFAULT_SUBJECT carries screen refreshes, a replacement headshot fragment, and API errors. A
        // ScreenState always hides the loader and scrolls to the top, and refreshes only when its
        // flag is set.
        RxBus.subscribe(RxBus.DEFAULT_SUBJECT, this, event -> {
            if (event instanceof ScreenState) {
                if (((ScreenState) event).isUpdateScreenState()) updateScreenState();
                LoadingView.hideLoading();
                scrollView.fullScroll(View.FOCUS_UP);
            }
            // A headshot fragment published on the bus replaces the shown content directly;
            // currentActionFragment and the cached position are not changed here.
            if (event instanceof ProvideHeadShotFragment) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frame_layout_content_details, (ProvideHeadShotFragment) event, ProvideHeadShotFragment.class.getSimpleName())
                        .commit();
            }
            if (event instanceof ApiError) ObmErrorDialog.getInstance(this).show((ApiError) event);
        });
        // IMAGE_PROCESS reports request exceptions. The user sees a generic "Request Failed" dialog,
        // while the message is only logged.
        RxBus.subscribe(RxBus.IMAGE_PROCESS, this, event -> {
            if (event instanceof Exception) {
                Exception exception = ((Exception) event);
                exception.printStackTrace();
                Log.i(TAG, String.format("message : %s", exception.getMessage()));
                // Builds the ApiError inline through an anonymous subclass whose initializer sets
                // the two fields before show receives it.
                ObmErrorDialog.getInstance(this).show(new ApiError() {{
                    setException("Request Failed");
                    setError("");
                }});
            }
        });
    }

    /**
     * Clears arrows and box states so that updateProgressBar can mark them again from scratch.
     */
    private void resetProgress() {
        progressBar.hideAllArrows();
        progressBar.resetBoxes();
    }

    /**
     * This method is called to initialize all required global objects.
     */
    public void init() {
        // Asks the presenter for the user before the cached JSON is read here; the parsing below
        // uses whatever "app_user" holds at this moment.
        presenter.getAppUser();
        userJson = CacheEditor.getEntry("app_user");
        appUser = new Gson().fromJson(userJson, User.class);
        userActionsList = appUser.getUserActions();
        int counter = 0;
        // Only actions typed PRE_DAY_1 add to the box count; every other type is ignored.
        for (Action action : userActionsList) {
            switch (action.getType()) {
                case "PRE_DAY_1":
                    counter++;
                    break;
                default:
                    break;
            }
        }
        progressBar = new ActionDetailsProgressBar(this, null, counter);
        progressBarLayout.addView(progressBar);
    }

    /*
     * This method is called to initialize the correct Action Fragment
     * */
    public void addFragment() {
        // The cached class name is only used as the fragment tag below; the fragment itself is
        // chosen by the cached id.
        String cacheFragment = CacheEditor.getEntry("cache_fragment");
        int cacheId;
        if (CacheEditor.getEntry("cache_fragment_id").isEmpty()) {
            /*
             * No cached fragment id yet, so default to action 1
             * */
            cacheId = 1;
        } else {
            // Integer.parseInt throws NumberFormatException if the cached id is not a plain
            // integer.
            cacheId = Integer.parseInt(CacheEditor.getEntry("cache_fragment_id"));
        }
        currentActionFragment = getActionFragment(cacheId);
        // A feedback step is opened only when canProvideFeedback allows it; otherwise the user is
        // sent to the actions list and this activity finishes.
        if (currentActionFragment instanceof IActionFeedback && !canProvideFeedback()) {
            ActivityUtil.startActionsActivity(this);
            finish();
        }
        // Writes the position back so the cache always holds a value, even on the first visit that
        // used the default id of 1.
        CacheEditor.putNewOrModifyEntry(new Pair<>("cache_fragment", currentActionFragment.getClass().getSimpleName()));
        CacheEditor.putNewOrModifyEntry(new Pair<>("cache_fragment_id", String.valueOf(cacheId)));
        // begin the transaction
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout_content_details, currentActionFragment, cacheFragment).commit();
        initSkipPrevData();
    }

    public void updateScreenState() {
        // Any exception thrown by the presenter call is caught here: the loader is hidden, the
        // error is logged with its stack trace, and a generic "Request Failed" dialog is shown.
        try {
            presenter.getAppUser();
        } catch (Exception exception) {
            LoadingView.hideLoading();
            exception.printStackTrace();
            Log.i(TAG, String.format("message : %s%nstacktrace : %s", exception.getMessage(), Log.getStackTraceString(exception)));
            ObmErrorDialog.getInstance(this).show(new ApiError() {{
                setException("Request Failed");
                setError("");
            }});
        }
    }

    /**
     * Finds the first action whose id equals the fragment's action id; no match, or a status other
     * than exactly "Completed", gives false.
     */
    boolean isActionCompleted(IActionFragment actionFragment) {
        Action compAction = null;
        for (Action action : userActionsList) {
            if (action.getId() == actionFragment.getCurrentActionId()) {
                compAction = action;
                break;
            }
        }
        return compAction != null && compAction.getUserAction().getStatus().equals("Completed");
    }

    /*
     * Determines whether or not the user can provide feedback on the Details Screen
     * */
    private boolean canProvideFeedback() {
        // Returns true straight away when the user action for the current fragment's id is
        // completed. Otherwise it counts the other completed actions and requires all but one to
        // be done: with 5 actions, 4 completed gives 4 == 5 - 1 and so true.
        int compActionCount = 0;
        for (Action action : userActionsList) {
            if (action.getUserAction().getActionId() == currentActionFragment.getCurrentActionId() && action.getUserAction().getStatus().equals("Completed")) {
                return true;
            } else if (action.getUserAction().getStatus().equals("Completed")) {
                compActionCount++;
            }
        }
        return compActionCount == userActionsList.size() - 1;
    }

    /**
     * Reloads the cached user and updates the ProgressBar.
     */
    @Override
    public void updateProgressBar() {
        // Reloads the user from the cache so that statuses changed by requests show up on the bar
        // and the Skip/Next label.
        userJson = CacheEditor.getEntry("app_user");
        appUser = new Gson().fromJson(userJson, User.class);
        userActionsList = appUser.getUserActions();
        initSkipPrevData();
        resetProgress();
        for (Action action : userActionsList) {
            // Positions come from list order, so index 0 is the first box.
            int position = userActionsList.indexOf(action);
            boolean completed = action.getUserAction().getStatus().equals("Completed");
            // Only the current action's box gets the arrow call, and both of its calls receive its
            // completion flag.
            if (action.getId() == currentActionFragment.getCurrentActionId()) {
                progressBar.setArrowVisible(completed, position);
                progressBar.setBoxCompleted(completed, position);
            }
            // Every completed action, current or not, gets its box marked completed.
            if (completed) {
                progressBar.setBoxCompleted(completed, position);
            }
        }
        // Tells headshot fragments, on IMAGE_LOAD, that the progress state was refreshed.
        if (currentActionFragment instanceof IActionHeadshotFragment) RxBus.publish(RxBus.IMAGE_LOAD, true);
        // Sets "pre_completed" to "false" while pre-day-1 completion is under 100; nothing here
        // ever sets it to true.
        if (appUser.getCompletionPreDay1() < 100f) {
            CacheEditor.putNewOrModifyEntry(new Pair<>("pre_completed", String.valueOf(false)));
        }
    }

    @Override
    protected void onDestroy() {
        // Hides any loading indicator that is still shown when the screen is destroyed.
        LoadingView.hideLoading();
        super.onDestroy();
    }

    /*
     * Moves to the next action.
     * */
    public void skipAction() {
        // When offline, an error dialog is shown and nothing moves: the fragment, the cache and
        // the progress bar stay as they were.
        if (!Helpers.isConnected(this)) {
            ObmErrorDialog.getInstance(this).show(R.string.ERR_NETWORK, R.string.ERR_NETWORK_MESSAGE);
            return;
        }
        // Requires a non-null nextActionFragment. The Skip button is hidden on the last action,
        // and that is the only way this method is reached in the code shown.
        currentActionFragment = nextActionFragment;
        CacheEditor.putNewOrModifyEntry(new Pair<>("cache_fragment", currentActionFragment.getClass().getSimpleName()));
        CacheEditor.putNewOrModifyEntry(new Pair<>("cache_fragment_id", String.valueOf(currentActionFragment.getCurrentActionId())));
        // check if we can skip to feedback or should we go back to actions
        if (currentActionFragment instanceof IActionFeedback && !canProvideFeedback()) {
            ActivityUtil.startActionsActivity(this);
            finish();
        }
        // begin the transaction
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout_content_details, currentActionFragment, currentActionFragment.getClass().getSimpleName()).commit();
        // Reloads statuses and recomputes the neighbours for the new position.
        updateProgressBar();
        initSkipPrevData();
    }

    @Override
    public void setDoneRequest(boolean requestDone) {
        // Publishing on DEFAULT_SUBJECT with updateScreenState true makes the subscriber reload the user
        // through updateScreenState.
        ScreenState screenState = new ScreenState();
        screenState.setDisplayLoading(false);
        screenState.setUpdateScreenState(true);
        RxBus.publish(RxBus.DEFAULT_SUBJECT, screenState);
        // Hides the loader here as well as through the ScreenState subscriber, since that
        // subscriber also hides it after its reload.
        LoadingView.hideLoading();
    }

    /**
     * Returns the custom view container.
     */
    public FrameLayout getCustomViewContainer() {
        return customViewContainer;
    }

    /**
     * getSupportActionBar can return null if the activity has no action bar; here it is assumed to
     * have one.
     */
    public void showToolbar(boolean isVisible) {
        if (isVisible) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }
    }

    public void scrollTop() {
        // Posting queues the scroll behind work already waiting on the view, such as a pending
        // layout, so it applies to the final content height.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_UP));
    }

}
