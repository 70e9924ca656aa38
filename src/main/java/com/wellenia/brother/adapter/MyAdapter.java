/*
 * Pages through a fixed list of fragments, with each tab title taken from a parallel array by the
 * same index. The titles array must have at least as many entries as the fragment list, or
 * getPageTitle throws.
 */
package com.wellenia.brother.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public String[] titles;

    public MyAdapter(FragmentManager fm, List<Fragment> fragments,String[] titles) {
        super(fm);
        this.fragments=fragments;
        this.titles=titles; }
    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, not from the titles array.
        return fragments.size();
    }
    @Override
            public Fragment getItem(int position) {
    // Returns the stored instance, so every page position maps to one fixed fragment object.
    return fragments.get(position);
            }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
