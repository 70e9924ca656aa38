/*
 * Lists the current user's published moments page by page, with pull-to-refresh, load-more and
 * per-item delete. Each request is sent with a fresh ReleaseBean or DeletePublishBean, and
 * handleData tells the two replies apart by type. The page field is the shared cursor: it starts
 * at 1, is reset to 1 by refresh and after a successful delete, and is raised by load-more. The
 * moments list is handed to the adapter once and then filled or cleared in place.
 */
package com.wellenia.brother.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wellenia.brother.R;
import com.wellenia.brother.adapter.MyReleaseAdapter;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.DeletePublishBean;
import com.wellenia.brother.bean.ReleaseBean;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.util.ArrayList;
import java.util.List;

public class ReleaseActivity extends BaseActivity {
    /**
     * One-based number of the page most recently requested; a value of 1 makes the next successful
     * list response clear moments before appending.
     */
    public int page = 1;
    public RecyclerView recyclerView;
    public ImageView backButton;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout emptyView;
    public MyReleaseAdapter adapter;
    /**
     * This is the same list instance given to MyReleaseAdapter, so clearing or appending here
     * followed by notifyDataSetChanged changes what is shown.
     */
    public List<ReleaseBean.Data.Moments_List> moments = new ArrayList<>();
    public LinearLayout titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.iv_channel);
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.iv_image);
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);


    }

    @Override
    public void loadData() {
        ReleaseBean releaseBean = new ReleaseBean();
        // Requests the page held in the page field, which is 1 on a new screen.
        getWithToken(this, "v1/moments/publish/list?page=" + page, releaseBean);
    }

    @Override
    public void onPageResumed() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(10);
                finish();
            }
        });

    }

    @SuppressLint("WrongConstant")
    @Override
    public void handleData(Object response) {
        if (response instanceof ReleaseBean) {
            ReleaseBean releaseBean = (ReleaseBean) response;
            if (releaseBean.getCode().equals(200)) {
                // a reload from the first page replaces the items already shown
                if (page == 1) {
                    moments.clear();
                }
                // An empty page, whatever its page number, hides the refresh layout and shows the
                // empty view instead.
                if (releaseBean.getData().getMoments_list().size() > 0) {

                    // The layout manager and adapter are built once; the listeners are rebuilt on
                    // every non-empty response. Because of this, the listeners always capture the
                    // releaseBean of the latest non-empty page.
                    if (adapter == null) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        //给RecyclerView设置布局管理器
                        recyclerView.setLayoutManager(layoutManager);
                    }
                    // Items are appended in server order, so after page 1 with 10 items and page 2
                    // with 5 items, moments holds all 15 in that order.
                    for (int i = 0; i < releaseBean.getData().getMoments_list().size(); i++) {
                        moments.add(releaseBean.getData().getMoments_list().get(i));
                    }
                    if (adapter == null) {
                        adapter = new MyReleaseAdapter(moments, this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                        @Override
                        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                            refreshlayout.finishRefresh();
                            page = 1;
                            loadPage(page);
                            adapter.replaceData(moments);
                        }
                    });

                    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {


                            // Worked case: with current_page 2 and last_page 3, page becomes 3 and
                            // page 3 is requested; if that reply is non-empty, the new listener
                            // sees 3 >= 3 and reports no more data.
                            if (releaseBean.getData().getCurrent_page() >= releaseBean.getData().getLast_page()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                page++;
                                loadPage(page);
                                refreshLayout.finishLoadMore();
                            }
                        }
                    });
                    adapter.setItemClickListener(new MyReleaseAdapter.ItemClick() {
                        @Override
                        public void onItemDelete(final int position) {
                            // The position indexes moments, which the adapter was built on, so the
                            // id belongs to the tapped row.
                            int id = moments.get(position).getId();
                            DeletePublishBean deletePublishBean = new DeletePublishBean();
                            getWithLoginCheck(ReleaseActivity.this, "v1/moments/publish/" + id, deletePublishBean);
                        }
                    });
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }

            }
        }
        if (response instanceof DeletePublishBean) {
            DeletePublishBean deletePublishBean = (DeletePublishBean) response;
            if (deletePublishBean.getCode().equals(200)) {
                // After a delete succeeds the list is rebuilt from page 1, so any pages loaded
                // beyond the first have to be loaded again.
                page = 1;
                loadPage(page);
                adapter.replaceData(moments);
            } else {
                // A non-200 delete reply only shows a toast and leaves the list as it was.
                ToastUtil.showToast(this, "删除失败");
            }
        }
    }


    @Override
    public void onFailure(Throwable error) {

    }

    @Override
    public void releaseResources() {

    }

    /**
     * The parameter shadows the page field; callers pass the field after updating it.
     */
    public void loadPage(int page) {
        ReleaseBean releaseBean = new ReleaseBean();
        getWithToken(this, "v1/moments/publish/list?page=" + page, releaseBean);
    }

    @Override
    public void onBackPressed() {
        // Result code 10 is set before super.onBackPressed finishes the screen so the caller
        // receives it.
        setResult(10);
        super.onBackPressed();
        finish();
    }


}
