/*
 * Declares the login screen's contract: reading and writing username and password, enabling the
 * login button and reading its state, device information, error text and error dialogs, and moving
 * to home.
 */
package com.pelmevan.obm.obm_android.ui.activities.interfaces;

import com.pelmevan.obm.obm_android.models.DeviceInformation;
import com.pelmevan.obm.obm_android.utils.ApiError;

public interface ILoginView {

  void enableLoginButton(boolean enable);

  boolean getLoginButtonState();

  String getUsername();

  void setUsername(String user);

  String getPassword();

  void setPassword(String password);

  void showErrorMessage(boolean show);

  DeviceInformation getDeviceInformation();

  /**
   * Unlike displayErrorDialog, this variant carries a tryLater flag alongside the error.
   */
  void showErrorDialog(boolean tryLater, ApiError error);

  void goToHome();

  String getErrorMessageText();

  /**
   * Takes an int rather than a String, while getErrorMessageText returns a String.
   */
  void setErrorMessageText(int text);

  void displayErrorDialog(ApiError error);

}
