/*
 * Declares a contact screen's contract: loading and error callbacks, a sent confirmation, getters
 * for category and message text, and toggles for its send button and text field.
 */
package com.pelmevan.obm.obm_android.ui.activities.interfaces;

import com.pelmevan.obm.obm_android.utils.ApiError;

public interface IGetInTouchActivityView {

  void onStartRequest();

  void onFinishRequest();

  void displayErrorDialog(ApiError error);

  void showConfirmMessageSent();

  String getCategory();

  String getMessage();

  void enableSendButton(boolean enable);

  void enableTextField(boolean enable);

}
