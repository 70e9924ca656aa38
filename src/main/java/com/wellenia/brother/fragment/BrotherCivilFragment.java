/*
 * Pages through help-center entries. initData requests page 1 of v1/help_center/list without a
 * token, and handleData takes the returned Help_Center_Bean, appends its entries to dataList and
 * binds a new OutAdapter over that list. Each non-empty response also attaches the pull-to-refresh
 * and load-more listeners again, so they read the paging fields of the latest such response.
 * Refresh sets page back to 1 and load-more increments it, and both call loadPage, whose results
 * return through handleData too. An empty page shows emptyLayout, and a non-200 code shows a
 * toast.
 */
package com.wellenia.brother.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wellenia.brother.R;
import com.wellenia.brother.adapter.OutAdapter;
import com.wellenia.brother.base.BaseFragment;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.Help_Center_Bean;

import java.util.ArrayList;
import java.util.List;

public class BrotherCivilFragment extends BaseFragment {

    public RecyclerView recyclerView;
    /**
     * Page number last requested: it starts at 1, refresh sets it back to 1, and load-more
     * increments it before requesting.
     */
    public int page = 1;
    public int total;
    public static String caseKey = "case";
    public SmartRefreshLayout refreshLayout;
    public LinearLayout emptyLayout;

    /**
     * Holds entries from every response; handleData only appends to it and nothing here removes
     * entries.
     */
    public List<Help_Center_Bean.Data.Help_center_List> dataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.civilfragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Help_Center_Bean help_center_bean = new Help_Center_Bean();
        // Uses the page field, which is still 1 on the first load.
        BrotherCivilFragment.this.getWithoutToken(getContext(), "v1/help_center/list?page=" + page, help_center_bean);
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        emptyLayout = view.findViewById(R.id.iv_image);
    }

    //加载不同页码数据的方法
    public void loadPage(int page) {
        //业务请求
        Help_Center_Bean help_center_bean = new Help_Center_Bean();
        // The parameter shadows the page field, so the URL carries the caller's value, e.g.
        // loadPage(3) requests v1/help_center/list?page=3.
        BrotherCivilFragment.this.getWithoutToken(getContext(), "v1/help_center/list?page=" + page, help_center_bean);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void handleData(Object obj) {
        if (obj instanceof Help_Center_Bean) {
            Help_Center_Bean response = (Help_Center_Bean) obj;
            // equals(200) boxes 200 to an Integer, so the branch is taken only when getCode()
            // yields an Integer equal to 200.
            if (response.getCode().equals(200)) {
                // A non-empty list hides emptyLayout; an empty one shows it and leaves dataList
                // and the current adapter as they are.
                if (response.getData().getHelp_center_list().size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    List<Help_Center_Bean.Data.Help_center_List> help_center_bean_list = response.getData().getHelp_center_list();
                    for (int j=0;j<help_center_bean_list.size();j++){
                        dataList.add(help_center_bean_list.get(j));
                    }
                    // A new OutAdapter and layout manager are set on every non-empty response,
                    // each over the whole accumulated dataList.
                    final OutAdapter adapter = new OutAdapter(dataList,getContext());
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    recyclerView.setAdapter(adapter);

                    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                        @Override
                        public void onRefresh(@NonNull RefreshLayout refreshLayout2) {
                            //刷新操作
                            refreshLayout2.finishRefresh();
                            page = 1;//页码重置（注意：如果这里不重置，后续加载更多的情况，会从1+1的页码开始加载）
                            loadPage(page);
                            //加载数据
                            adapter.setData(dataList);

                        }
                    });

                    // The listener keeps the response it was attached with, and each non-empty
                    // response attaches it again. E.g. current_page 1 with last_page 3 moves page
                    // to 2 and requests it, while current_page 3 with last_page 3 ends with no
                    // more data.
                    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(@NonNull RefreshLayout refreshLayout3) {
                            //加载更多操作
                            if (response.getData().getCurrent_page() >= response.getData().getLast_page()) {
                                //当前页 大于等于 最后一页
                                //没有更多数据了
                                //调运完成加载动画
                                refreshLayout3.finishLoadMoreWithNoMoreData();
                            } else {
                                //page表示当前页，需要做自增，然后拿着自增累加后的page去加载下一页数据
                                page++;
                                // The request is only sent here, and finishLoadMore runs at once,
                                // before the new page arrives through handleData.
                                loadPage(page);
                                //结束加载动画
                                refreshLayout3.finishLoadMore();

                            }
                        }
                    });
                    // Stops any refresh animation still running once the list has been rebound.
                    refreshLayout.finishRefresh();
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);//显示空布局
                }
            } else {
                // Any code other than 200 leaves the list and the listeners unchanged.
                ToastUtil.showToast(getContext(), "展示失败");
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {

    }

    @Override
    public void releaseResources() {

    }
}
