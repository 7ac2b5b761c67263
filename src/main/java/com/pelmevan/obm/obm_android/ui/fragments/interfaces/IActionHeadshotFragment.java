/*
 * Adds no members to IActionFragment; it only gives the screen its own type.
 */
package com.pelmevan.obm.obm_android.ui.fragments.interfaces;

public interface IActionHeadshotFragment extends IActionFragment {
}
