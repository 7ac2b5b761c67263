/*
 * Declares the pair of callbacks that bracket a request's loading indicator.
 */
package com.pelmevan.obm.obm_android.ui.activities.interfaces;

public interface ILoadingView {

  void onStartRequest();

  void onFinishRequest();
}
