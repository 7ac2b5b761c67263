/*
 * Action-screen callbacks for form screens: clearing cached form values by cache and page key, a
 * privacy dialog, optional-field checks and a file-select error.
 */
package com.pelmevan.obm.obm_android.ui.fragments.interfaces;

import android.view.View;

public interface IActionFormFragment extends IActionDetailsFragmentView {

    void deleteCachedFormValues(String formCacheKey, String currentPageKey);

    void showDataPrivacyDialog(String formCacheKey, String currentPageKey, String privacyPolicyKey);

    boolean isOptionalFieldValid(View fieldFrame);

    void showErrorFileSelect();
}
