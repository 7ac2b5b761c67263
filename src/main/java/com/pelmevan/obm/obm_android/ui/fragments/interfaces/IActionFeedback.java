/*
 * Adds to the action-screen callbacks reads of the feedback form (three integer ratings and two
 * text answers) plus hooks for submitting, status updates and switching content.
 */
package com.pelmevan.obm.obm_android.ui.fragments.interfaces;

public interface IActionFeedback extends IActionDetailsFragmentView {

    void submitFeedback();

    void updateFeedbackStatus();

    void showMainContent();

    void showPostMessage();

    String getOnboardingExperience();

    int getGeneralRating();

    int getClarityRating();

    int getEaseRating();

    String getAdditionalFeedback();
}
