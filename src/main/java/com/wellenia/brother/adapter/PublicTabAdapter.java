/*
 * Supplies a ViewPager with one page per fragment in the given list, titling each page from a
 * parallel list of strings.
 */
package com.wellenia.brother.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PublicTabAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public List<String> titles;

    public PublicTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The number of pages comes only from the fragment list, not from the titles.
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        // The modulo makes titles repeat when there are fewer titles than fragments. For example,
        // with 3 titles, page 4 gets titles.get(1). An empty titles list makes the modulo throw
        // ArithmeticException.
        return titles.get(position%titles.size());
    }
}
