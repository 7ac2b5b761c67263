/*
 * Builds a small dialog for either going back (PREV) or skipping (SKIP). The mode is fixed once by
 * the constructor and decides both the layout and which strings setMessage() uses. The cancel
 * button and a tap outside close the dialog, and the caller wires the action button through
 * setAction().
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevan.obm.obm_android.R;

public class ObmSkipActionDialog extends Dialog {
  /**
   * PREV and DEFAULT share the value 1, and SKIP and FORMS share 2. The first pair picks the mode
   * and the second pair the message.
   */
  public static final int PREV=1;
  public static final int SKIP=2;
  public static final int DEFAULT=1;
  public static final int FORMS=2;
  private int mode;
  private TextView textMessage;
  private Button buttonAction;
  private Button buttonCancel;

  public ObmSkipActionDialog(@NonNull Context context, int mode) {
    super(context);
    this.mode=mode;

    // The mode must be PREV or SKIP, because the button and text lookups below need one of these
    // two layouts.
    switch(mode){
      case PREV:
        setContentView(R.layout.dialog_prev);
        break;
      case SKIP:
        setContentView(R.layout.dialog_skip);
        break;
    }
    setCanceledOnTouchOutside(true);
    buttonAction=findViewById(R.id.dialogBtn1);
    buttonCancel=findViewById(R.id.dialogBtn2);
    buttonCancel.setOnClickListener(view ->{
      dismiss();
    });
    textMessage=findViewById(R.id.dialogContent1);
  }

  /**
   * A value of DEFAULT picks the first paragraph of the current mode's text and FORMS the second.
   * Other values leave the text as it is.
   */
  public void setMessage(int idMessage){
    switch(idMessage){
      case DEFAULT:
        if(mode==ObmSkipActionDialog.PREV) {
          textMessage.setText(R.string.dialog_prev_p1);
        }else{
          textMessage.setText(R.string.dialog_skip_p1);
        }
        break;
      case FORMS:
        if(mode==ObmSkipActionDialog.PREV) {
          textMessage.setText(R.string.dialog_prev_p2);
        }else{
          textMessage.setText(R.string.dialog_skip_p2);
        }
        break;
    }
  }

  /**
   * The dialog does not close itself when this button is pressed; the listener has to call
   * dismiss() if that is wanted.
   */
  public void setAction(View.OnClickListener onClickListener){
    buttonAction.setOnClickListener(onClickListener);
  }
}
