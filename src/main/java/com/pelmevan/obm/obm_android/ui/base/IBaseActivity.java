/*
 * Marker interface with no members, implemented by BaseActivity.
 */
package com.pelmevan.obm.obm_android.ui.base;

interface IBaseActivity {
}
