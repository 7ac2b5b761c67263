/*
 * Shows a privacy dialog from the dialog_privacy_ird layout, with one dismiss button and tappable
 * links in its third content text. getInstance hands out one instance until show releases it. show
 * linkifies the text, detaches the view from any earlier dialog and builds a new AlertDialog. That
 * dialog is stored in a static field used by both the dismiss button and dismissDialog.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.utils.Helpers;

public class ObmIrdPrivacyDialog extends AlertDialog {

    static ObmIrdPrivacyDialog obmPrivacyDialog;
    static AlertDialog.Builder builder;
    /**
     * Holds the last created dialog strongly until the next show replaces it.
     */
    private static AlertDialog dialog;

    private View mView;
    private TextView mContent3;
    private Button mBtnDismiss;

    private ObmIrdPrivacyDialog(@NonNull Context context) {
        super(context);

        builder = new AlertDialog.Builder(context);
        mView = getLayoutInflater().inflate(R.layout.dialog_privacy_ird, null, false);
        mContent3 = (TextView) mView.findViewById(R.id.dialogPrivacyContent3);
        mBtnDismiss = (Button) mView.findViewById(R.id.dialogPrivacyBtn2);

        // Reads the static field at click time, so it closes the most recently shown dialog.
        mBtnDismiss.setOnClickListener(view -> dialog.dismiss());
        builder.setView(mView);
    }

    public static ObmIrdPrivacyDialog getInstance(Context context) {
        if (obmPrivacyDialog == null) {
            obmPrivacyDialog = new ObmIrdPrivacyDialog(context);
        }
        return obmPrivacyDialog;
    }

    @Override
    public void show() {
        Linkify.addLinks(mContent3, Linkify.ALL);
        Helpers.stripUnderlines(mContent3);
        mContent3.setMovementMethod(LinkMovementMethod.getInstance());

        if (mView.getParent() != null) ((ViewGroup) mView.getParent()).removeView(mView);
        builder.setView(mView);
        dialog = builder.create();

        dialog.show();

        // The next getInstance builds a new instance with fresh views for its caller's context.
        obmPrivacyDialog = null;
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
