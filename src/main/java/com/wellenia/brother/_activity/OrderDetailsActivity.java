/*
 * Shows one order's details, loaded by an id taken from the launching Intent, and lets the user
 * copy the tracking number, cancel, pay or confirm receipt. refreshData posts the detail request,
 * and handleResult branches on the type of the reply. OrderDetailsBean fills the views, stores
 * oneId and receiptOrderId, and picks which bars to show from the status. ResponseObjBean answers
 * both cancel and confirm-receipt, and uses isCancel to choose its toast before reloading.
 * ResponsePayBean starts a WeChat payment or checks for Alipay. The action buttons depend on the
 * ids stored by a successful detail load, and the two confirmation dialogs set isCancel before
 * they post.
 */
package com.wellenia.brother._activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mylhyl.circledialog.CircleDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellenia.brother.R;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._bean.OrderDetailsBean;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.PayResult;
import com.wellenia.brother.bean.ResponseObjBean;
import com.wellenia.brother.bean.ResponsePayBean;
import com.wellenia.brother.bean.WxPayBean;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.T;
import com.wellenia.brother.view.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseAct implements View.OnClickListener {
    //返回键
    public LinearLayout backLayout;

    //图片
    public ImageView commodityImage;

    //标题
    public TextView titleText;

    //收件人姓名
    public TextView nameText;

    //收件人手机号
    public TextView phoneText;

    //收件人地址
    public TextView addressText;

    //商品名称
    public TextView commodityNameText;

    //商品单价
    public TextView priceText;

    //商品数量
    public TextView quantityText;

    //订单编号
    public TextView orderIdText;

    //快递单号
    public TextView expressNumberText;

    //复制
    public TextView copyText;

    //快递配送方式
    public TextView expressDeliveryTypeText;

    //下单时间
    public TextView orderTimeText;

    //发货时间
    public TextView shipTimeText;

    //订单备注
    public TextView orderRemarkText;

    //总数量
    public TextView totalCountText;

    //应付
    public TextView payableText;

    //底部栏
    public RelativeLayout bottomLayout;

    //确定收货栏
    public LinearLayout receiptLayout;

    //去支付栏
    public LinearLayout payLayout;

    //取消订单
    public TextView cancelOrderText;

    //去支付
    public TextView payText;

    //确定收货
    public TextView receiptText;

    //快递信息栏
    public RelativeLayout expressDeliveryLayout;

    //快递配送方式栏和发货时间栏
    public LinearLayout expressDeliveryTypeLayout, shipTimeLayout;

    //优惠券
    public LinearLayout couponLayout;

    //优惠券金额
    public TextView couponPriceText;

    /**
     * Log tag used by payHandler.
     */
    public String tag = "OrderDetailsActivity";

    //取消订单和支付使用的id
    public String oneId;

    //确认收货订单号
    public String receiptOrderId = "";
    /**
     * The Message.what value that payHandler acts on.
     */
    public static final int PAY_FLAG = 1;

    /**
     * Extra key that newBundle writes and refreshData reads back as the order id.
     */
    public static final String BUNDLE_ID_KEY = "bundle_id";

    public UMShareAPI shareApi;

    public String bundleId;
    /**
     * orderItem is the order itself; orderDesc is only the first entry of its desc list, which is
     * the one the screen shows.
     */
    public OrderDetailsBean.DataDTO.ListDTO orderItem;
    public OrderDetailsBean.DataDTO.ListDTO.DescDTO orderDesc;


    @Override
    public int getLayoutId() {
        return R.layout.act_order_details;
    }

    /**
     * Callers attach this bundle to the Intent with putExtras, so that getStringExtra in
     * refreshData finds the id under BUNDLE_ID_KEY.
     */
    public static Bundle newBundle(String bundleId) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_ID_KEY, bundleId);
        return bundle;
    }


    @Override
    public void initData() {
        // shareApi is used only to check whether WeChat is installed before paying.
        shareApi = UMShareAPI.get(this);
        backLayout = findViewById(R.id.ll_backLayout);
        commodityImage = findViewById(R.id.iv_image);
        titleText = findViewById(R.id.tv_title);
        nameText = findViewById(R.id.tv_name);
        phoneText = findViewById(R.id.tv_phoneNum);
        addressText = findViewById(R.id.tv_address);
        commodityNameText = findViewById(R.id.tv_commodityName);
        priceText = findViewById(R.id.tv_price);
        quantityText = findViewById(R.id.tv_num);
        orderIdText = findViewById(R.id.tv_orderID);
        expressNumberText = findViewById(R.id.tv_expressDeliveryID);
        copyText = findViewById(R.id.tv_copy);
        expressDeliveryTypeText = findViewById(R.id.tv_expressDeliveryType);
        orderTimeText = findViewById(R.id.tv_orderTime);
        shipTimeText = findViewById(R.id.tv_shipTime);
        orderRemarkText = findViewById(R.id.tv_orderRemark);
        totalCountText = findViewById(R.id.tv_num2);
        payableText = findViewById(R.id.tv_payable);
        bottomLayout = findViewById(R.id.rl_bottomLayout);
        receiptLayout = findViewById(R.id.ll_receiptLayout);
        payLayout = findViewById(R.id.ll_payLayout);
        cancelOrderText = findViewById(R.id.tv_cancelOrder);
        payText = findViewById(R.id.tv_pay);
        receiptText = findViewById(R.id.tv_receipt);
        expressDeliveryLayout = findViewById(R.id.rl_expressDeliveryLayout);
        expressDeliveryTypeLayout = findViewById(R.id.ll_expressDeliveryTypeLayout);
        shipTimeLayout = findViewById(R.id.ll_shipTimeLayout);
        couponLayout = findViewById(R.id.ll_coupon);
        couponPriceText = findViewById(R.id.tv_couponPrice);
        backLayout.setOnClickListener(this);
        copyText.setOnClickListener(this);
        cancelOrderText.setOnClickListener(this);
        payText.setOnClickListener(this);
        receiptText.setOnClickListener(this);
        titleText.setText("订单详情");
    }

    @Override
    public void refreshData() {
        // The id is read again on every refresh; if the extra is missing, null is sent as two_id.
        bundleId = getIntent().getStringExtra(BUNDLE_ID_KEY);
        loadAppInfo();
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", appId);
        map.put("appsecret", appSecret);
        // The timestamp goes in as it is, since the map holds Strings.
        map.put("timestamp", timestamp);
        map.put("sign", sign);
        map.put("two_id", bundleId);
        postRequest(context, "https://app.example/Shop/order_detailss.html", Utils.buildRequestBody(map), new OrderDetailsBean());
    }

    @Override
    public void handleResult(Object obj) {
        //订单详情
        if (obj instanceof OrderDetailsBean) {
            OrderDetailsBean bean = (OrderDetailsBean) obj;
            // A reply that is not "200" returns here and leaves the earlier views untouched.
            if (!bean.getCode().equals("200")) return;

            orderItem = bean.getData().getList();
            // Only the first desc entry is shown, along with its title, price, quantity, tracking
            // number and status.
            orderDesc = orderItem.getDesc().get(0);


            nameText.setText(orderItem.getName());
            phoneText.setText(orderItem.getTel());
            addressText.setText(orderItem.getAddress());

            commodityNameText.setText(orderDesc.getTitle());
            priceText.setText(orderDesc.getPrice());
            quantityText.setText("x" + orderDesc.getNum());


            orderIdText.setText(orderItem.getNumbering());
            expressNumberText.setText(orderDesc.getCourierNumber());
            // The delivery type is fixed text and does not come from the response.
            expressDeliveryTypeText.setText("包邮");

            // An empty ctime or delivery time skips formatting, and the view keeps whatever text
            // it had.
            if (!orderItem.getCtime().equals(""))
                orderTimeText.setText(Utils.formatDate(orderItem.getCtime(), null));
            if (!orderDesc.getDeliveryTime().equals(""))
                shipTimeText.setText(Utils.formatDate(orderDesc.getDeliveryTime(), null));
            orderRemarkText.setText(orderDesc.getRemarks());
            totalCountText.setText("共" + orderDesc.getNum() + "件");
            payableText.setText(orderItem.getPrice());
            // The coupon row appears only when totalPrice is not empty.
            if (!orderItem.getTotalPrice().equals("")) {
                couponLayout.setVisibility(View.VISIBLE);
                // The discount is totalPrice minus the paid price. For example, "30.00" and
                // "25.50" give 4.5, shown as "4.5" through double-to-string concatenation.
                double couponPrice = Double.parseDouble(orderItem.getTotalPrice()) - Double.parseDouble(orderItem.getPrice());
                couponPriceText.setText(couponPrice + "");
            }

            // These ids are kept for onClick: oneId for cancel and pay, and the desc id for
            // confirm receipt.
            oneId = orderItem.getOneId();
            receiptOrderId = orderDesc.getId();


            // 图片加载配置
            RequestOptions options1 = new RequestOptions()
                    .placeholder(R.mipmap.ic_empty)
                    .error(R.mipmap.ic_empty)
                    .priority(Priority.HIGH) // 指定图片的优先级
                    .diskCacheStrategy(DiskCacheStrategy.NONE); // 指定图片缓存策略

            // Center-crops the picture into the image view, using the placeholder, error image and
            // no-disk-cache settings above.
            RequestOptions options2 = options1.transform(new MultiTransformation(
                    new CenterCrop()
            ));

            // 加载url图片，相对路径补全域名
            String img_url;
            // Any pic string that contains "http" is used as it is; otherwise it is treated as a
            // path and prefixed with the site's base address.
            if (orderDesc.getPic().contains("http")) {
                img_url = orderDesc.getPic();
            } else {
                img_url = "https://app.example" + orderDesc.getPic();
            }
            L.logError(img_url);
            Glide
                    .with(context)
                    .load(img_url)
                    .apply(options2)
                    .into(commodityImage);

            //根据订单状态处理界面
            bottomLayout.setVisibility(View.GONE);
            // The bottom bars are hidden before the switch, so a reload after a status change does
            // not leave an old bar visible.
            payLayout.setVisibility(View.GONE);
            receiptLayout.setVisibility(View.GONE);
            // Status "1" and "7" show only the express rows, "2" and "3" show the bottom bar with
            // pay and cancel, and "4" shows the receipt bar plus the express rows. Any other
            // status keeps the bottom bars hidden and leaves the express rows as they were.
            switch (orderDesc.getZt()) {
                case "1":
                    expressDeliveryLayout.setVisibility(View.VISIBLE);
                    expressDeliveryTypeLayout.setVisibility(View.VISIBLE);
                    shipTimeLayout.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    bottomLayout.setVisibility(View.VISIBLE);
                    payLayout.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    bottomLayout.setVisibility(View.VISIBLE);
                    payLayout.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    bottomLayout.setVisibility(View.VISIBLE);
                    receiptLayout.setVisibility(View.VISIBLE);
                    expressDeliveryLayout.setVisibility(View.VISIBLE);
                    expressDeliveryTypeLayout.setVisibility(View.VISIBLE);
                    shipTimeLayout.setVisibility(View.VISIBLE);
                    break;
                case "7":
                    expressDeliveryLayout.setVisibility(View.VISIBLE);
                    expressDeliveryTypeLayout.setVisibility(View.VISIBLE);
                    shipTimeLayout.setVisibility(View.VISIBLE);
                    break;
            }

        }

        //取消订单或确认收货
        if (obj instanceof ResponseObjBean) {
            // Cancel and confirm-receipt both reply with ResponseObjBean, so isCancel, set in the
            // dialog before posting, decides which message to show.
            ResponseObjBean bean = (ResponseObjBean) obj;
            if (bean.getCode().equals("200")) {
                if (isCancel) {
                    T.showShort(context, "取消成功");
                } else {
                    T.showShort(context, "确认收货完成");
                }
                //重新调用一遍
                refreshData();
            }
        }


        //立即支付
        if (obj instanceof ResponsePayBean) {
            ResponsePayBean bean = (ResponsePayBean) obj;
            if (bean.getCode().equals("200")) {
                // A successful reply with no data does nothing.
                if (bean.getData() == null) return;
                // A String payload is treated as an Alipay order only if it contains "alipay_sdk",
                // and the Alipay app must be installed.
                if (bean.getData() instanceof String) {
                    String pay_str = (String) bean.getData();
                    if (pay_str.contains("alipay_sdk")) {
                        if (!Utils.isAlipayInstalled(context)) {
                            ToastUtil.showToast(context, "请安装最新版支付宝！");
                        } else {
                            Log.e("scy", pay_str);
                            Log.e("scy", pay_str + "");
                        }
                    }
                } else if (bean.getData() instanceof Object) {
                    if (!shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                        ToastUtil.showToast(context, "请安装最新版微信");
                    } else {
                        // The payload goes through Gson to a JsonObject and then into WxPayBean,
                        // so it has to serialize as a JSON object.
                        JsonElement jsonElement = new Gson().toJsonTree(bean.getData())
                                .getAsJsonObject();
                        WxPayBean wxPayBean = new Gson().fromJson(jsonElement.toString(), WxPayBean.class);
                        PayReq req = wxPayBean.toPayReq();
                        // The API is created without an app id and registered with the configured
                        // one before sendReq.
                        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        api.sendReq(req);

                        Log.e("scy", jsonElement.toString());
                    }
                }
            }
        }
    }

    @Override
    public void handleError(Throwable e) {
        //加载失败
    }

    @Override
    public void releaseResources() {
    }

    //支付宝支付结果处理
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_FLAG: {
                    PayResult result = new PayResult((Map<String, String>) msg.obj);
                    result.getResult();
                    String resultStatus = result.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e(tag, result + "//");
                    } else {
                        Log.e(tag, result + "//");
                        ToastUtil.showToast(context, "支付失败,请重试");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.tv_copy:
                //快递单号复制
                String expressNumber = expressNumberText.getText().toString();
                //获取系统剪贴板
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //创建一个新的文本clip对象
                ClipData clip = ClipData.newPlainText("Label", expressNumber);
                //把剪贴板的内容赋值为clip对象
                clipboard.setPrimaryClip(clip);
                // Copies whatever the tracking-number view currently shows, which may be empty
                // before the details load.
                T.showShort(context, "快递单号已复制");
                break;
            case R.id.tv_cancelOrder:
                // An empty oneId blocks cancel and pay.
                if (oneId.equals("")) return;
                //取消订单
                showCancelDialog(oneId);
                break;
            case R.id.tv_pay:
                if (oneId.equals("")) return;
                pay(oneId);
                break;
            case R.id.tv_receipt:
                //确认收货
                if (receiptOrderId.equals("")) return;
                confirmReceipt(receiptOrderId);
                break;
        }
    }

    /**
     * Set by the dialog's positive handlers just before posting, and read when ResponseObjBean
     * arrives.
     */
    public boolean isCancel = false;

    /**
     * Builds the request map up front, but posts only when the user presses the positive button;
     * the negative button just closes the dialog.
     */
    private void showCancelDialog(String oneId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("one_id", oneId);
        new CircleDialog.Builder()
                .setText("是否取消订单")
                .setPositive("确定", v -> {
                    isCancel = true;
                    postRequest(context, "https://app.example/Shop/cancel_orders.html", Utils.buildRequestBody(map), new ResponseObjBean());

                })
                .setNegative("取消", v -> {

                })
                .setWidth(0.8f)
                .show(getSupportFragmentManager());
    }

    /**
     * Posts with no confirmation step, and the reply is handled by the ResponsePayBean branch of
     * handleResult.
     */
    private void pay(String oneId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("one_id", oneId);
        postRequest(context, "https://app.example/Shop/pay_immediatelys.html", Utils.buildRequestBody(map), new ResponsePayBean());
    }

    /**
     * Sends the desc entry's id under "id" after the user confirms; the reply reloads the details
     * through handleResult.
     */
    private void confirmReceipt(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        new CircleDialog.Builder()
                .setText("是否确认收货")
                .setPositive("确定", v -> {
                    isCancel = false;
                    postRequest(context, "https://app.example/Order/confirm_receipts.html", Utils.buildRequestBody(map), new ResponseObjBean());

                })
                .setNegative("取消", v -> {

                })
                .setWidth(0.8f)
                .show(getSupportFragmentManager());
    }

    private void clearState() {
    }
}
