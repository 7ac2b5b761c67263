/*
 * Only attaches the donut chart view; the view interface is empty, so there are no callbacks for
 * it to drive.
 */
package com.pelmevan.obm.obm_android.ui.fragments.presenters;

import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IDonutChartFragmentView;

public class DonutChartFragmentPresenter extends BasePresenter<IDonutChartFragmentView> {


    public DonutChartFragmentPresenter(IDonutChartFragmentView view) {
        attachView(view);
    }

}
