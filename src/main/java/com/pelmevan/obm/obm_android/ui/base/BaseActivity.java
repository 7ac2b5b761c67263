/*
 * Base activity that tracks outstanding Retrofit calls and Rx disposables and releases them on
 * destroy. It also hides the shared loading view, unregisters from RxBus, and sends each ApiError
 * to a form-error dialog or a general error dialog.
 */
package com.pelmevan.obm.obm_android.ui.base;

import android.app.Activity;
import android.support.annotation.LayoutRes;

import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.ui.widgets.ObmErrorDialog;
import com.pelmevan.obm.obm_android.ui.widgets.ObmFormErrorDialog;
import com.pelmevan.obm.obm_android.utils.ApiError;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BaseActivity extends NavBarActivity implements IBaseActivity {

    /**
     * Set in setContentView, so it stays null until a layout has been set.
     */
    public Activity activity;

    List<Call> calls;
    CompositeDisposable disposables;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        activity = this;
    }

    /**
     * Loading is hidden and RxBus listeners are dropped first. Pending calls are then cancelled
     * and subscriptions cleared, all before the platform teardown in super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        LoadingView.hideLoading();
        RxBus.unregister(this);
        onCancelled();
        onUnsubscribe();
        super.onDestroy();
    }

    /**
     * Calls that are already cancelled are skipped. The list itself is kept, not emptied.
     */
    private void onCancelled() {
        if (calls != null && calls.size() > 0) {
            for (Call call : calls) {
                if (!call.isCanceled())
                    call.cancel();
            }
        }
    }


    /**
     * Creates the list on first use. Adding the same call twice keeps both entries.
     */
    public void addCalls(Call call) {
        if (calls == null)
            calls = new ArrayList<>();
        calls.add(call);

    }


    private void onUnsubscribe() {
        if (disposables != null)
            disposables.clear();
    }


    /**
     * Only the exact exception name "InvalidFormSubmission" picks the form dialog, which is shown
     * without the error's details.
     */
    @Override
    public void displayErrorDialog(ApiError error) {
        if (error.getException().equals("InvalidFormSubmission")) {
            ObmFormErrorDialog.getInstance(BaseActivity.this).show();
        } else {
            ObmErrorDialog.getInstance(BaseActivity.this).show(error);
        }
    }
}
