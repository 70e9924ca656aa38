/*
 * Shows one order list picked by a status code, and handles the taps on its rows. initView reads
 * the status argument and starts with the empty layout shown. loadData then maps the status to an
 * endpoint, stores the url and the uid params in fields, and posts the request. Every response
 * comes back through handleResult. An order list rebuilds the list, a successful cancel or receipt
 * reloads using the stored url and params, and a pay reply starts the WeChat payment. handleError
 * re-posts the stored request once, and the next response clears that flag.
 */
package com.wellenia.brother.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mylhyl.circledialog.CircleDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellenia.brother.R;
import com.wellenia.brother._activity.OrderDetailsActivity;
import com.wellenia.brother._base.BaseFra;
import com.wellenia.brother.adapter.OrderAllAdapter;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.OrderAllBean;
import com.wellenia.brother.bean.PayResult;
import com.wellenia.brother.bean.ResponseBean;
import com.wellenia.brother.bean.ResponsePayBean;
import com.wellenia.brother.bean.WxPayBean;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.view.BottomSpacesItemDecoration;
import com.wellenia.brother.view.Utils;

import java.util.HashMap;
import java.util.Map;

public class OrderFragment extends BaseFra {
    public static final String TAG = "OrderFragment";
    public RecyclerView recyclerView;
    public RelativeLayout emptyLayout;
    public SmartRefreshLayout refreshLayout;
    public OrderAllAdapter adapter;
    public UMShareAPI shareApi;
    public HashMap<String, String> params;
    /**
     * The what value payHandler reacts to; any other what falls through to the empty default case.
     */
    public static final int MSG_PAY_RESULT = 1;

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("OrderFragment", payResult + "//");

                    } else {
                        Log.e("OrderFragment", payResult + "//");
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        ToastUtil.showToast(context, "支付失败,请重试");

                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Stays 1 (all orders) until initView reads the argument, so a loadData before that picks the
     * all-orders endpoint.
     */
    public int status = 1;
    /**
     * Empty until loadData picks an endpoint; loadDataIfReady posts whatever this holds.
     */
    public String url = "";
    /**
     * Set by the first failure and cleared by any response, so failures can trigger at most one
     * re-post between responses.
     */
    private boolean errorRetried;

    /**
     * @param status 1：全部
     *               2：待付款
     *               3：待发货
     *               4：待收货
     *               5：已完成
     */
    public static OrderFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        OrderFragment fragment = new OrderFragment();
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

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initImmersionBar() {
    }

    @Override
    public void loadData() {
        // Falls back to "0" when no id is stored.
        String uid = (String) SPUtil.get(context,"id","0");

        params = new HashMap<>();
        params.put("uid", uid);
        // A status outside 1–5 matches no case, so url keeps its previous value ("" on the first
        // call).
        switch (status) {
            case 1:
                url = "https://shopapp.example/Shop/all_orders.html";

                break;
            case 2:
                url = "https://shopapp.example/Shop/to_paid_orders.html";
                break;
            case 3:
                url = "https://shopapp.example/Shop/paid_orders.html";
                break;
            case 4:
                url = "https://shopapp.example/Shop/goods_receiveds.html";
                break;
            case 5:
                url = "https://shopapp.example/Shop/completed_orders.html";
                break;
        }
        postRequest(context, url,Utils.buildRequestBody(params), new OrderAllBean());
    }

    /**
     * Re-sends the url and params saved by the last loadData; params is still null if loadData has
     * not run.
     */
    public void loadDataIfReady() {
        postRequest(context, url,Utils.buildRequestBody(params), new OrderAllBean());
    }

    @Override
    public void handleError(Throwable t) {
        // A failure re-posts the same request once. Further failures stop until a response
        // arrives again.
        if (!errorRetried) {
            errorRetried = true;
            loadDataIfReady();
        }
    }

    @Override
    public void initView(View view) {
        shareApi = UMShareAPI.get(getActivity());
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        emptyLayout = view.findViewById(R.id.rl_emptyLayout);

        // Relies on the "status" argument that newInstance puts into the Bundle.
        status = getArguments().getInt("status");

        // Pull-to-refresh stays off, and the empty layout shows until the first order list with
        // items arrives.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

    }


    @SuppressLint("WrongConstant")
    @Override
    public void handleResult(final Object data) {
        // Clearing the flag on any response lets the next failure re-post once again.
        errorRetried = false;

        if (data instanceof OrderAllBean) {
            final OrderAllBean bean = (OrderAllBean) data;

            if (bean.getCode().equals("200")) {
                // Each successful list builds a new adapter and layout manager; the decoration
                // check below keeps the spacing from stacking.
                adapter = new OrderAllAdapter(getActivity(), bean.getData().getList());
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                // 刷新时不重复添加间距
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new BottomSpacesItemDecoration(getContext(), 10));
                }


                recyclerView.setAdapter(adapter);

                // A non-empty list shows the list layout, and an empty one shows the empty layout.
                if (bean.getData().getList().size() > 0) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                // The listener captures this response's bean, so position indexes that list.
                // Cancel and pay send one_id from the tapped row.
                adapter.setOnItemClickListener((view, position) -> {
                    final OrderAllBean.DataBean.ListBean listBean = bean.getData().getList().get(position);

                    final HashMap<String, String> map = new HashMap<>();
                    map.put("one_id", listBean.getOne_id());

                    switch (view.getId()) {
                        case R.id.rl_order:
                            // Returns when two_id is null or empty.
                            if (listBean.getTwo_id() == null || TextUtils.isEmpty(listBean.getTwo_id())) {
                                return;
                            }
                            openActivity(OrderDetailsActivity.class, OrderDetailsActivity.newBundle(listBean.getTwo_id()));
                            break;
                        case R.id.tv_cancelOrder:
                            final CircleDialog.Builder cancelBuilder = new CircleDialog.Builder();
                            // The cancel request is sent only from the positive button; its
                            // ResponseBean reply reloads the list below.
                            cancelBuilder.setText("是否取消订单").setPositive("确定", v -> postRequest(context, "https://shopapp.example/Shop/cancel_orders.html", Utils.buildRequestBody(map), new ResponseBean())).setNegative("取消", v -> {
                            }).setWidth(.8f).show(getFragmentManager());
                            break;
                        case R.id.tv_pay:
                            // Pay posts with no confirm dialog; the ResponsePayBean reply is
                            // handled at the end of handleResult.
                            postRequest(context, "https://shopapp.example/Shop/pay_immediatelys.html", Utils.buildRequestBody(map), new ResponsePayBean());
                            break;
                        case R.id.tv_receipt:
                            final HashMap<String, String> receiptParams = new HashMap<>();
                            // Confirm-receipt sends the row's id rather than one_id.
                            receiptParams.put("id", listBean.getId());
                            final CircleDialog.Builder receiptBuilder = new CircleDialog.Builder();
                            receiptBuilder.setText("是否确认收货").setPositive("确定", v -> {
                                postRequest(context, "https://shopapp.example/Order/confirm_receipts.html", Utils.buildRequestBody(receiptParams), new ResponseBean());


                            }).setNegative("取消", v -> {
                            }).setWidth(.8f).show(getFragmentManager());
                            break;
                    }

                });
            }

        }
        // A successful cancel or receipt reloads with the stored url and params, so the same
        // status tab refreshes.
        if (data instanceof ResponseBean) {
            if (((ResponseBean) data).getCode().equals("200")) {
                loadDataIfReady();
            }
        }
        if (data instanceof ResponsePayBean) {
            ResponsePayBean responsePayBean = (ResponsePayBean) data;
            if (responsePayBean.getCode().equals("200")) {
                // A "200" reply with no data ends here without a message.
                if (responsePayBean.getData() == null) {
                    return;
                } else if (responsePayBean.getData() instanceof String) {
                    final String o = (String) responsePayBean.getData();
                    if (o.contains("alipay_sdk")) {
                        if (!Utils.isAlipayInstalled(context)) {
                            ToastUtil.showToast(context, "请安装最新版支付宝！");
                        } else {
                            Log.e("scy", o);
                            Log.e("OrderFragment", o + "");
                        }
                    }
                } else if (responsePayBean.getData() instanceof Object) {
                    if (!shareApi.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                        ToastUtil.showToast(context, "请安装最新版微信");
                    } else {
                        // Gson turns the parsed object into a tree and then into WxPayBean; data
                        // that does not serialize to a JSON object makes getAsJsonObject throw.
                        JsonElement parse = new Gson().toJsonTree(responsePayBean.getData()).getAsJsonObject();

                        WxPayBean wxPayBean = new Gson().fromJson(parse.toString(), WxPayBean.class);

                        PayReq req = wxPayBean.toPayReq();

                        //创建对象
                        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        api.sendReq(req);

                        Log.e("scy", parse.toString());

                    }

                }
            }
        }

    }
}
