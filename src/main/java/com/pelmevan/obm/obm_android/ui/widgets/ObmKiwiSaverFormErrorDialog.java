/*
 * Shows a form error dialog with two buttons through one shared instance: the constructor inflates
 * the layout once, and the builder, view and buttons are kept in static fields for show() to
 * reuse. getInstance() creates the instance only when none is stored, and either button clears it,
 * so the next call inflates a fresh view. The instance itself is never shown. Instead, show()
 * builds a new AlertDialog from the shared builder, keeps it in the static dialog field and shows
 * it, and dismissDialog() closes that last one.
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
import com.pelmevan.obm.obm_android.ui.fragments.ProvideKiwiSaverFormFragment;
import com.pelmevan.obm.obm_android.utils.ActivityUtil;
import com.pelmevan.obm.obm_android.utils.CacheEditor;

public class ObmKiwiSaverFormErrorDialog extends AlertDialog {
  private Context context;
  static ObmKiwiSaverFormErrorDialog obmKiwiSaverFormErrorDialog;
  static AlertDialog.Builder builder;
  static View mView;
  static Button mBtnDismiss;
  static Button mBtnReturn;
  static AlertDialog dialog;

  protected ObmKiwiSaverFormErrorDialog(@NonNull Context context) {
    super(context);
    this.context = context;

    builder = new AlertDialog.Builder(context);
    mView = getLayoutInflater().inflate(R.layout.dialog_kiwi_form_error, null, false);

    mBtnReturn = (Button) mView.findViewById(R.id.dialogGenericBtn1);
    mBtnDismiss = (Button) mView.findViewById(R.id.dialogGenericBtn2);

    builder.setView(mView);
  }

  public static ObmKiwiSaverFormErrorDialog getInstance(Context context) {
    if (obmKiwiSaverFormErrorDialog == null) {
      obmKiwiSaverFormErrorDialog = new ObmKiwiSaverFormErrorDialog(context);
    }
    return obmKiwiSaverFormErrorDialog;
  }

  @Override
  public void show() {

    mBtnReturn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Before the details screen opens, the cache records the form fragment as the one to show
        // and resets the stored page to an empty string. This button leaves the dialog showing.
        CacheEditor.putNewOrModifyEntry(new Pair<>("cache_fragment", ProvideKiwiSaverFormFragment.class.getSimpleName()));
        CacheEditor.putNewOrModifyEntry(new Pair<>("kiwi_saver_current_page", ""));
        ActivityUtil.startActionDetailsActivity(context);
        obmKiwiSaverFormErrorDialog = null;
      }
    });

    mBtnDismiss.setOnClickListener(view -> {
      dialog.dismiss();
      obmKiwiSaverFormErrorDialog = null;
    });

    //If this view already has a parent, then remove it to avoid errors
    if (mView.getParent() != null) {
      ((ViewGroup) mView.getParent()).removeView(mView);
    }

    builder.setView(mView);
    dialog = builder.create();
    dialog.show();
  }

  /**
   * Does nothing when no dialog was created yet or the last one is already closed.
   */
  public static void dismissDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
