/*
 * Declares the splash screen's contract: loading and error callbacks, a validity flag that sets
 * view behaviour, layout setup and moving to home.
 */
package com.pelmevan.obm.obm_android.ui.activities.interfaces;

import com.pelmevan.obm.obm_android.utils.ApiError;

public interface ISplashActivity {

  void onStartRequest();

  void onFinishRequest();

  void displayErrorDialog(ApiError error);

  void setViewBehaviour(boolean valid);

  void setLayout();

  void goToHomeActivity();
}
