/*
 * Declares the two updates an action-details view takes: progress refresh and done state.
 */
package com.pelmevan.obm.obm_android.ui.activities.interfaces;

public interface IActionDetailsView {
   void updateProgressBar();

   void setDoneRequest(boolean isDone);
}
