/*
 * Shows a two-column grid of information items for one category whose id is fixed in the request
 * path. initData and loadPage request the page held in the page field, and handleData either
 * replaces or extends infos depending on that page. The first adapter created is attached and then
 * reused over the same list. Pull-to-refresh resets page to 1 and load-more increments it.
 * onFailure rolls back a failed load-more and shows the empty image when nothing has been loaded.
 */
package com.wellenia.brother.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wellenia.brother.R;
import com.wellenia.brother.activity.ZiXun_XiangqingActivity;
import com.wellenia.brother.adapter.MyHomePageAdapter;
import com.wellenia.brother.base.BaseFragment;
import com.wellenia.brother.bean.InformatBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CivilFragment extends BaseFragment {

    private ImageView emptyImage;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Current page. Refresh sets it to 1, load-more increments it before requesting, and onFailure
     * steps it back after a failed later page.
     */
    private int page = 1;
    /**
     * Backing list shared with the adapter; click positions index into it.
     */
    private List<InformatBean.Data.InformationList> infos = new ArrayList<>();

    // 获取资讯列表数据
    @Override
    public void initData() {
        InformatBean informatBean = new InformatBean();
        // The category id is fixed in the path, the same as in loadPage.
        getWithoutToken(getContext(), "v1/information/list/226?page=" + page, informatBean);
    }

    @Override
    public void releaseResources() {
        EventBus.getDefault().unregister(getActivity());
    }

    @Override
    @SuppressLint("WrongConstant")
    public void handleData(Object o) {
        if (o instanceof InformatBean) {
            InformatBean informatBean = (InformatBean) o;
            if (informatBean.getCode().equals(200)){
                if (informatBean.getData().getInformation_list().size() > 0) {
                    if (recyclerView.getLayoutManager() == null) {
                        // GridLayoutManager extends LinearLayoutManager, which is why the declared
                        // type works here; the grid has two spans.
                        LinearLayoutManager manager = new GridLayoutManager(getContext(), 2);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(manager);
                    }
                    // Page 1 replaces the list so a refresh does not duplicate rows, while later
                    // pages append.
                    if (page == 1) {
                        infos.clear();
                    }
                    for (int i = 0; i < informatBean.getData().getInformation_list().size(); i++) {
                        infos.add(informatBean.getData().getInformation_list().get(i));
                    }
                    // The attached adapter is reused because it wraps the same infos instance; a
                    // new one is built only when none is attached.
                    MyHomePageAdapter myHomePageAdapter = recyclerView.getAdapter() instanceof MyHomePageAdapter
                            ? (MyHomePageAdapter) recyclerView.getAdapter() : new MyHomePageAdapter(infos, getContext());

                    // 下拉刷新
                    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                        @Override
                        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                            // The refresh indicator closes before the page-1 request returns.
                            refreshLayout.finishRefresh();
                            page = 1;
                            loadPage();
                        }
                    });
                    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                            // Uses the paging fields of the response that installed this listener,
                            // which is replaced by every non-empty page.
                            if (informatBean.getData().getCurrent_page() >= informatBean.getData().getLast_page()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                // page moves ahead before the request is sent, and onFailure
                                // undoes this if the request fails.
                                page++;
                                loadPage();
                                refreshLayout.finishLoadMore();
                                myHomePageAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    // Attaches the adapter the first time; after that, only notifies it that the
                    // list changed.
                    if (recyclerView.getAdapter() != myHomePageAdapter) {
                        recyclerView.setAdapter(myHomePageAdapter);
                    } else {
                        myHomePageAdapter.notifyDataSetChanged();
                    }
                    myHomePageAdapter.setItemClickListener(new MyHomePageAdapter.ItemClick() {
                        @Override
                        public void onItemClick(int position) {
                            // Only the id is passed to the details screen, with no title extra.
                            int information_id = infos.get(position).getInformation_id();
                            Intent intent = new Intent();
                            intent.setClass(getContext(), ZiXun_XiangqingActivity.class);
                            intent.putExtra("information_id", information_id + "");
                            startActivity(intent);
                        }
                    });
                } else {
                    // 没有数据时显示空状态图片
                    emptyImage.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // A failed later page is retried on the next load-more. For example, a failed page 3 drops
        // page back to 2, so load-more asks for 3 again. Page never goes below 1.
        if (page > 1) {
            page--;
        }
        // The empty image replaces the list only when nothing has loaded, so a failed later page
        // keeps the rows already shown.
        if (infos.isEmpty()) {
            emptyImage.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        emptyImage = rootView.findViewById(R.id.iv_image);

    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.cifragment;
    }

    /**
     * Reads the page field rather than taking a parameter, so callers set page first.
     */
    public void loadPage() {
        InformatBean informatBean = new InformatBean();
        getWithoutToken(getContext(), "v1/information/list/226?page=" + page, informatBean);
    }
}
