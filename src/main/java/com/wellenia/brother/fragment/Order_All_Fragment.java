package com.wellenia.brother.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wellenia.brother.R;
import com.wellenia.brother.adapter.OrderAllAdapter;
import com.wellenia.brother.base.BaseFragment;
import com.wellenia.brother.bean.OrderAllBean;
import com.wellenia.brother.bean.OrderListBean;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.view.BottomSpacesItemDecoration;
import com.wellenia.brother.view.JHT_Dialog;
import com.wellenia.brother.view.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全部
 */
public class Order_All_Fragment extends BaseFragment {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public OrderAllAdapter adapter;
    public List<OrderListBean.Data.OrderList.GoodList> goodsListTemp;
    public JHT_Dialog dialog;
    public List<OrderListBean.Data.OrderList.GoodList> goodsList = new ArrayList<>();

    /**
     * No arguments are needed, because this tab always requests all orders.
     */
    public static Order_All_Fragment newInstance() {
        Bundle args = new Bundle();
        Order_All_Fragment fragment = new Order_All_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.orderallfragment;
    }

    @Override
    public void releaseResources() {
    }

    public void onPageChanged(int position) {

    }

    /**
     * Failures are ignored, and the list keeps whatever it showed before.
     */
    @Override
    public void onFailure(Throwable t) {
    }


    @Override
    public void initView() {

    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refreshLayout);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initData() {
        // Falls back to uid "0" when no id is stored in preferences.
        final String uid = (String) SPUtil.get(context,"id", "0");
        final HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        final OrderAllBean bean = new OrderAllBean();
        // The response comes back through handleData as an OrderAllBean.
        postBody(context, "https://shopapp.example/Shop/all_orders.html",Utils.buildRequestBody(map), bean);
    }

    public int page = 1;
    @SuppressLint("WrongConstant")
    @Override
    public void handleData(final Object data) {
        if (data instanceof OrderAllBean) {
            final OrderAllBean bean = (OrderAllBean) data;

            // Only code "200" fills the list. Any other code leaves the view as it was.
            if (bean.getCode().equals("200")) {
                // A new adapter is created for each successful response.
                adapter = new OrderAllAdapter(getActivity(), bean.getData().getList());
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                recyclerView.addItemDecoration(new BottomSpacesItemDecoration(getContext(), 10));


                recyclerView.setAdapter(adapter);

            }

        }

    }
}
