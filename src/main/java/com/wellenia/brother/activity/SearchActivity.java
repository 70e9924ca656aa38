/*
 * Runs a paged keyword search and shows the results in a two-column grid: loadData reads the
 * keyword from the "searchtitle" extra and sends the search for currentPage plus a hot-search
 * request, and handleData appends each page's items to the shared results list. Pull-to-refresh
 * and load-more listeners are set up on each non-empty response; they drive currentPage and call
 * loadPage, and onFailure steps the page back. Leaving through the back key or the channel icon
 * opens FlowActivity with the keyword and closes this screen.
 */
package com.wellenia.brother.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.SpannableString;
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
import com.wellenia.brother.adapter.MyHomePageAdapter;
import com.wellenia.brother.adapter.MySearchAdapter;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.HotSearchBean;
import com.wellenia.brother.bean.SearchBean;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果页面
 */
public class SearchActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public String searchKeyword;
    public SmartRefreshLayout refreshLayout;
    /**
     * 1-based number of the last requested search page; load-more advances it, refresh resets it
     * and a failure steps it back.
     */
    public int currentPage = 1;
    /**
     * Accumulates items across pages; each new adapter is built over this same list, so clearing
     * it empties the grid after notifyDataSetChanged.
     */
    public List<SearchBean.Data.InformationList> results = new ArrayList<>();
    public ImageView channelIcon;
    public LinearLayout emptyLayout;
    /**
     * Null until a hot-search response with code 200 arrives, then 1 if it listed any entries and
     * 2 if it listed none.
     */
    public Integer hotSearchStatus;
    public SpannableString highlightedTitle;
    public LinearLayout titleBar;

    @Override
    public void releaseResources() {

    }

    @Override
    public void onPageResumed() {
        //返回频道
        channelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the keyword back to FlowActivity under "title" and finishes, so the search
                // screen does not stay on the back stack.
                Intent intent = new Intent();
                intent.setClass(SearchActivity.this, FlowActivity.class);
                intent.putExtra("title",searchKeyword);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyLayout = findViewById(R.id.iv_image);
        channelIcon = findViewById(R.id.iv_channel);
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this,titleBar);
    }

    @Override
    public void loadData() {
        searchKeyword = getIntent().getStringExtra("searchtitle");
        //启动搜索
        SearchBean mParam = new SearchBean();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("keyword", searchKeyword);
        // The page number travels in the query string and the keyword in the posted body.
        postMapBody(this,"v1/search/information/list?page=" + currentPage, parameters, mParam);
        //搜索热词信息
        HotSearchBean mHotSearchParam = new HotSearchBean();
        getWithoutTokenWithDialog(this,"v1/search/hot_search/list/10", mHotSearchParam);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() runs first, then FlowActivity is opened with the keyword as its
        // "title" extra and this activity is finished, the same as a tap on the channel icon.
        Intent intent = new Intent();
        intent.setClass(SearchActivity.this, FlowActivity.class);
        intent.putExtra("title",searchKeyword);
        startActivity(intent);
        finish();
    }

    /**
     * Same request as loadData's search but for an explicit page, reusing the keyword read there;
     * the reply also comes back through handleData.
     */
    public void loadPage(int page){
        SearchBean mParam = new SearchBean();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("keyword", searchKeyword);
        postMapBody(this,"v1/search/information/list?page=" + page, parameters, mParam);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void handleData(Object data) {
        if (data instanceof SearchBean) {
            SearchBean searchBean = (SearchBean) data;
            if (searchBean.getCode().equals(200)) {//搜索成功
                // A code-200 response with an empty list shows the empty view and hides the
                // refresh layout, even when earlier pages had results.
                int size = searchBean.getData().getsearch_information_list().size();
                if (size > 0) {
                    // Each non-empty page replaces the layout manager and adapter, rebuilding the
                    // grid over the whole accumulated list.
                    GridLayoutManager layoutManager = new GridLayoutManager(SearchActivity.this, 2);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    List<SearchBean.Data.InformationList> newData = searchBean.getData().getsearch_information_list();
                    for (int i = 0; i < newData.size(); i++) {
                        results.add(newData.get(i));
                    }
                    MySearchAdapter adapter = new MySearchAdapter(results, SearchActivity.this);
                    recyclerView.setAdapter(adapter);

                    //设置刷新
                    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                        @Override
                        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                            refreshlayout.finishRefresh();
                            currentPage = 1;
                            // Resets the page counter, clears the items already held and requests
                            // the first page again.
                            results.clear();
                            adapter.notifyDataSetChanged();
                            loadPage(currentPage);
                        }
                    });
                    //设置加载更多
                    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                            // Compares page numbers from the response that registered this
                            // listener; each non-empty response registers a new one, so the check
                            // uses the latest such page. Example: current_page 1 and last_page 3
                            // set currentPage to 2 and request page 2; current_page 3 and
                            // last_page 3 end loading with no more data.
                            if (searchBean.getData().getCurrent_page()
                                    >=searchBean.getData().getLast_page()) {
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            } else {
                                currentPage++;
                                loadPage(currentPage);
                                refreshlayout.finishLoadMore();
                            }
                        }
                    });

                    //点击监听
                    adapter.setItemClickListener(new MyHomePageAdapter.ItemClick() {
                        @Override
                        public void onItemClick(int position) {
                            // Reads the tapped item before the list is cleared; the id goes out as
                            // a string extra named "information_id".
                            int id = results.get(position).getId();
                            String title = results.get(position).getTitle();
                            Intent intent = new Intent();
                            intent.setClass(SearchActivity.this, ZiXun_XiangqingActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("information_id", "" + id);
                            startActivity(intent);
                            results.clear();
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(SearchActivity.this,"搜索失败");
            }
        }
        if (data instanceof HotSearchBean) {
            HotSearchBean hotSearchBean = (HotSearchBean) data;
            if (hotSearchBean.getCode().equals(200)) {
                if (hotSearchBean.getData().size() > 0) {
                    hotSearchStatus = 1;
                } else {
                    hotSearchStatus = 2;
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        // Steps back the page counter so the next load-more retries the same page, e.g. a failed
        // page 3 leaves currentPage at 2; page 1 is never decremented.
        if (currentPage > 1) {
            currentPage--;
        }
        ToastUtil.showToast(SearchActivity.this,"搜索失败");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }
}
