/*
 * Shows a two-tab screen, "最新" and "热门", whose pages are swiped in a ViewPager linked to a
 * TabLayout. Each page is a separate BroCircleFra made by the same no-argument factory, and the
 * data and lifecycle hooks are left empty.
 */
package com.wellenia.brother.activity;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.wellenia.brother.R;
import com.wellenia.brother.adapter.PublicTabAdapter;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.fragment.BroCircleFra;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.util.ArrayList;
import java.util.List;

public class BroCircleAct extends BaseActivity {

    public LinearLayout titleBar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List<String> titles;
    public List<Fragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.act_bro_circle;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // The titles and fragments lists are index-aligned and passed together to the adapter, so
        // adding a page means adding to both.
        titles = new ArrayList<>();
        titles.add("最新");
        titles.add("热门");

        fragments = new ArrayList<>();
        fragments.add(BroCircleFra.newInstance());
        fragments.add(BroCircleFra.newInstance());

        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));

        PublicTabAdapter adapter = new PublicTabAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // setupWithViewPager clears the tabs added above, rebuilds them from the adapter, and
        // keeps tab selection and page swipes in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void handleData(Object object) {

    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void releaseResources() {

    }
}
