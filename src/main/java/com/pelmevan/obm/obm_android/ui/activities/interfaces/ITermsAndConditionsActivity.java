/*
 * Declares the terms screen's contract: download start and finish, loading a PDF from an
 * InputStream, refreshing the view, errors, and moving to home, login, about or notifications.
 */
package com.pelmevan.obm.obm_android.ui.activities.interfaces;

import com.pelmevan.obm.obm_android.utils.ApiError;

import java.io.InputStream;

public interface ITermsAndConditionsActivity {

  void onDownloadStart();

  void onDownloadFinish();

  void updateView();

  void loadPdfFile(InputStream stream);

  void goToHome();

  void goToLogin();

  void goToAbout();

  void goToNotifications();

  void displayErrorDialog(ApiError error);

}
