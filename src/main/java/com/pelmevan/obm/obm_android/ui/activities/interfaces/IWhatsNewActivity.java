/*
 * Declares the callbacks WhatsNewActivity implements: loading start and finish, showing features,
 * dismissing, and error dialogs.
 */
package com.pelmevan.obm.obm_android.ui.activities.interfaces;

import com.pelmevan.obm.obm_android.utils.ApiError;

public interface IWhatsNewActivity {

  void onStartRequest();

  void onFinishRequest();

  void showNewFeatures();

  void dismiss();

  void displayErrorDialog(ApiError error);
}
