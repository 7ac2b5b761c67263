/*
 * Shows a one-button alert built from the dialog_wrong_file_size layout. getInstance reuses a
 * pending instance, and show() builds and displays a new AlertDialog from the shared static
 * builder, then drops the instance so the next getInstance inflates again with the caller's
 * context.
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

public class WrongFileSizeDialog extends AlertDialog {

    private Button mBtnDismiss;

    private TextView mContent3;
    private View mView;

    static AlertDialog.Builder builder;
    private static AlertDialog dialog;
    static WrongFileSizeDialog wrongFileSizeDialog;

    private WrongFileSizeDialog(@NonNull Context context) {
        super(context);

        builder = new AlertDialog.Builder(context);
        mView = getLayoutInflater().inflate(R.layout.dialog_wrong_file_size, null, false);

        mBtnDismiss = (Button) mView.findViewById(R.id.wft_dismiss);

        // Closes the latest dialog built by show(), which is held in the static field, rather than
        // this object.
        mBtnDismiss.setOnClickListener(view -> {
            dialog.dismiss();
        });

        builder.setView(mView);
    }

    public static WrongFileSizeDialog getInstance(Context context) {
        if (wrongFileSizeDialog == null) {
            wrongFileSizeDialog = new WrongFileSizeDialog(context);
        }

        return wrongFileSizeDialog;
    }

    @Override
    public void show() {
        // A view can have only one parent, so it is detached from an earlier dialog to avoid an
        // IllegalStateException when it is added again.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }

        builder.setView(mView);
        dialog = builder.create();
        dialog.show();
        wrongFileSizeDialog = null;
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
