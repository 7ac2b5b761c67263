/*
 * Declares the home screen's contract: filling views from a User, the notification counter, name
 * and position, a headshot loaded from an image URL, loading and error callbacks, and moving to
 * terms or what's new.
 */
package com.pelmevan.obm.obm_android.ui.activities.interfaces;

import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.utils.ApiError;

public interface IHomeActivity {

  void initializeViews(User user);

  void setNotificationCounter();

  void setFullName();

  void setPosition();

  void loadHeadShot(String imageUrl);

  void onStartRequest();

  void onFinishRequest();

  void displayErrorDialog(ApiError error);

  void goToTermsAndConditions();

  void showWhatsNew();
}
