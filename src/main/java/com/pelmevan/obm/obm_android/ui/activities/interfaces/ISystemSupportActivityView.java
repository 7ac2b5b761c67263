/*
 * Declares a system-support screen's contract: loading and error callbacks plus filling its
 * configurable list.
 */
package com.pelmevan.obm.obm_android.ui.activities.interfaces;

import com.pelmevan.obm.obm_android.utils.ApiError;

public interface ISystemSupportActivityView{

  void onStartRequest();

  void onFinishRequest();

  void displayErrorDialog(ApiError error);

  void setSystemConfigurableList();
}
