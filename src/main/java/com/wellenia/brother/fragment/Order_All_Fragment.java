/*
 * Shows every order of the stored user and handles detail, cancel, pay and confirm-receipt taps on
 * its rows. initData posts the all-orders request with the uid. handleData receives each parsed
 * reply. A "200" order list gets a fresh adapter and click listener. A successful cancel or
 * receipt calls initData again. A pay reply's WeChat parameters go out through the
 * application-wide WeChat API.
 */
package com.wellenia.brother.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mylhyl.circledialog.CircleDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellenia.brother.R;
import com.wellenia.brother._activity.OrderDetailsActivity;
import com.wellenia.brother.adapter.OrderAllAdapter;
import com.wellenia.brother.application.MyApplication;
import com.wellenia.brother.base.BaseFragment;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.OrderAllBean;
import com.wellenia.brother.bean.OrderListBean;
import com.wellenia.brother.bean.ResponseBean;
import com.wellenia.brother.bean.ResponsePayBean;
import com.wellenia.brother.bean.WxPayBean;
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
        // Falls back to "0" when no id is stored.
        final String uid = (String) SPUtil.get(context,"id", "0");
        final HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        final OrderAllBean bean = new OrderAllBean();
        postBody(context, "https://shopapp.example/Shop/all_orders.html",Utils.buildRequestBody(map), bean);
    }

    public int page = 1;
    @SuppressLint("WrongConstant")
    @Override
    public void handleData(final Object data) {
        if (data instanceof OrderAllBean) {
            final OrderAllBean bean = (OrderAllBean) data;

            if (bean.getCode().equals("200")) {
                adapter = new OrderAllAdapter(getActivity(), bean.getData().getList());
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                recyclerView.addItemDecoration(new BottomSpacesItemDecoration(getContext(), 10));


                recyclerView.setAdapter(adapter);

                // 行与取消、付款、确认收货按钮, 同 OrderFragment
                adapter.setOnItemClickListener((view, position) -> {
                    final OrderAllBean.DataBean.ListBean listBean = bean.getData().getList().get(position);
                    final HashMap<String, String> map = new HashMap<>();
                    map.put("one_id", listBean.getOne_id());
                    switch (view.getId()) {
                        case R.id.rl_order:
                            // TextUtils.isEmpty covers both null and "", so a row without two_id
                            // does not open details.
                            if (!TextUtils.isEmpty(listBean.getTwo_id())) {
                                openActivity(OrderDetailsActivity.class, OrderDetailsActivity.newBundle(listBean.getTwo_id()));
                            }
                            break;
                        case R.id.tv_cancelOrder:
                            // The cancel request is sent only when the positive button is pressed.
                            new CircleDialog.Builder().setText("是否取消订单").setPositive("确定", v -> postBody(context, "https://shopapp.example/Shop/cancel_orders.html", Utils.buildRequestBody(map), new ResponseBean())).setNegative("取消", v -> {
                            }).setWidth(.8f).show(getFragmentManager());
                            break;
                        case R.id.tv_pay:
                            postBody(context, "https://shopapp.example/Shop/pay_immediatelys.html", Utils.buildRequestBody(map), new ResponsePayBean());
                            break;
                        case R.id.tv_receipt:
                            final HashMap<String, String> receiptParams = new HashMap<>();
                            // Confirm-receipt sends the row's id, not one_id.
                            receiptParams.put("id", listBean.getId());
                            new CircleDialog.Builder().setText("是否确认收货").setPositive("确定", v -> postBody(context, "https://shopapp.example/Order/confirm_receipts.html", Utils.buildRequestBody(receiptParams), new ResponseBean())).setNegative("取消", v -> {
                            }).setWidth(.8f).show(getFragmentManager());
                            break;
                    }
                });
            }

        }
        // 取消或确认收货成功: 重新载入全部订单
        if (data instanceof ResponseBean && ((ResponseBean) data).getCode().equals("200")) {
            // initData rebuilds the request from the stored uid, and the reply replaces the
            // adapter.
            initData();
        }
        // 付款: 微信支付参数交给微信; 支付宝的回答 OrderFragment 也只看是否安装
        if (data instanceof ResponsePayBean && ((ResponsePayBean) data).getCode().equals("200")) {
            Object payData = ((ResponsePayBean) data).getData();
            // A String is only checked for an Alipay payload, and a toast shows when Alipay is
            // missing; nothing else happens with it.
            if (payData instanceof String) {
                if (((String) payData).contains("alipay_sdk") && !Utils.isAlipayInstalled(context)) {
                    ToastUtil.showToast(context, "请安装最新版支付宝！");
                }
            } else if (payData != null) {
                if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    ToastUtil.showToast(context, "请安装最新版微信");
                } else {
                    // Round-trips whatever Gson parsed into data through a JsonElement so its
                    // fields map onto WxPayBean.
                    WxPayBean wxPayBean = new Gson().fromJson(new Gson().toJsonTree(payData), WxPayBean.class);
                    PayReq req = wxPayBean.toPayReq();
                    // Uses the API object held by MyApplication; no registration happens here.
                    MyApplication.getWxApi().sendReq(req);
                }
            }
        }

    }
}
