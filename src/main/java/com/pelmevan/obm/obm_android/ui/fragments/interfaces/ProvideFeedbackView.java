/*
 * Declares the same members as IActionFeedback but as a separate type, so an implementer of one is
 * not an implementer of the other.
 */
package com.pelmevan.obm.obm_android.ui.fragments.interfaces;

public interface ProvideFeedbackView extends IActionDetailsFragmentView {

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
