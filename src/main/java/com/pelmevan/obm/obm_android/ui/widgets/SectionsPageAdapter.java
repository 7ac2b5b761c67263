/*
 * Keeps each page's fragment and tab title at the same index of two lists that the pager reads by
 * position.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over the fragments added with addFragment, in order; each tab shows its title.
 */
public class SectionsPageAdapter extends FragmentPagerAdapter {

    /**
     * Only addFragment adds to these lists, and it adds one entry to each, so they stay the same
     * length. getCount reads fragmentList alone, and getPageTitle indexes titleList by the same
     * position.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    public SectionsPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
