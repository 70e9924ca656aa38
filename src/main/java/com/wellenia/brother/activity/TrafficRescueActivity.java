/*
 * Rescue information screen. loadData fires two requests, a POST for detail content with id 4 and
 * a GET with token for an area list, and each response arrives through handleData, which tells
 * them apart by bean type. The detail HTML is rewritten to use absolute image paths and rendered
 * into contentText with RichText. The area list becomes one TrafficRescueFragment per area, shown
 * in a ViewPager with tabs. The two responses update separate views, so the order in which they
 * arrive does not matter.
 */
package com.wellenia.brother.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.bean.AreaBean;
import com.wellenia.brother.bean.HomeTypeDetailsBean;
import com.wellenia.brother.fragment.TrafficRescueFragment;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.Utils;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrafficRescueActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout titleBar, backLayout;
    public TextView title;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView imageView;
    public TextView contentText;

    /**
     * Only the back row registers this activity as its listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case  R.id.ll_backLayout:
                finish();
                break;
        }
    }

    @Override
    public void handleData(Object obj) {

        if (obj instanceof HomeTypeDetailsBean) {
            HomeTypeDetailsBean mBean = (HomeTypeDetailsBean) obj;
            // The response code is compared as the string 200. Any other code leaves the views
            // unchanged.
            if (mBean.getCode().equals("200")) {
                HomeTypeDetailsBean.DataBean.ListBean mData = mBean.getData().getList();
                if (mData.getContent() != null) {
                    String htmlString = mData.getContent();
                    // Root-relative image sources become absolute against the backend host. For
                    // example, src="/img/a.png" becomes the host followed by img/a.png, and other
                    // src values are left alone. The pattern contains no regex metacharacters, so
                    // replaceAll matches it literally.
                    String replacedString = htmlString.replaceAll("src=\"/", "src=\"" + "https://backend.service.example/");
                    RichText.from(replacedString)
                            .into(contentText);
                }
            }
        }

        if (obj instanceof AreaBean) {
            AreaBean mBean = (AreaBean) obj;
            if (mBean.getCode().equals("200")) {
                List<AreaBean.DataBean> list = mBean.getData();
                List<Fragment> fragments = new ArrayList<>();
                // titles is sized to the list and filled at the same index as fragments, so
                // getPageTitle(i) names the page that getItem(i) returns. An empty list gives zero
                // pages and zero tabs.
                String [] titles = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {

                    // Each fragment receives only its area id, through newInstance.
                    fragments.add(TrafficRescueFragment.newInstance(list.get(i).getId()));
                    titles[i] = list.get(i).getTitle();
                }

                FPAdapter fpAdapter = new  FPAdapter(getSupportFragmentManager(), fragments, titles);

                viewPager.setAdapter(fpAdapter);
                // setupWithViewPager builds the tabs from the adapter's page titles, so it has to
                // come after setAdapter.
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_card;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
        backLayout = findViewById(R.id.ll_backLayout);
        title = findViewById(R.id.tv_title);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        imageView = findViewById(R.id.iv_image);
        contentText = findViewById(R.id.tv_content);
        title.setText("交通救援");
        backLayout.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        HashMap<String,String> map = new HashMap<>();
        map.put("id","4");
        // Both requests pass a bean instance of the expected response type. handleData later tells
        // the responses apart by that type.
        postMapBody(context, "https://backend.service.example/Index/index_top_detailss.html", Utils.buildParams(map),new HomeTypeDetailsBean());
        getWithToken(context,"https://backend.service.example/Index/rescues.html",new AreaBean());
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void releaseResources() {
    }

    /**
     * Pager adapter. getCount follows the fragment list, so the titles array must be at least as
     * long.
     */
    class FPAdapter extends FragmentPagerAdapter {
        /**
         * Holds the lists passed to the constructor. getCount, getItem and getPageTitle read these
         * fields on every call.
         */
        public List<Fragment> fragments;
        public String [] titles;
        public FPAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, String [] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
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
            return titles[position];
        }

    }

}
