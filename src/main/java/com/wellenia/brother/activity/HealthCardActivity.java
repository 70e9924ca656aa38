/*
 * Health-certificate screen built on BaseActivity's hooks: initView binds the views and sets the
 * title, loadData sends two requests, and handleData receives each parsed response by its bean
 * type. A POST with id 8 returns HTML that is rendered into contentView. A GET returns a list of
 * areas, and each area becomes a HealthCardFragment page with its title as a tab. The two
 * responses update separate views, so the order in which they arrive does not matter.
 */
package com.wellenia.brother.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.bean.AreaBean;
import com.wellenia.brother.bean.HomeTypeDetailsBean;
import com.wellenia.brother.fragment.HealthCardFragment;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.Utils;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthCardActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout        titleBar;
    public LinearLayout backLayout;
    public TextView    titleView;


    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView imageView;
    public TextView    contentView;

     /**
      * Pager over a prebuilt fragment list. The titles must be parallel to the fragments, because
      * getPageTitle indexes them by the same position: for example, position 2 shows
      * fragments.get(2) under titles[2].
      */
     class FPAdapter extends FragmentPagerAdapter
    {
        public List<Fragment> fragments;
        public String[] titles;
        public FPAdapter(FragmentManager fm, List<Fragment> fragments,String[] titles) {
            super(fm);
            this.fragments=fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(HealthCardActivity.this, titleBar);
        backLayout = findViewById(R.id.ll_backLayout);
        titleView = findViewById(R.id.tv_title);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        imageView = findViewById(R.id.iv_image);
        contentView = findViewById(R.id.tv_content);

        titleView.setText("健康证");
        backLayout.setOnClickListener(this);

    }


    @Override
    public void loadData() {
        String HEALTHYS_LIST = "https://app-server.example/Index/healthys.html";
        String HOMETYPEDETAILS_LIST = "https://app-server.example/Index/index_top_detailss.html";

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", "8");
        // The id parameter is encoded by Utils.buildParams and posted for the detail content, and
        // the area list is then fetched with the loading-dialog variant.
        postMapBody(context, HOMETYPEDETAILS_LIST, Utils.buildParams(paramsMap), new HomeTypeDetailsBean());
        getWithoutTokenWithDialog(context,HEALTHYS_LIST,new AreaBean());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_backLayout) {
            finish();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {

    }

    @Override
    public void handleData(Object o) {
        if (o instanceof HomeTypeDetailsBean) {
            HomeTypeDetailsBean homeTypeDetailsBean = (HomeTypeDetailsBean) o;
            if (homeTypeDetailsBean.getCode().equals("200")) {
                HomeTypeDetailsBean.DataBean dataBean     = homeTypeDetailsBean.getData();
                HomeTypeDetailsBean.DataBean.ListBean listBean = dataBean.getList();
                if (listBean.getContent() != null) {
                    String content = listBean.getContent();
                    String contentText = content.replaceAll("src=\"/", "src=\"" + "https://app-server.example/");
                    RichText.from(contentText).into(contentView);
                }

            }
        }
        if (o instanceof AreaBean) {
            AreaBean bean = (AreaBean) o;
            if (bean.getCode().equals("200")) {
                List<AreaBean.DataBean> areaDataList = bean.getData();
                List<Fragment>fragments =new ArrayList<>();

                // One fragment and one title per area, filled in the same loop so index i matches
                // in both; an empty area list gives a pager with no pages.
                String [] titles = new String[areaDataList.size()];

                for (int i = 0;i<areaDataList.size();i++){

                    fragments.add(HealthCardFragment.newInstance(areaDataList.get(i).getId()));
                    titles[i] = areaDataList.get(i).getTitle();
                }

                FPAdapter fAdapter = new FPAdapter(getSupportFragmentManager(),fragments,titles);
                viewPager.setAdapter(fAdapter);
                // setupWithViewPager builds the tabs from the adapter's getPageTitle, so it has to
                // run after setAdapter.
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_card;
    }

    @Override
    public void onPageResumed() {

    }
}
