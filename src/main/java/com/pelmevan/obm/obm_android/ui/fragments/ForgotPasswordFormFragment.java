/*
 * Collects an email for a password reset and drives the presenter's validation and request. The
 * email field passes each text change, each loss of focus and each Done or enter action to
 * presenter.validateResetForm. The view methods let the presenter show or clear the error text and
 * enable or disable the reset button. A reset is sent from the button or the keyboard action once
 * validation passes. On success, successPage records the success fragment in the cache and starts
 * ForgotPasswordActivity; request completion and ApiErrors are published on RxBus.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserDetails;
import com.pelmevan.obm.obm_android.ui.activities.ForgotPasswordActivity;
import com.pelmevan.obm.obm_android.ui.base.MvpFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IForgotPasswordFragmentView;
import com.pelmevan.obm.obm_android.ui.fragments.presenters.ForgotPasswordFormFragmentPresenter;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.pelmevan.obm.obm_android.utils.ScreenState;

public class ForgotPasswordFormFragment extends MvpFragment<ForgotPasswordFormFragmentPresenter> implements IForgotPasswordFragmentView {

    //Api Endpoint
    public RestClientModule restClientModule = new RestClientModule();
    @BindView(R.id.button_password_reset) Button button_reset;
    @BindView(R.id.et_email) EditText edit_text_email;
    @BindView(R.id.text_lt_error) TextView text_error_email;
    @BindView(R.id.text_tsl_p1_p2)
    TextView text_email_link;

    Context context;

    boolean cancel;
    View focusView;

    @Override
    public View onCreateView(LayoutInflater infl, ViewGroup container, Bundle savedInstanceState) {
        View v = infl.inflate(R.layout.fragment_forgot_password, container, false);
        // container must be non-null, since its context is kept for building the Intent in
        // successPage.
        context = container.getContext();
        // bind using butterknife
        ButterKnife.bind(this, v);
        Helpers.setOnBoardMeTeamLink(text_email_link, "forgotpassword");
        initEmailField();
        return v;
    }

    //Initialize the edit text for email and validation
    private void initEmailField()
    {
        cancel = false;
        focusView = null;
        edit_text_email.setTextColor(getResources().getColor(R.color.black));
        // The button starts disabled and in the inactive colour until validation enables it.
        enableResetButton(false);


        edit_text_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Validates on every keystroke so the button and error state follow the text as it
                // is typed.
                presenter.validateResetForm(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Re-validates the whole text when the field loses focus.
        edit_text_email.setOnFocusChangeListener((view, focused) -> {
            if (!focused) {
                presenter.validateResetForm(getEmail());
            }
        });

        edit_text_email.setOnEditorActionListener((v, actionId, event) -> {
            // Only Done or enter, and only with an enabled button, sends a request. Any other
            // action returns false and is left to the system.
            if (isEnterKeyPressed(actionId) && button_reset.isEnabled()) {
                // Validation is repeated before sending. The keyboard is hidden and the action
                // consumed whether or not it passes.
                if(presenter.validateResetForm(getEmail())) {
                    UserDetails dets = new UserDetails(getEmail());
                    presenter.resetPassword(dets);
                }

                hideKeyBoard(v);
                return true;
            }
            return false;
        });

        LoadingView.hideLoading();
    }

    @Override
    public ForgotPasswordFormFragmentPresenter createPresenter() {
        return new ForgotPasswordFormFragmentPresenter(this);
    }

    @Override
    public String getEmail()
    {
        return edit_text_email.getText().toString();
    }

    @Override
    public void showErrorMessage(boolean show)
    {
        // Showing the error also moves focus to the email field. Hiding it clears the text, and
        // INVISIBLE keeps the error's space so the layout does not shift.
        if(show)
        {
            focusView = edit_text_email;
            text_error_email.setVisibility(View.VISIBLE);
            focusView.requestFocus();
        }
        else
        {
            text_error_email.setText("");
            text_error_email.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void setErrorMessageText(int resId)
    {
        // resId is a string resource id, which setText resolves to its text.
        text_error_email.setText(resId);
    }


    @Override
    public void setDoneRequest(boolean enable){
        // Hides the overlay and publishes a ScreenState with loading off on the default RxBus
        // subject for subscribers to update the screen.
        LoadingView.hideLoading();
        ScreenState screenState = new ScreenState();
        screenState.setDisplayLoading(false);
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

    @OnClick(R.id.button_password_reset)
    public void resetPasswordClick(View v)
    {
        // The keyboard is hidden and the loading overlay shown before validation and the request
        // run.
        hideKeyBoard(v);
        ScreenState screenState = new ScreenState();
        screenState.setDisplayLoading(true);
        screenState.setUpdateScreenState(true);

        LoadingView.showLoading(getActivity());

        if(presenter.validateResetForm(getEmail())) {
            UserDetails dets = new UserDetails(getEmail());

            presenter.resetPassword(dets);
        }

    }

    @Override
    public void enableResetButton(boolean enable)
    {
        // The colour changes together with the enabled state, so the button looks inactive
        // whenever it ignores taps.
        if(enable)
        {
            button_reset.setBackgroundColor(getResources().getColor(R.color.active));
            button_reset.setEnabled(true);
        }
        else
        {
            button_reset.setBackgroundColor(getResources().getColor(R.color.inactive));
            button_reset.setEnabled(false);
        }
    }

    private void hideKeyBoard(View view)
    {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the soft keyboard for the window that holds the given view, however it was
        // shown.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private Boolean isEnterKeyPressed(int actionId) {
        // IME_NULL is the action id reported for the enter key, so both the Done key and enter
        // count as submitting.
        return actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_NULL;
    }

    @Override
    public void successPage()
    {
        LoadingView.hideLoading();
        Intent intent = new Intent(context, ForgotPasswordActivity.class);
        // The parent extra marks the activity as opened from Login.
        intent.putExtra("parent", "Login");

        // Records the success fragment's name under the cache-fragment key before the activity
        // starts. PasswordResetSuccessFragment resets this entry to empty when it builds its view.
        CacheEditor.putNewOrModifyEntry(new Pair<>(
                getResources().getString(R.string.cache_fragment),
                getResources().getString(R.string.PasswordResetSuccessFragment)));

        startActivity(intent);
    }
}
