/*
 * Adds no members; only the base action-screen callbacks apply.
 */
package com.pelmevan.obm.obm_android.ui.fragments.interfaces;

public interface ProvideTFNDeclarationView extends IActionDetailsFragmentView {

}
