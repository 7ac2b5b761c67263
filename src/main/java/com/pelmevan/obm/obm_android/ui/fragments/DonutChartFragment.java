/*
 * Shows the user's pre-day-1 completion as a percentage label and a progress bar coloured by band.
 * onCreateView inflates the layout and looks up both views. init then reads the user JSON and auth
 * strings from the default SharedPreferences and parses the user with Gson. Only after that does
 * setProgressBar round the completion value and post the bar update to the handler. The order
 * matters because setProgressBar reads appUser, which init sets.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IActionsService;
import com.pelmevan.obm.obm_android.ui.base.MvpFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IDonutChartFragmentView;
import com.pelmevan.obm.obm_android.ui.fragments.presenters.DonutChartFragmentPresenter;
import com.pelmevan.obm.obm_android.utils.CustomFonts;
import com.google.gson.Gson;

import java.util.List;

public class DonutChartFragment extends MvpFragment<DonutChartFragmentPresenter> implements IDonutChartFragmentView {
    public RestClientModule restClientModule = new RestClientModule();
    private User appUser;
    private Context context;
    private CustomFonts cFonts;
    private Gson gson;
    private String app_username;
    private SharedPreferences settings;
    private String authToken;
    private String userJson;
    private IActionsService actionsService;
    @BindView(R.id.actions_progress)
    TextView progress;
    private ProgressBar progressBar;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment.
     */
    private Handler handler = new Handler();
    /**
     * Rounded completion percentage, written by setProgressBar and read by the posted runnable.
     */
    private int pStatus = 0;
    private List<Action> userActions;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_donut_chart, container, false);
        // Looked up here, because setProgressBar below runs before onViewCreated.
        progress = v.findViewById(R.id.actions_progress);
        progressBar = v.findViewById(R.id.progressBar);
        // container must be non-null here, since its context is read directly and later used for
        // preferences and fonts.
        context = container.getContext();
        init();
        setProgressBar();
        return v;
    }

    private void init() {
        // setup retrofit client
        actionsService = restClientModule.getService(IActionsService.class);
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        cFonts = new CustomFonts(context);
        gson = new Gson();

        // set user info
        userJson = settings.getString("app_user", "");
        app_username = settings.getString("username", "");
        authToken = settings.getString("auth_token", "");
        // appUser must come out non-null, because the next line and setProgressBar dereference it.
        appUser = gson.fromJson(userJson, User.class);
        userActions = appUser.getUserActions();
    }

    private void setProgressBar() {
        // Math.round gives the nearest whole percent. For example, 66.5 becomes 67 and lands in
        // the green band below.
        pStatus = Math.round(appUser.getCompletionPreDay1().floatValue());
        progress.setText(Integer.toString(pStatus) + "%");
        // The bar starts empty and is filled only when the posted runnable runs, after the current
        // message on the queue finishes.
        progressBar.setProgress(0);

        handler.post(() -> {
            //Update the progress bar
            Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_red);
            if ((pStatus >= 0) && (pStatus <= 33)) {
                drawable = getResources().getDrawable(R.drawable.progress_bar_red);
            } else if ((pStatus >= 34) && (pStatus <= 66)) {
                drawable = getResources().getDrawable(R.drawable.progress_bar_orange);
            } else if ((pStatus >= 67) && (pStatus <= 100)) {
                drawable = getResources().getDrawable(R.drawable.progress_bar_green);
            }
            // The drawable is set before the level so the new progress is drawn in the band's
            // colour.
            progressBar.setProgressDrawable(drawable);
            progressBar.setProgress(pStatus);
        });
    }

    @Override
    protected DonutChartFragmentPresenter createPresenter() {
        return null;
    }
}
