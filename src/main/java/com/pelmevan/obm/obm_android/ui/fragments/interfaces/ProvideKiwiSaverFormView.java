/*
 * Form-screen callbacks plus loadPdfFile, which takes a downloaded response body and a file name.
 */
package com.pelmevan.obm.obm_android.ui.fragments.interfaces;

import okhttp3.ResponseBody;

public interface ProvideKiwiSaverFormView extends IActionFormFragment {

    void loadPdfFile(ResponseBody responseBody, String fileName);
}
