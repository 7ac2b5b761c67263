/*
 * Fills the dialog_error layout with a title and message and shows it in a new AlertDialog. The
 * text can come from string resource ids, from an error code with resource ids, or from an
 * ApiError. Each show overload writes the texts, detaches the view from any earlier dialog, builds
 * and shows the dialog, then clears the static instance.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.utils.ApiError;

/**
 * Error dialog. getInstance hands out one instance, and every show call clears it, so each show
 * needs a fresh getInstance; the views and dialog are the instance's own, so nothing static keeps
 * a closed activity.
 */
public class ObmErrorDialog extends AlertDialog {

    static ObmErrorDialog obmAlertDialog;
    AlertDialog.Builder builder;
    AlertDialog dialog;

    View mView;
    TextView mTitle;
    TextView mContent;
    Button mBtnDismiss;

    private Context context;

    protected ObmErrorDialog(@NonNull Context context) {
        super(context);
        this.context = context;

        builder = new AlertDialog.Builder(context);
        mView = getLayoutInflater().inflate(R.layout.dialog_error, null, false);
        mTitle = (TextView) mView.findViewById(R.id.dialogErrorTitle);
        mContent = (TextView) mView.findViewById(R.id.dialogErrorContent);
        mBtnDismiss = (Button) mView.findViewById(R.id.dialog_button);
        // Dismisses the dialog that this instance's show call created.
        mBtnDismiss.setOnClickListener(view -> dialog.dismiss());
        builder.setView(mView);
    }

    public static ObmErrorDialog getInstance(Context context) {
        // With no instance, a null context yields null. An existing instance is returned for any
        // context and keeps the context it was built with.
        if (obmAlertDialog == null && context != null) {
            obmAlertDialog = new ObmErrorDialog(context);
        }
        return obmAlertDialog;
    }

    public void show(Integer titleId, Integer contentId) {
        mTitle.setText(context.getResources().getString(titleId));
        mContent.setText(context.getResources().getString(contentId));

        // A view can have only one parent, so it must leave any earlier dialog before being set on
        // the builder again.
        if (mView.getParent() != null) ((ViewGroup) mView.getParent()).removeView(mView);
        builder.setView(mView);
        dialog = builder.create();

        dialog.show();

        // The next getInstance therefore builds a new dialog for the caller's current context.
        obmAlertDialog = null;
    }

    public void show(Integer errorCode, Integer titleId, Integer contentId) {
        // For example, errorCode 401 with a title resource reading Unauthorized gives "Error Code
        // 401: Unauthorized".
        mTitle.setText(String.format("Error Code %s: %s", errorCode, context.getResources().getString(titleId)));
        mContent.setText(context.getResources().getString(contentId));

        if (mView.getParent() != null) ((ViewGroup) mView.getParent()).removeView(mView);
        builder.setView(mView);
        dialog = builder.create();

        dialog.show();

        obmAlertDialog = null;
    }

    public void show(ApiError error) {
        // Status 404 gives "Error Code 404: " followed by the exception text; 500 or higher drops
        // the code and shows only the exception text.
        if (error.getStatus() < 500) {
            mTitle.setText(String.format("Error Code %s: %s", error.getStatus(), error.getException()));
        } else {
            mTitle.setText(String.format("%s", error.getException()));
        }

        mContent.setText(error.getError());

        if (mView.getParent() != null) ((ViewGroup) mView.getParent()).removeView(mView);
        builder.setView(mView);
        dialog = builder.create();

        dialog.show();

        obmAlertDialog = null;
    }
}
