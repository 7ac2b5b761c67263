/*
 * Hosts the forgot-password flow, swapping a form fragment or a reset-success fragment into the
 * fp_form container. onCreate inflates the layout into the base content panel, locks the drawer
 * closed, hides the menu button, wires the back button to LoginActivity, and subscribes to
 * ApiError events on the default bus. Each onResume reads the cached fragment name and addFragment
 * shows the matching fragment, then writes the name back. The screen therefore returns to the same
 * step after a pause. No presenter is created.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.IForgotPasswordActivityView;
import com.pelmevan.obm.obm_android.ui.activities.presenters.ForgotPasswordActivityPresenter;
import com.pelmevan.obm.obm_android.ui.base.MvpActivity;
import com.pelmevan.obm.obm_android.ui.fragments.ForgotPasswordFormFragment;
import com.pelmevan.obm.obm_android.ui.fragments.PasswordResetSuccessFragment;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.ui.widgets.ObmErrorDialog;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.CacheEditor;

public class ForgotPasswordActivity extends MvpActivity<ForgotPasswordActivityPresenter> implements IForgotPasswordActivityView {
    private static final String TAG = ForgotPasswordActivity.class.getName();

    DrawerLayout mDrawerLayout;
    FragmentManager fragmentManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_forgot_password, null, false);

        // The drawer and the nav menu button belong to the base layout set by super.onCreate, so
        // they can be found before contentView is attached.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        FrameLayout fl = (FrameLayout) this.findViewById(R.id.content_panel);
        View navMenuButton = findViewById(R.id.nav_menu_button);
        navMenuButton.setVisibility(View.GONE);

        // NEW_TASK with CLEAR_TASK drops every activity in the task, leaving LoginActivity as the
        // only one.
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        });
        fl.addView(contentView);

        ButterKnife.bind(this, contentView);

        configureRxComponents();
    }

    @Override
    protected void onResume() {
        super.onResume();

        addFragment(CacheEditor.getEntry(getResources().getString(R.string.cache_fragment)));
    }

    public void addFragment(String fragment) {
        try {
        fragmentManager = getSupportFragmentManager();

            // Any name other than PasswordResetSuccessFragment, including an empty one, shows the
            // form; a null name throws from the switch and ends in the catch. replace() removes
            // whatever fp_form held, so only one fragment is shown.
            switch (fragment) {
                case "PasswordResetSuccessFragment":
                    getSupportFragmentManager().beginTransaction().replace(R.id.fp_form, new PasswordResetSuccessFragment(), getResources().getString(R.string.PasswordResetSuccessFragment)).commit();
                    break;
                default:
                    getSupportFragmentManager().beginTransaction().replace(R.id.fp_form, new ForgotPasswordFormFragment(), getResources().getString(R.string.ForgotPasswordFormFragment)).commit();
                    break;
            }

            // The name that was passed in is stored, not the one shown, so an unknown name stays
            // in the cache and keeps mapping to the form.
            CacheEditor.putNewOrModifyEntry(new Pair<>(getResources().getString(R.string.cache_fragment), fragment));
            LoadingView.hideLoading();
        }catch (Exception e){
            LoadingView.hideLoading();
            e.printStackTrace();
            Log.i(TAG, String.format("message : %s%nstacktrace : %s", e.getMessage(), Log.getStackTraceString(e)));
            ObmErrorDialog.getInstance(this).show(new ApiError(){{
                setException("Request Failed");
                setError("");
            }});
        }
    }

    private void configureRxComponents(){
        // Any ApiError posted on the default subject opens the shared error dialog; other event
        // types are ignored.
        RxBus.subscribe(RxBus.DEFAULT_SUBJECT, this, o -> {
            if(o instanceof ApiError){
                ObmErrorDialog.getInstance(this).show((ApiError)o);
            }
        });
    }

    @Override
    protected ForgotPasswordActivityPresenter createPresenter() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key starts LoginActivity without clearing the task, unlike the
        // on-screen back button, and returns true so the default finish does not run. Every other
        // key returns false without calling super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                return true;
        }
        return false;
    }
}
