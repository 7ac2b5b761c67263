/*
 * Final screen of the password reset flow. It inflates the success layout, binds the FAQ link,
 * hides the loading overlay and clears the cached fragment name. It implements the forgot-password
 * view interface, but every interface method here does nothing, and getEmail returns null.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.ui.base.MvpFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IForgotPasswordFragmentView;
import com.pelmevan.obm.obm_android.ui.fragments.presenters.PasswordResetSuccessFragmentPresenter;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;

public class PasswordResetSuccessFragment extends MvpFragment<PasswordResetSuccessFragmentPresenter> implements IForgotPasswordFragmentView {
    @BindView(R.id.text_tsl_p3) TextView text_email_link;
    Context context;

    @Override
    protected PasswordResetSuccessFragmentPresenter createPresenter() {
        return new PasswordResetSuccessFragmentPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater infl, ViewGroup container, Bundle savedInstanceState) {
        View v = infl.inflate(R.layout.fragment_password_reset_success, container, false);
        // container must be non-null, since its context is read directly.
        context = container.getContext();
        // bind using butterknife
        ButterKnife.bind(this, v);

        LoadingView.hideLoading();


        Helpers.setOnBoardMeTeamLink(text_email_link, "FAQ");




        // Sets the cache-fragment entry to empty, resetting the value
        // ForgotPasswordFormFragment.successPage stored as this fragment's name.
        CacheEditor.putNewOrModifyEntry(new Pair<>(getResources().getString(R.string.cache_fragment), ""));

        return v;
    }


    @Override
    public void onResume(){
        super.onResume();
        // Hides the overlay again on every resume, because resuming does not rerun onCreateView.
        LoadingView.hideLoading();
    }

    @Override
    public String getEmail() {
        // This screen has no email field, so callers get null and must not rely on a value.
        return null;
    }

    @Override
    public void setDoneRequest(boolean enable){

    }

    @Override
    public void showErrorMessage(boolean show) {

    }

    @Override
    public void setErrorMessageText(int res) {

    }

    @Override
    public void enableResetButton(boolean enable) {

    }

    @Override
    public void successPage() {

    }

    @Override
    public void displayErrorDialog(ApiError apiError) {

    }
}
