/*
 * Action-screen callbacks plus delivery of fetched IdDocuments and a completed-state hook.
 */
package com.pelmevan.obm.obm_android.ui.fragments.interfaces;

import com.pelmevan.obm.obm_android.models.IdDocuments;

public interface ProvideDocumentsView extends IActionDetailsFragmentView {

    void onGetDocuments(IdDocuments documents);

    void showCompleted();

}
