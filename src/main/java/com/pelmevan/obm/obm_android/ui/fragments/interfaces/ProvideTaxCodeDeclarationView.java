/*
 * Form-screen callbacks plus loadPdfFile taking a response body without a file name.
 */
package com.pelmevan.obm.obm_android.ui.fragments.interfaces;

import okhttp3.ResponseBody;

public interface ProvideTaxCodeDeclarationView extends IActionFormFragment {

    void loadPdfFile(ResponseBody responseBody);
}
