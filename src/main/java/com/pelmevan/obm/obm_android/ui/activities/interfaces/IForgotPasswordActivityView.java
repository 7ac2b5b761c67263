/*
 * Marker type for the forgot-password screen; it declares no methods.
 */
package com.pelmevan.obm.obm_android.ui.activities.interfaces;

public interface IForgotPasswordActivityView {
}
