/*
 * Shows a feedback survey of three ratings and two free-text answers, and sends the answers
 * through a presenter that is built with this fragment as its view. The submit button is enabled
 * only while all three ratings are non-zero. Submitting builds five Feedback records, and each one
 * is stamped with the same profile strings plus device details. Setup in onCreateView binds the
 * views, fills the action request, reads the user profile and caches a confirmation flag. onResume
 * then asks the presenter for the action status. The IActionFeedback methods let the presenter
 * switch between main and post content, show or hide loading, and record the submitted status.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.Feedback;
import com.pelmevan.obm.obm_android.models.ObmApp;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.ui.activities.ActionDetailsActivity;
import com.pelmevan.obm.obm_android.ui.activities.ActionsActivity;
import com.pelmevan.obm.obm_android.ui.base.MvpFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionFeedback;
import com.pelmevan.obm.obm_android.ui.fragments.presenters.ProvideFeedbackPresenter;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.ui.widgets.ObmErrorDialog;
import com.pelmevan.obm.obm_android.ui.widgets.RatingView;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ProvideFeedbackFragment extends MvpFragment<ProvideFeedbackPresenter> implements RatingView.RatingChangedListener, IActionFeedback {
  @BindView(R.id.pf_layout_pre) LinearLayout postContent;
  @BindView(R.id.pf_layout_main) LinearLayout mainContent;
  @BindView(R.id.pf_edit_addtl_feedback) EditText editAdditionalFeedback;
  @BindView(R.id.pf_edit_experience) EditText editExperience;
  @BindView(R.id.pf_rating_clarity) RatingView clarityRating;
  @BindView(R.id.pf_rating_general) RatingView generalRating;
  @BindView(R.id.pf_rating_ease) RatingView easeRating;
  @BindView(R.id.btn_pf_submit) Button btnSubmitFeedback;
  /**
   * Request sent with every status query; onCreateView sets its action id and a "Completed" status
   * before any query runs.
   */
  UserActions actionDetails = new UserActions();
  /**
   * Parsed from a string resource, so a non-numeric resource value throws NumberFormatException
   * when the view is created.
   */
  int actionId;

  private SharedPreferences prefs;
  /**
   * User profile details attached to each feedback entry
   */
  String country;
  /**
   * Filled by updateValues with an empty string wherever the profile part is null, so
   * setUserDetails never receives null for these four fields.
   */
  String region;
  String companyCodeDescription;
  String companyCode;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    //Read the ActionId from Strings.xml
    View view = inflater.inflate(R.layout.fragment_provide_feedback, container, false);
    actionId = Integer.parseInt(getString(R.string.ProvideFeedbackActionId));
    //Build Action details
    actionDetails.setActionId(actionId);
    actionDetails.setStatus("Completed");
    // Must run before the rating listeners are attached, because the rating fields stay null until
    // the views are bound.
    ButterKnife.bind(this, view);
    prefs = PreferenceManager.getDefaultSharedPreferences(ObmApp.getAppContext());
    clarityRating.setRatingChangedListener(this);
    easeRating.setRatingChangedListener(this);
    generalRating.setRatingChangedListener(this);
    // updateValues has to run before any submit, since it fills the profile strings that every
    // Feedback copies.
    init();
    updateValues();
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The status is queried on every resume, not only after creation; when offline, a network
    // error dialog is shown instead.
    getActionStatus();
  }

  private void init() {
    // Only the enabled state is set here, so the button keeps its layout colours until the first
    // rating or text change runs validateFields.
    btnSubmitFeedback.setEnabled(false);
  }

  /**
   * Text changes re-run validation even though validity depends only on the three ratings; empty
   * text answers are allowed.
   */
  @OnTextChanged({R.id.pf_edit_experience, R.id.pf_edit_addtl_feedback})
  void onEditTextChanged() {
    validateFields();
  }

  public void getActionStatus() {
    if (Helpers.isConnected(getContext())) {
        presenter.getProvideFeedbackActionStatus(actionDetails);
    } else {
      ObmErrorDialog.getInstance(getContext()).show(R.string.ERR_NETWORK, R.string.ERR_NETWORK_MESSAGE);
    }
  }

  public void updateValues() {
    region = appUser.getGlobalRegion() == null ? "" : appUser.getGlobalRegion().getName();
    country = appUser.getCountry() == null ? "" : appUser.getCountry().getName();
    companyCode = appUser.getCompanyCode() == null ? "" : appUser.getCompanyCode().getCode();
    companyCodeDescription = appUser.getCompanyCode() == null ? "" : appUser.getCompanyCode().getDescription();

    // Each action whose type is "PRE_DAY_1" and whose id matches the resource id caches
    // "isConfirmed". Its value is "true" only when that action's user status equals "Completed".
    // For example, a status of "Pending" stores "false".
    List<Action> userActions = appUser.getUserActions();
    for (Action action : userActions) {
      switch (action.getType()) {
        case "PRE_DAY_1":
          Integer provideFeedbackActionId = Integer.parseInt(getString(R.string.ProvideFeedbackActionId));
          if (action.getId() == provideFeedbackActionId) {
            boolean isConfirmed = action.getUserAction().getStatus().equals("Completed") ? true : false;
            CacheEditor.putNewOrModifyEntry(new Pair<String, String>("isConfirmed", String.valueOf(isConfirmed)));
          }
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void showPostMessage() {
    mainContent.setVisibility(View.GONE);
    postContent.setVisibility(View.VISIBLE);
  }

  @Override
  public void showMainContent() {
    postContent.setVisibility(View.GONE);
    mainContent.setVisibility(View.VISIBLE);
  }

  private void validateFields() {
    boolean isValid = true;
    // All three ratings must be non-zero; for example, general 4, ease 0 and clarity 5 leave the
    // button disabled and greyed.
    if (generalRating.getRating() == 0) {
      isValid = false;
    }
    if (easeRating.getRating() == 0) {
      isValid = false;
    }
    if (clarityRating.getRating() == 0) {
      isValid = false;
    }

    if (isValid) {
      btnSubmitFeedback.setEnabled(true);
      btnSubmitFeedback.setTextColor(getResources().getColor(R.color.black));
      btnSubmitFeedback.setBackgroundColor(getResources().getColor(R.color.active));
    } else {
      btnSubmitFeedback.setEnabled(false);
      btnSubmitFeedback.setTextColor(getResources().getColor(R.color.btn_inactive_text));
      btnSubmitFeedback.setBackgroundColor(getResources().getColor(R.color.btn_inactive));
    }
  }

  @Override
  public int getGeneralRating() {
    return generalRating.getRating();
  }

  @Override
  public int getEaseRating() {
    return easeRating.getRating();
  }

  @Override
  public int getClarityRating() {
    return clarityRating.getRating();
  }

  @Override
  public String getOnboardingExperience() {
    return editExperience.getText().toString();
  }

  @Override
  public String getAdditionalFeedback() {
    return editAdditionalFeedback.getText().toString();
  }

  @OnClick(R.id.btn_pf_submit)
  @Override
  public void submitFeedback() {
    // Loading is shown before the connectivity check, which is why the offline branch must hide it
    // again.
    LoadingView.showLoading(getActivity());
    List<Feedback> feedback = new ArrayList<>();
    // Question ids are fixed by position: 1 is general, 2 is ease and 3 is clarity, all sent as
    // ratings; 4 is experience and 5 is additional feedback, sent as text answers.
    feedback.add(generateFeedback(1, getGeneralRating()));
    feedback.add(generateFeedback(2, getEaseRating()));
    feedback.add(generateFeedback(3, getClarityRating()));
    feedback.add(generateFeedback(4, getOnboardingExperience()));
    feedback.add(generateFeedback(5, getAdditionalFeedback()));

    if (Helpers.isConnected(getContext())) {
      presenter.submitFeedback(feedback);
    } else {
      LoadingView.hideLoading();
      ObmErrorDialog.getInstance(getContext()).show(R.string.ERR_NETWORK, R.string.ERR_NETWORK_MESSAGE);
    }
  }

  @Override
  public void updateFeedbackStatus() {
    // Writes the key "feedback_status" with the value "done" to the shared cache through
    // CacheEditor.
    CacheEditor.putNewOrModifyEntry(new Pair<String, String>("feedback_status", "done"));
  }

    /**
     * Generate and fill feedback with rating answer
     */
  private Feedback generateFeedback(int feedbackType, int rating) {
    // The answer stays unset on rating entries, and the rating stays unset on the text overload
    // below.
    Feedback feedback = new Feedback();
    feedback.setRating(rating);
    feedback.setSurveyQuestionId(feedbackType);
    setUserDetails(feedback);
    return feedback;
  }

    /**
     * Generate and fill feedback with non-rating answer
     */
  private Feedback generateFeedback(int feedbackType, String answer) {
    Feedback feedback = new Feedback();
    feedback.setAnswer(answer);
    feedback.setSurveyQuestionId(feedbackType);
    setUserDetails(feedback);
    return feedback;
  }

  @Override
  public void displayErrorDialog(ApiError error) {

  }


  @OnClick(R.id.btn_pf_back_to_action)
  public void clickBackToActions() {
    // Finishes the host activity before opening ActionsActivity, passing "Home" in the "parent"
    // extra.
    getActivity().finish();
    Intent intent = new Intent(ObmApp.getAppContext(), ActionsActivity.class);
    intent.putExtra("parent", "Home");
    startActivity(intent);
  }

  @Override
  public void onRatingChanged() {
    validateFields();
  }

  @Override
  public void clickNext() {
      // Assumes the host activity is an ActionDetailsActivity; any other host would throw
      // ClassCastException on the cast.
      if (Helpers.isConnected(getContext())) {
          ((ActionDetailsActivity) getActivity()).skipAction();
      } else {
          ObmErrorDialog.getInstance(getContext()).show(R.string.ERR_NETWORK, R.string.ERR_NETWORK_MESSAGE);
      }
  }

  @Override
  public void onStartRequest() {
    LoadingView.showLoading(getActivity());
  }

  @Override
  public void onFinishRequest() {
    LoadingView.hideLoading();
  }

  /*
  * Set the user profile details to Feedback object
   */
  private Feedback setUserDetails(Feedback feedback) {
    feedback.setRegion(region);
    feedback.setCountry(country);
    feedback.setCompanyCode(companyCode);
    feedback.setCompanyCodeDescription(companyCodeDescription);
    // A new random UUID is drawn per record, so the five records from one submit carry five
    // different ids.
    feedback.setUuId(UUID.randomUUID().toString());
    // For example, a device on API level 28 reports "android 28".
    feedback.setOs("android " + Build.VERSION.SDK_INT);
    feedback.setDevice(Build.MODEL);
    feedback.setDeviceResolution(getScreenResolution());
    feedback.setAppVersion(getAppVersionNumber());
    return feedback;
  }

  @Override
  protected ProvideFeedbackPresenter createPresenter() {
    return new ProvideFeedbackPresenter(this);
  }

  @Override
  public int getCurrentActionId() {
    // Returns the constant from C, not the actionId field parsed from resources.
    return C.PROVIDE_FEEDBACK_ID;
  }

  private String getAppVersionNumber() {
    String versionName = "";
    try {
      // Reads versionName from the package info; if the package lookup throws
      // NameNotFoundException, the empty string is returned.
      versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionName;
  }

  private String getScreenResolution() {
    Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics dm = new DisplayMetrics();
    display.getMetrics(dm);
    // A display of 1080 by 1920 pixels yields "1080 x 1920".
    String resolution = dm.widthPixels + " x " + dm.heightPixels;
    return resolution;
  }
}
