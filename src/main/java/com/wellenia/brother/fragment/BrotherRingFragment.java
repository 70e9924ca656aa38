/*
 * Hosts two pages, BrotherRing_AllFragment and BrotherRing_ErShouFragment, in a ViewPager linked
 * to a TabLayout. initView needs initViews to have run first, because it uses the two views that
 * initViews looks up. The pager adapter gets the child fragment manager, the pages and the titles,
 * with matching indexes.
 */
package com.wellenia.brother.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.wellenia.brother.R;
import com.wellenia.brother.adapter.MyAdapter;
import com.wellenia.brother.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BrotherRingFragment extends BaseFragment {
    public List<Fragment> fragments;
    /**
     * Tab titles; index 0 labels the first page added in initView and index 1 labels the second.
     */
    public String[] titles = {"全部","二手"};

    public TabLayout tabLayout;
    public ViewPager viewPager;


    @Override
    public int getLayoutId() {
        return R.layout.brotherringfragment;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void initView() {
        // The TabLayout is linked before the adapter is set, and it builds its tabs from the
        // adapter's titles once the adapter is attached.
        tabLayout.setupWithViewPager(viewPager);
        fragments = new ArrayList<Fragment>();
        fragments.add(new BrotherRing_AllFragment());
        fragments.add(new BrotherRing_ErShouFragment());
        // The child fragment manager ties the two pages to this fragment's lifecycle.
        MyAdapter pagerAdapter = new MyAdapter(getChildFragmentManager(),fragments,titles);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews(View view) {
        tabLayout = view.findViewById(R.id.table);
        viewPager = view.findViewById(R.id.fragment1_viewpager);
    }

    @Override
    public void handleData(Object obj) {
    }

    @Override
    public void onFailure(Throwable error) {

    }

    @Override
    public void releaseResources() {
    }
}
