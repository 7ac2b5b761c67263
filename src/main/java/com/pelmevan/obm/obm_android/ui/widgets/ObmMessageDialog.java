/*
 * Shows a message dialog with a title, a body and one button, all set from string resource ids.
 * Static fields hold the builder, the inflated view and its widgets, and each show() creates a new
 * AlertDialog from that builder and keeps it in the static dialog field. Both show() overloads
 * clear the stored instance right after showing, so each getInstance() call inflates a new view
 * and rebinds the statics.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.utils.ActivityUtil;

public class ObmMessageDialog extends AlertDialog {
  private Context context;
  static ObmMessageDialog obmMessageDialog;
  static AlertDialog.Builder builder;
  static View mView;
  static TextView mTitle;
  static TextView mContent;
  static Button mBtnDismiss;
  static AlertDialog dialog;

  protected ObmMessageDialog(@NonNull Context context) {
    super(context);
    this.context = context;

    builder = new AlertDialog.Builder(context);
    mView = getLayoutInflater().inflate(R.layout.dialog_message, null, false);

    mTitle = (TextView) mView.findViewById(R.id.dialogMsgTitle);
    mContent = (TextView) mView.findViewById(R.id.dialogMsgContent);
    mBtnDismiss = (Button) mView.findViewById(R.id.dialogMsgButton);
    // show(Integer, Integer) replaces this listener, but show(int, int, int) keeps it. It reads
    // the static dialog when clicked, so it closes the latest dialog shown.
    mBtnDismiss.setOnClickListener(view -> {
      dialog.dismiss();
    });

    builder.setView(mView);
  }

  public static ObmMessageDialog getInstance(Context context) {
    if (obmMessageDialog == null) {
      obmMessageDialog = new ObmMessageDialog(context);
    }
    return obmMessageDialog;
  }

  public void show(Integer title, Integer content) {
    // A null id gives an empty title. fromHtml turns any markup in the resource string into styled
    // text.
    mTitle.setText(Html.fromHtml(title == null ? "" : context.getResources().getString(title)));
    mContent.setText(Html.fromHtml(content != null ? context.getResources().getString(content) : ""));

    //If this view already has a parent, then remove it to avoid errors
    if (mView.getParent() != null) {
      ((ViewGroup) mView.getParent()).removeView(mView);
    }

    builder.setView(mView);
    dialog = builder.create();
    dialog.show();
    obmMessageDialog = null;

    // The check is case-sensitive and runs on the rendered title. A title containing "Error" gets
    // a button that just closes the dialog. Any other title gets the dismiss label and a button
    // that opens the home screen without closing the dialog.
    if(!mTitle.getText().toString().contains("Error")){
      mBtnDismiss.setText(R.string.button_dismiss);
      mBtnDismiss.setOnClickListener(view -> {
        ActivityUtil.startHomeActivity(context);
      });
    }else{
      mBtnDismiss.setOnClickListener(view -> {
        dialog.dismiss();
      });
    }
  }

  public void show(int title, int content, int button) {
    mTitle.setText(title);
    mContent.setText(content);
    mBtnDismiss.setText(button);

    //If this view already has a parent, then remove it to avoid errors
    if (mView.getParent() != null) {
      ((ViewGroup) mView.getParent()).removeView(mView);
    }

    builder.setView(mView);
    dialog = builder.create();
    dialog.show();
    obmMessageDialog = null;
  }
}
