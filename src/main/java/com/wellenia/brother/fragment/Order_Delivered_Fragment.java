/*
 * Shows the goods of status-2 orders from the token-authenticated orderlist endpoint, five orders
 * per page. initData and loadPage post the same query for a page number. handleData flattens each
 * order's goods into the shared goodsList and shows them through one adapter. It also re-installs
 * the refresh and load-more listeners that set page and call loadPage.
 */
package com.wellenia.brother.fragment;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wellenia.brother.R;
import com.wellenia.brother.adapter.OrderfahuoAdapter;
import com.wellenia.brother.base.BaseFragment;
import com.wellenia.brother.bean.OrderListBean;

import java.util.ArrayList;
import java.util.List;

public class Order_Delivered_Fragment extends BaseFragment{
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public OrderfahuoAdapter adapter;
    public List<OrderListBean.Data.OrderList.GoodList> goodsListTemp;
    /**
     * handleData only appends to this list; no code in this class clears it, so every page
     * received adds its goods here.
     */
    public List<OrderListBean.Data.OrderList.GoodList> goodsList = new ArrayList<>();

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        OrderListBean orderListBean = new OrderListBean();
        // Uses the page field, which is 1 unless a listener has changed it.
        postWithTokenByAddressUtils(getContext(), "/index/Menber/orderlist?status=2&limit=5&page=" + page, orderListBean);
    }

    public int page = 1;

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refreshLayout);
    }
    //加载数据
    public void loadPage(int page) {
        OrderListBean orderListBean = new OrderListBean();
        postWithTokenByAddressUtils(getContext(), "/index/Menber/orderlist?status=2&limit=5&page=" + page, orderListBean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.orderdeliveredfragment;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void handleData(final Object data) {


            if (data instanceof OrderListBean) {
                final OrderListBean bean = (OrderListBean) data;
                // equals(200) boxes the literal to an Integer, so this branch runs only when
                // getCode returns an Integer equal to 200.
                if (bean.getCode().equals(200)) {
                    java.util.List<OrderListBean.Data.OrderList> list = bean.getData().getList();
                    Log.i("list_size", "" + list.size());
                    //遍历订单列表
                    for (int i = 0; i < list.size(); i++) {
                        goodsListTemp = bean.getData().getList().get(i).getGoodslist();
                        Log.i("list_size", "" + goodsListTemp.size());
                        //取出订单列表里的商品列表
                        for (int j = 0; j < goodsListTemp.size(); j++) {
                            //加入到商品列表里
                            goodsList.add(goodsListTemp.get(j));
                        }
                    }
                    // Both listeners are replaced on every response. The listeners
                    // capture this response's data.
                    if (adapter == null || recyclerView.getAdapter() != adapter) {
                        adapter = new OrderfahuoAdapter(goodsList, getActivity());
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                        @Override
                        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                            // finishRefresh runs before the request is sent; the new page arrives
                            // later through handleData.
                            refreshLayout.finishRefresh();
                            page = 1;
                            loadPage(page);
                            adapter.setData(goodsList);

                        }
                    });

                    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                            // Uses the count from the response that installed this listener. A
                            // count of 12 gives 12/5+1 = 3, so pages up to 3 load and the next
                            // pull reports no more data; a count of 10 also gives 3.
                            int count = bean.getData().getCount() / 5 + 1;
                            if (page >= count) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                                ++page;
                                loadPage(page);
                            }


                        }
                    });

                }
            }




    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onFailure(Throwable t) {
    }
}
