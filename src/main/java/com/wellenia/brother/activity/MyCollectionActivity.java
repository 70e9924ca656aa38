/*
 * Shows the user's collected items in a two-column grid with pull-to-refresh and load-more.
 * Requests go out through `getWithToken` with a page number, and each response arrives in
 * `handleData`. `handleData` appends the items to `collectList`, builds a new adapter and
 * re-registers the refresh, load-more and click listeners. Tapping an item opens its detail screen
 * by information id, and both back paths return result code 10.
 */
package com.wellenia.brother.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wellenia.brother.R;
import com.wellenia.brother.adapter.MyCollectUserAdapter;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.CollectUserBean;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity {

    /**
     * Page numbers start at 1. Refresh resets the page to 1, and load-more increments it before
     * requesting.
     */
    public int page = 1;
    public ImageView backButton;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout, titleBar;
    /**
     * Grows with every successful non-empty response. It is cleared only after an item is opened.
     */
    public List<CollectUserBean.Data.Collect_List> collectList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collection;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.iv_channel);
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyLayout = findViewById(R.id.iv_image);
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
    }

    @Override
    public void onPageResumed() {

        // The back icon returns the same result code as the hardware back key in `onBackPressed`.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(10);
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        CollectUserBean collectUserBean = new CollectUserBean();
        // Requests the page held in the `page` field; `loadPage` takes the number as a parameter
        // instead.
        getWithToken(MyCollectionActivity.this, "v1/collect/user/list?page=" + page, collectUserBean);
    }

    @Override
    public void onBackPressed() {
        setResult(10);
        super.onBackPressed();
        finish();
    }

    public void loadPage(int page) {
        CollectUserBean collectUserBean = new CollectUserBean();
        getWithToken(MyCollectionActivity.this, "v1/collect/user/list?page=" + page, collectUserBean);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void handleData(Object data) {
        // Only responses with code 200 are handled. Any other code, or any other data type, leaves
        // the screen as it is.
        if (data instanceof CollectUserBean) {
            CollectUserBean bean = (CollectUserBean) data;
            if (bean.getCode().equals(200)) {
                // A response with zero items, including a later page from load-more, shows the
                // empty layout and hides the refresh container.
                if (bean.getData().getCollect_list().size() > 0) {
                    // `GridLayoutManager` extends `LinearLayoutManager`, so the vertical
                    // orientation applies to a grid of two columns.
                    LinearLayoutManager manager = new GridLayoutManager(this, 2);
                    manager.setOrientation(RecyclerView.VERTICAL);
                    recyclerView.setLayoutManager(manager);

                    for (int i = 0; i < bean.getData().getCollect_list().size(); i++) {
                        collectList.add(bean.getData().getCollect_list().get(i));
                    }
                    // A new adapter is built over the same shared list on each response, so the
                    // grid shows everything accumulated so far.
                    MyCollectUserAdapter adapter = new MyCollectUserAdapter(collectList, MyCollectionActivity.this);
                    recyclerView.setAdapter(adapter);

                    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                        @Override
                        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                            // The spinner is stopped at once. The request for page 1 returns later
                            // through `handleData`, and `setData` receives the list as it stands
                            // now.
                            refreshLayout.finishRefresh();
                            page = 1;
                            MyCollectionActivity.this.loadPage(page);
                            adapter.setData(collectList);
                        }
                    });

                    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                            // Compares pages from the response that registered this listener. For
                            // example, current 2 and last 2 ends load-more, while current 1 and
                            // last 3 moves `page` to 2 and requests it.
                            if (bean.getData().getCurrent_page() >= bean.getData().getLast_page()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                page++;
                                MyCollectionActivity.this.loadPage(page);
                                refreshLayout.finishLoadMore();
                            }
                        }
                    });

                    adapter.setItemClickListener(new MyCollectUserAdapter.ItemClick() {
                        @Override
                        public void onItemClick(int position) {

                            // Rapid repeat taps only show a toast instead of opening the detail
                            // screen twice.
                            if (Utils.isFastClick()) {
                                ToastUtil.showToast(MyCollectionActivity.this, "请不要重复点击");
                            } else {
                                int informationId = collectList.get(position).getInformation_id();
                                Intent intent = new Intent();
                                intent.setClass(MyCollectionActivity.this,
                                        ZiXun_XiangqingActivity.class);
                                intent.putExtra("information_id", "" + informationId);
                                startActivity(intent);
                                // Emptying the list after leaving means a later response starts a
                                // fresh list rather than adding to the old items.
                                collectList.clear();
                            }
                        }
                    });

                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void releaseResources() {

    }
}
