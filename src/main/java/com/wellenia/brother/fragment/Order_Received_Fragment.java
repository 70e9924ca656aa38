/*
 * Shows a paged list of goods from orders fetched with status 3, five orders per request, and lets
 * the user confirm receipt of one. initData or loadOrders posts the request through the base
 * class, and the reply comes back through handleData. A list reply appends every goods entry of
 * every order to goodList, which the adapter shows, and it wires the refresh, load-more and
 * item-click handlers. A click posts that item's order id to the receipt endpoint, and its
 * DeleteAddressBean reply either reloads page 1 or shows an error dialog. The shared page field
 * decides which page the next request asks for.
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
import com.wellenia.brother.adapter.OrderShouhuoAdapter;
import com.wellenia.brother.base.BaseFragment;
import com.wellenia.brother.bean.DeleteAddressBean;
import com.wellenia.brother.bean.OrderListBean;
import com.wellenia.brother.view.JHT_Dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Order_Received_Fragment extends BaseFragment {

    public RecyclerView recyclerView;

    public SmartRefreshLayout refreshLayout;
    /**
     * Next page to request, counted from 1; reset to 1 by pull-to-refresh and after a confirmed
     * receipt, and raised by load-more.
     */
    public int page = 1;
    public OrderShouhuoAdapter adapter;
    /**
     * Goods list of the order being copied in handleData; only read during that loop.
     */
    public List<OrderListBean.Data.OrderList.GoodList> goodsListTemp;
    public JHT_Dialog dialog;
    /**
     * Flat list of goods across all loaded orders; the adapter is built on this list, so row
     * positions index into it.
     */
    public List<OrderListBean.Data.OrderList.GoodList> goodList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.orderreceivedfragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void initData() {
        OrderListBean bean = new OrderListBean();
        postWithTokenByAddressUtils(getContext(), "/index/Menber/orderlist?status=3&limit=5&page="+ page, bean);
    }

    @Override
    public void initViews(View view) {
        recyclerView=view.findViewById(R.id.recyclerview);
        refreshLayout=view.findViewById(R.id.refreshLayout);
        dialog=new JHT_Dialog();
    }

    @Override
    public void onFailure(Throwable e) {

    }

    /**
     * Same request as initData but for the given page; used by refresh, load-more and after a
     * receipt confirmation.
     */
    public void loadOrders(int page){
        OrderListBean bean=new OrderListBean();
        postWithTokenByAddressUtils(getContext(), "/index/Menber/orderlist?status=3&limit=5&page="+page,bean);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void handleData(Object response) {
        if (response instanceof OrderListBean){
            OrderListBean orderListBean= (OrderListBean) response;
            if (orderListBean.getCode().equals(200)){

                // Each order holds several goods, and they are flattened so that one row is one
                // goods entry rather than one order.
                List<OrderListBean.Data.OrderList> list=orderListBean.getData().getList();
                Log.i("list_size",""+list.size());

                for (int i=0;i<list.size();i++){
                    goodsListTemp = orderListBean.getData().getList().get(i).getGoodslist();

                    Log.i("list_size",""+goodsListTemp.size());
                    for (int j=0;j<goodsListTemp.size();j++){
                        goodList.add(goodsListTemp.get(j));
                    }
                }

                // Both listeners are rebuilt on every successful list response.
                if (adapter == null || recyclerView.getAdapter() != adapter) {
                    // A new adapter and layout manager are set only when none exists or the
                    // RecyclerView holds another adapter; otherwise the existing adapter, which
                    // wraps goodList, is just told its data changed.
                    adapter=new OrderShouhuoAdapter(goodList,getActivity());

                    LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        // The refresh spinner is closed at once rather than when the new reply
                        // arrives.
                        refreshLayout.finishRefresh();
                        page=1;
                        loadOrders(page);
                        adapter.setData(goodList);
                    }
                });
                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        // 每页5条，据总数推算页数
                        final int pageSize = 5;
                        int resp_count = orderListBean.getData().getCount();
                        // Example: a count of 12 gives 12 / 5 = 2, so pages = 3; at page 3 the
                        // footer shows no more data, while at page 2 it moves to page 3 and
                        // requests it. The count comes from the reply captured when this listener
                        // was set.
                        int quotient = resp_count / pageSize;
                        int pages = quotient + 1;

                        if (page >= pages) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                            page++;
                            loadOrders(page);
                        }
                    }
                });

                adapter.setItemClickListener(new OrderShouhuoAdapter.ItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        // position is used as an index into goodList, so the adapter must be
                        // showing that same list.
                        int orderId=goodList.get(position).getOrder_id();
                        DeleteAddressBean deleteAddressBean=new DeleteAddressBean();
                        Map<String,String> map=new HashMap<>();
                        // The order id is sent as a string map entry, and the reply is typed as
                        // DeleteAddressBean so handleData can tell it apart from a list reply.
                        map.put("orderid",orderId+"");
                        postQueryWithTokenByAddressUtils(getContext(),"/index/Menber/shouhuo",map, deleteAddressBean);
                    }
                });
            }
        }
        if (response instanceof DeleteAddressBean){
            DeleteAddressBean deleteAddressBean= (DeleteAddressBean) response;
            if (deleteAddressBean.getCode().equals(200)){
                // On a successful receipt the list is requested again from its first page.
                page=1;
                loadOrders(page);
                adapter.setData(goodList);
            }else {
                dialog.showErrorDialog("确认收货失败",getContext());
            }
        }

    }


}
