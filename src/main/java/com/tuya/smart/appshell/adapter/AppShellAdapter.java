/*
 * Backs a pager with a list of fragments that only grows: addFragments appends and notifies the
 * pager, and position and count come straight from that list.
 */
package com.tuya.smart.appshell.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the multi-page shell, one fragment a tab.
 */
public class AppShellAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public AppShellAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragments(List<Fragment> list) {
        fragments.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changing it directly skips notifyDataSetChanged().
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
