/*
 * Shows one non-cancelable loading dialog, inflated from dialog_loading, and hides it again. The
 * dialog, builder and view are static and shared by every caller, so showLoading and hideLoading
 * work as a pair. While a dialog reference is held, further show calls do nothing. hide clears the
 * references only if that dialog is still showing.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.pelmevan.obm.obm_android.R;

public class LoadingView {

    static View mView;
    static AlertDialog dialog;
    static AlertDialog.Builder builder;

    public static void showLoading(Activity activity) {
        // A null activity shows nothing.
        if (dialog == null && activity != null) {
            builder = new AlertDialog.Builder(activity);
            mView = activity.getLayoutInflater().inflate(R.layout.dialog_loading, null, false);
            builder.setView(mView);

            dialog = builder.create();

            // The transparent background leaves only the layout's own drawing visible around the
            // content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public static void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Dropping the references lets the next showLoading build a new dialog, and keeps no
            // activity once it is gone.
            dialog = null;
            builder = null;
            mView = null;
        }
    }
}
