/*
 * Empty view contract; DonutChartFragmentPresenter only attaches an implementation of it.
 */
package com.pelmevan.obm.obm_android.ui.fragments.interfaces;

public interface IDonutChartFragmentView {


}
