/*
 * Shows a form error dialog with two buttons, built from the dialog_form_error layout. The return
 * button writes two cache entries, one naming ProvideStandardChoiceFormFragment and one emptying
 * the page cache, then starts the action details activity. The other button dismisses the last
 * shown dialog. show wires both buttons, detaches the view from any earlier dialog and builds a
 * fresh AlertDialog.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.ui.fragments.ProvideStandardChoiceFormFragment;
import com.pelmevan.obm.obm_android.utils.ActivityUtil;
import com.pelmevan.obm.obm_android.utils.CacheEditor;

import java.lang.ref.WeakReference;

/**
 * Form error dialog. show builds a new AlertDialog around the instance's inflated view and then
 * releases the instance. The last dialog shown is held weakly, so it keeps no closed activity.
 */
public class ObmFormErrorDialog extends AlertDialog {

    static ObmFormErrorDialog obmFormErrorDialog;
    static WeakReference<AlertDialog> dialog = new WeakReference<>(null);

    AlertDialog.Builder builder;
    View mView;
    Button mBtnReturn;
    Button mBtnDismiss;

    private Context context;

    protected ObmFormErrorDialog(@NonNull Context context) {
        super(context);
        this.context = context;

        builder = new AlertDialog.Builder(context);
        mView = getLayoutInflater().inflate(R.layout.dialog_form_error, null, false);
        mBtnReturn = (Button) mView.findViewById(R.id.dialogGenericBtn1);
        mBtnDismiss = (Button) mView.findViewById(R.id.dialogGenericBtn2);

        builder.setView(mView);
    }

    public static ObmFormErrorDialog getInstance(Context context) {
        if (obmFormErrorDialog == null) {
            obmFormErrorDialog = new ObmFormErrorDialog(context);
        }
        return obmFormErrorDialog;
    }

    @Override
    public void show() {
        // The listeners are set at show time and use the context this instance was built with.
        mBtnReturn.setOnClickListener(view -> {
            CacheEditor.putNewOrModifyEntry(new Pair<>("cache_fragment", ProvideStandardChoiceFormFragment.class.getSimpleName()));
            CacheEditor.putNewOrModifyEntry(new Pair<>("sc_current_page_cache", ""));

            ActivityUtil.startActionDetailsActivity(context);

            obmFormErrorDialog = null;
        });

        mBtnDismiss.setOnClickListener(view -> dismissDialog());

        // The view can belong to only one parent, so an earlier dialog must release it first.
        if (mView.getParent() != null) ((ViewGroup) mView.getParent()).removeView(mView);
        builder.setView(mView);
        AlertDialog created = builder.create();
        dialog = new WeakReference<>(created);

        created.show();

        // Releasing the instance makes the next getInstance inflate new views for its caller's
        // context.
        obmFormErrorDialog = null;
    }

    /**
     * Does nothing when no dialog was shown, when it was collected, or when it is already closed.
     */
    public static void dismissDialog() {
        AlertDialog shown = dialog.get();
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
    }
}
