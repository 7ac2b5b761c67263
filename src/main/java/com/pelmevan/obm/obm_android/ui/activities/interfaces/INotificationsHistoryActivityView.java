/*
 * Declares the notification-history screen's contract: loading and error callbacks, setting or
 * updating the list of Notification items, opening one item by its list position, and showing the
 * empty state when there are no notifications.
 */
package com.pelmevan.obm.obm_android.ui.activities.interfaces;

import com.pelmevan.obm.obm_android.models.Notification;
import com.pelmevan.obm.obm_android.utils.ApiError;

import java.util.List;

public interface INotificationsHistoryActivityView {

  void onStartRequest();

  void onFinishRequest();

  void displayErrorDialog(ApiError error);

  void setNotificationHistoryList(List<Notification> list);

  void updateNotificationHistoryList(List<Notification> list);

  void viewNotification(int position);

  void noNotifications();
}
