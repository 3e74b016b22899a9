/*
 * Maps pager positions to new fragment instances. FragmentPagerAdapter calls getItem only when a
 * page's fragment is not already attached, and keeps the fragment afterwards.
 */
package com.file.explorer.manager.documents.apps.locker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.file.explorer.manager.documents.apps.locker.fragment.ExplorerFragment;
import com.file.explorer.manager.documents.apps.locker.fragment.HomeFragment;

/**
 * The pages of the main screen: Home at 0, Explorer at 1. The page count is the tab count.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private int numOfTabs;

    public FragmentAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.numOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 give a fragment; any other position gives null. numOfTabs
        // therefore must not exceed 2.
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new ExplorerFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // The page count is whatever the caller passed, not the number of cases above.
        return numOfTabs;
    }
}
