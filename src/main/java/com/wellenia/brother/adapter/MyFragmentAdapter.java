/*
 * Serves a fixed list of fragments as ViewPager pages, with each tab title taken from the category
 * at the same position. Page count comes from the fragment list alone, so the category data must
 * list titles in the same order and have at least as many entries.
 */
package com.wellenia.brother.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.wellenia.brother.bean.CategoryBean;

import java.util.List;

public class MyFragmentAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;
    public CategoryBean categories;
    public MyFragmentAdapter.ItemClick itemClickListener;


    public MyFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, CategoryBean categories) {
        super(fm);
        this.fragments = fragments;
        this.categories = categories;
    }

    public void setItemClickListener(MyFragmentAdapter.ItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public int getCount() {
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
        // Reads by the same index as the fragment list; a shorter category list makes get throw
        // for the later pages.
        return categories.getData().get(position).getCategory_name();
    }

    /**
     * Returns the same fragment getItem gives for this position.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public interface ItemClick {
        void onItemClick(int position);
    }
}
