/*
 * Declares an actions screen's contract: loading start and finish, error dialogs, building the
 * action list and donut chart, tab titles set by index, and the what's-next message.
 */
package com.pelmevan.obm.obm_android.ui.activities.interfaces;

import com.pelmevan.obm.obm_android.utils.ApiError;

public interface IActionsActivityView {

  void onStartRequest();

  void onFinishRequest();

  void displayErrorDialog(ApiError error);

  void initializeActionList();

  void setUserActionList();

  void setDonutChart();

  void setTabTitle(int tabIndex, String titleTab);

  void setWhatsNextContentMessage();

}
