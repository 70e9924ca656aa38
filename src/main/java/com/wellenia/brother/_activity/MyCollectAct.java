/*
 * Lists the news items a user has collected and opens any of them in a web view. initData attaches
 * a NewsAdapter that starts empty and reads the user id from the intent. refreshData posts that
 * id, and handleResult wraps each returned item with its numeric type before replacing the adapter
 * data. The same uid is appended to the detail link when a row is tapped.
 */
package com.wellenia.brother._activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenia.brother.R;
import com.wellenia.brother._adapter.NewsAdapter;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._bean.HomeNewsListBean;
import com.wellenia.brother._bean.NewsBean;
import com.wellenia.brother.activity.WebViewActivity;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.view.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCollectAct extends BaseAct implements View.OnClickListener {

    /**
     * Key for the user id that createArguments writes and initData reads back.
     */
    public static String EXTRA_UID = "bundle_uid";

    public LinearLayout backLayout;
    public TextView titleView;
    public String uid;
    public RecyclerView recyclerView;
    public NewsAdapter newsAdapter;

    public static Bundle createArguments(String uid) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_UID, uid);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_collect;
    }

    @Override
    public void initData() {
        backLayout = findViewById(R.id.ll_backLayout);
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);

        List<NewsBean> newsBeans = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        newsAdapter = new NewsAdapter(newsBeans);
        recyclerView.setAdapter(newsAdapter);
        // The URL is built at tap time, so uid is already set even though initData reads it
        // further down; an item with id 42 and uid 7 gives news_detail.html?zixun=42&uid=7.
        newsAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsBean newsBean = (NewsBean) adapter.getData().get(position);
            String url = "https://app.example/app/qd/news_detail.html?" +
                    "zixun=" + newsBean.getBean().getId() + "&uid=" + uid;
            String title = newsBean.getBean().getTitle();
            L.logError(url);
            openActivity(WebViewActivity.class,WebViewActivity.createBundle("type_customize",url,title));
        });

        titleView.setText("我的收藏");
        backLayout.setOnClickListener(this);

        uid = getIntent().getStringExtra(EXTRA_UID);
    }

    @Override
    public void refreshData() {
        HashMap<String, String> map = new HashMap<>();
        // Only the user id is sent; unlike the message and profile screens, no app credentials or
        // signature go into this map.
        map.put("uid", uid);

        postRequest(context,
                "https://app.example/Index/user_collections.html",
                Utils.buildRequestBody(map),
                new HomeNewsListBean());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleResult(Object data) {
        if (data instanceof HomeNewsListBean) {
            HomeNewsListBean homeNewsListBean = (HomeNewsListBean) data;
            // A non-200 code empties the list instead of keeping earlier rows.
            if (!homeNewsListBean.getCode().equals("200")) {
                newsAdapter.setNewData(null);
                return;
            }

            List<HomeNewsListBean.DataBean.ListBean> beanList = homeNewsListBean.getData().getList();
            List<NewsBean> newsBeans = new ArrayList<>();
            for (HomeNewsListBean.DataBean.ListBean bean : beanList) {
                // The item's type arrives as a string and is parsed to an int for NewsBean, e.g.
                // "2" becomes 2; a non-numeric type makes parseInt throw and stops the whole
                // update.
                int type = Integer.parseInt(bean.getType());
                newsBeans.add(new NewsBean(type, bean));
            }

            newsAdapter.setNewData(newsBeans);
        }
    }

    @Override
    public void handleError(Throwable e) {
        // Checked for null because an error may arrive before initData has created the adapter.
        if (newsAdapter != null) {
            newsAdapter.setNewData(null);
        }
    }

    @Override
    public void releaseResources() {
    }
}
