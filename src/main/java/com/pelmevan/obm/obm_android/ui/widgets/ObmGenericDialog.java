/*
 * Callers get an instance with getInstance and call show once with resource ids and a
 * return-button listener. show detaches the shared view from any earlier dialog and wraps it in a
 * new AlertDialog. It records that dialog for dismissDialog and releases the static instance, so
 * the next getInstance starts fresh. The dismiss button and dismissDialog act on whichever dialog
 * was shown last.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.utils.Helpers;

import java.lang.ref.WeakReference;

/**
 * Two-button dialog. Title and content come from string resources and are parsed as HTML. Button
 * labels and the return action are set on each show. The last dialog shown is held weakly, so it
 * keeps no closed activity.
 */
public class ObmGenericDialog extends AlertDialog {

    static ObmGenericDialog obmGenericDialog;
    static WeakReference<AlertDialog> dialog = new WeakReference<>(null);

    AlertDialog.Builder builder;
    View mView;
    TextView mTitle;
    TextView mContent;
    Button mBtnReturn;
    Button mBtnDismiss;

    private Context context;

    protected ObmGenericDialog(@NonNull Context context) {
        super(context);
        this.context = context;

        builder = new AlertDialog.Builder(context);
        mView = getLayoutInflater().inflate(R.layout.dialog_generic, null, false);
        mTitle = (TextView) mView.findViewById(R.id.dialogGenericTitle);
        mContent = (TextView) mView.findViewById(R.id.dialogGenericContent1);
        mBtnReturn = (Button) mView.findViewById(R.id.dialogGenericBtn1);
        mBtnDismiss = (Button) mView.findViewById(R.id.dialogGenericBtn2);

        // Bound once here; it dismisses the most recently shown dialog, which need not be this
        // instance's.
        mBtnDismiss.setOnClickListener(view -> dismissDialog());

        builder.setView(mView);
    }

    public static ObmGenericDialog getInstance(Context context) {
        if (obmGenericDialog == null) {
            obmGenericDialog = new ObmGenericDialog(context);
        }
        return obmGenericDialog;
    }

    public void show(Integer titleId, Integer contentId, Integer returnBtnId, Integer dismissBtnId, View.OnClickListener onClickListener) {
        String title, content;

        // A null title or content id gives empty text. The button ids have no such check and must
        // be non-null.
        title = (titleId == null ? "" : context.getResources().getString(titleId));
        content = (contentId == null ? "" : context.getResources().getString(contentId));

        mTitle.setText(Html.fromHtml(title));
        mContent.setText(Html.fromHtml(content));
        // Linkify adds the web, email, phone and map links found in the text; LinkMovementMethod
        // below is what makes those link spans respond to taps.
        Linkify.addLinks(mContent, Linkify.ALL);
        Helpers.stripUnderlines(mContent);
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        mBtnReturn.setText(context.getResources().getString(returnBtnId));
        mBtnDismiss.setText(context.getResources().getString(dismissBtnId));
        // The return button runs only the given listener; a null listener leaves it with no
        // action.
        mBtnReturn.setOnClickListener(onClickListener);

        if (mView.getParent() != null) ((ViewGroup) mView.getParent()).removeView(mView);
        builder.setView(mView);
        AlertDialog created = builder.create();
        dialog = new WeakReference<>(created);

        created.show();

        obmGenericDialog = null;
    }

    /**
     * No effect when nothing was shown, when the dialog was collected, or when it is already
     * closed.
     */
    public static void dismissDialog() {
        AlertDialog shown = dialog.get();
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
    }
}
