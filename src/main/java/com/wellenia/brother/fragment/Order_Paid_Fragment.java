/*
 * Shows order goods through an OrderfukuanAdapter and deletes an order when a row is tapped. On an
 * order list, handleData flattens every order into goodsList and attaches or refreshes the
 * adapter. It also installs refresh, load-more and row-click listeners. A row click posts delorder
 * with that row's order id, and the DeleteAddressBean reply returns through handleData. Refresh,
 * load-more and a successful delete set page and call onPageChanged.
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
import com.wellenia.brother.adapter.OrderfukuanAdapter;
import com.wellenia.brother.base.BaseFragment;
import com.wellenia.brother.bean.DeleteAddressBean;
import com.wellenia.brother.bean.OrderListBean;
import com.wellenia.brother.view.JHT_Dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Order_Paid_Fragment extends BaseFragment {
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public OrderfukuanAdapter adapter;
    public List<OrderListBean.Data.OrderList.GoodList> goodsListTemp;
    public List<OrderListBean.Data.OrderList.GoodList> goodsList = new ArrayList<>();
    /**
     * Created in initViews and used to show a delete failure.
     */
    public JHT_Dialog dialog;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
    }

    public int page = 1;

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        dialog = new JHT_Dialog();
    }

    public void onPageChanged(int page) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.orderpaidfragment;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void handleData(final Object data) {
        if (data instanceof OrderListBean) {
            final OrderListBean bean = (OrderListBean) data;
            // equals(200) boxes the literal to an Integer, so only an Integer code of 200 passes.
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
                // The listeners are replaced on every list response and capture that response's
                // data.
                if (adapter == null || recyclerView.getAdapter() != adapter) {
                    adapter = new OrderfukuanAdapter(goodsList, getActivity());
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        refreshLayout.finishRefresh();
                        page = 1;
                        onPageChanged(page);
                        adapter.setData(goodsList);

                    }
                });

                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                        // Uses the count captured with this response. A count of 7 gives 7/5+1 =
                        // 2, so page 2 is the last before no more data is reported.
                        int count = bean.getData().getCount() / 5 + 1;
                        if (page >= count) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                            ++page;
                            onPageChanged(page);
                        }


                    }
                });
                // The row listener is replaced on every list response.
                adapter.setItemClickListener(new OrderfukuanAdapter.ItemClick() {
                    @Override
                    public void  onItemClick(int position) {
                        // position indexes the flattened goodsList, so two goods of one order
                        // yield the same order id.
                        int order_id = goodsList.get(position).getOrder_id();
                        // This local bean shadows the list bean captured by the listeners above.
                        final DeleteAddressBean bean = new DeleteAddressBean();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("orderid", order_id + "");
                        // The order id is sent as a decimal string under "orderid".
                        postQueryWithTokenByAddressUtils(getContext(), "/index/Menber/delorder", map, bean);

                    }
                });

            }
        }
        if (data instanceof DeleteAddressBean) {
            // The same Integer 200 check applies. On success, page resets to 1 and the adapter is
            // handed goodsList again; any other code shows the error dialog.
            if (((DeleteAddressBean) data).getCode().equals(200)) {
                page = 1;
                onPageChanged(page);
                adapter.setData(goodsList);
            } else {
                dialog.showErrorDialog("删除失败", getContext());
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
