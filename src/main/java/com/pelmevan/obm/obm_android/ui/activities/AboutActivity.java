/*
 * Shows the about screen. onCreate inflates the about layout into the content_panel view, binds
 * its views with ButterKnife, and puts the build's version name in the label. The terms button
 * closes this screen, stores a flag through CacheEditor and opens the terms screen. The what's-new
 * button opens its screen and leaves this one on the back stack.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevan.obm.obm_android.BuildConfig;
import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.IAboutActivity;
import com.pelmevan.obm.obm_android.ui.activities.presenters.AboutPresenter;
import com.pelmevan.obm.obm_android.ui.base.MvpActivity;
import com.pelmevan.obm.obm_android.utils.CacheEditor;

/**
 * <p>
 * This activity will provide special information of the current app version.
 * </p>
 */
public class AboutActivity extends MvpActivity<AboutPresenter> implements IAboutActivity {
    /**
     * Filled by ButterKnife.bind in onCreate from the inflated about layout, so it stays null
     * until that call.
     */
    @BindView(R.id.btn_tnc)
    Button btnTnc;
    @BindView(R.id.text_about_version)
    TextView mVersion;
    /**
     * Holds the label text, so a VERSION_NAME of 1.2 gives v1.2. It is empty until onCreate runs.
     */
    String version = "";

    @Override
    protected AboutPresenter createPresenter() {
        return new AboutPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflate content of about
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent so that it can be added to content_panel by hand on the next
        // lines.
        View mParent = layoutInflater.inflate(R.layout.activity_about,null,false);
        // findViewById searches the content view already set after super.onCreate, so
        // content_panel must be in it or addView fails on null.
        FrameLayout contentPanel = (FrameLayout) findViewById(R.id.content_panel);
        contentPanel.addView(mParent);
        // Binds against the inflated tree and not the window, and must run before mVersion is used
        // below.
        ButterKnife.bind(this,mParent);
        // The build's version name, not read from the package info.
        version = "v" + BuildConfig.VERSION_NAME;
        mVersion.setText(version);
    }

    /**
     * Click on TermsAndConditions
     */
    @OnClick(R.id.btn_tnc)
    @Override
    public void clickTnc() {
        // finish only marks this screen to close and the lines after it still run, so the terms
        // screen opens with this one removed from the back stack.
        finish();
        // Records that the terms screen was opened from here, as the key fromAboutScreen with the
        // value true.
        Pair<String, String> mPair = new Pair<>("fromAboutScreen", "true");
        CacheEditor.putNewOrModifyEntry(mPair);
        Intent intent = new Intent(getApplicationContext(), TermsAndConditionsActivity.class);
        // Both extras are strings, so isConnectionNeeded is the text false and not a boolean.
        intent.putExtra("parent", "About");
        intent.putExtra("isConnectionNeeded", "false");
        startActivity(intent);
    }

    /**
     * Click on WhatsNew
     */
    @OnClick(R.id.btn_whatsNew)
    @Override
    public void clickWhatsNew() {
        // There is no finish here, so pressing back returns to this screen.
        Intent intent = new Intent(this, WhatsNewActivity.class);
        startActivity(intent);
    }
}
