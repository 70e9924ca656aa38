/*
 * Shows a single web page inside an SWebView and links it to native screens. initView reads the
 * skip type and URL extras, picks the title, then calls loadWebPage, which sets up the settings,
 * registers the JS bridge and installs the WebViewClient. The page calls JavaScriptInterface
 * methods, which start other screens for a result or ask for permissions first. onActivityResult
 * stores the returned address and coupon, and onPageFinished pushes them back into the page as
 * javascript: calls. Face-check and image-upload results are sent back at once through verifyBack
 * and jsback. Back navigation walks the WebView history before the activity closes.
 */
package com.wellenia.brother.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.mylhyl.circledialog.CircleDialog;
import com.smarttop.library.utils.LogUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.wellenia.brother.R;
import com.wellenia.brother._activity.AddressAct;
import com.wellenia.brother._activity.OrderCouponAct;
import com.wellenia.brother.application.MyApplication;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.PayResult;
import com.wellenia.brother.bean.ResponseArrBean;
import com.wellenia.brother.bean.WxPayBean;
import com.wellenia.brother.netutil.NetConnections;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.PermissionDialogUtil;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.view.GlideEngine;
import com.wellenia.brother.view.OpenFileWebChromeClient;
import com.wellenia.brother.view.SWebView;
import com.wellenia.brother.view.Utils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 单一webview界面
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    public static final String PERMISSION_CALL_PHONE = "android.permission.CALL_PHONE";
    public static final int REQUEST_CODE_PERMISSION = 0x01;
    /**
     * Intent extra keys: createBundle writes them and initView reads them. BUNDLE_TITLE is only
     * read for TYPE_CUSTOMIZE.
     */
    public static final String BUNDLE_SKIP_TYPE = "bundle_skip_type";
    public static final String BUNDLE_URL = "bundle_url";
    public static final String BUNDLE_TITLE = "bundle_title";

    /**
     * TYPE_CUSTOMIZE is the only type that gets geolocation, the custom user agent and the scheme
     * routing in shouldOverrideUrlLoading. Every other type reloads each navigation inside this
     * same WebView.
     */
    public static final String TYPE_CUSTOMIZE = "type_customize"; // 自定义
    public static final String TYPE_PROTOCOL = "type_protocol"; // 用户协议
    public static final String TYPE_PRIVACY = "type_privacy"; // 隐私协议
    public static final String TYPE_SHOP = "type_shop"; // 小哥商城
    public static final String TYPE_BATTERY_LEASE = "type_battery_lease"; // 租赁服务
    public static final String TYPE_TRAFFIC_RESCUE = "type_traffic_rescue"; // 交通救援
    public static final String TYPE_DRIVER_LICENSE = "type_driver_license"; // 驾照考取
    public static final String TYPE_INVITE_FRIEND = ""; // 邀请好友

    public String TAG = "WebViewActivity";

    public LinearLayout titleBarLayout;
    public LinearLayout backLayout;
    public SWebView webView;
    public ImageView errorImage;
    public ProgressBar progressBar;
    public TextView titleText;
    public RelativeLayout titleLayout;
    public View lineView;
    public FrameLayout fullVideoLayout;
    /**
     * First entry of a successful upload response in handleData; it is handed to the page's
     * jsback.
     */
    public String imageUrl = "";
    public boolean firstLoad = true;

    public UMShareAPI shareApi;
    /**
     * Must be non-null. initView switches on it and loadWebPage calls equals on it, and a switch
     * on a null String throws NullPointerException.
     */
    public String skipType; // 跳入类型
    public String url = "";
    /**
     * Set only for TYPE_SHOP and stays null otherwise, so onPageFinished sends getFun only on shop
     * pages.
     */
    public String shopUid;
    /**
     * Filled by the AddressAct result (request 1000). Nothing in this class resets it, so once set
     * it is sent to dzhFun again after every page finishes loading.
     */
    public String address;
    public WebSettings webSettings;
    public OpenFileWebChromeClient chromeClient=new OpenFileWebChromeClient(this);
    /**
     * Coupon chosen in OrderCouponAct (request 3000). onPageFinished sends it once and then resets
     * it to the empty string so it is not sent again.
     */
    public String couponId="";
    /**
     * Also checked by onClick, which closes the screen at once for one specific title.
     */
    public String title="";


    public RxPermissions rxPermissions;
    public View emptyView = null;
    /**
     * Written by callFun on the bridge thread and read by MyThread's dialog when an item is
     * tapped. A later callFun before the tap changes the number that gets dialed.
     */
    public String phoneNumber = "";



    /**
     * 初始化界面
     */
    @Override
    public void initView() {
        // Used by the bridge's wxpay to check whether WeChat is installed before sending a payment
        // request.
        shareApi = UMShareAPI.get(this);
        titleBarLayout = findViewById(R.id.ll_title_bar);
        backLayout = findViewById(R.id.ll_backLayout);
        webView = findViewById(R.id.webView);
        errorImage = findViewById(R.id.iv_error);
        progressBar = findViewById(R.id.progressBar);
        titleText = findViewById(R.id.tv_title);
        titleLayout = findViewById(R.id.rl_titleLayout);
        lineView = findViewById(R.id.view_line);
        fullVideoLayout = findViewById(R.id.full_video);

        backLayout.setOnClickListener(this);

        // 权限申请库
        rxPermissions = new RxPermissions(this);

        // 传入的类型，以及跳入的url
        skipType = getIntent().getStringExtra(BUNDLE_SKIP_TYPE);
        url = getIntent().getStringExtra(BUNDLE_URL);


        // An unknown type matches no case and leaves title as the empty string. A null type throws
        // here before any page loads.
        switch (skipType) {
            case TYPE_CUSTOMIZE:
                title=getIntent().getStringExtra(BUNDLE_TITLE);
                break;
            case TYPE_PROTOCOL:
                title="用户协议";
                break;
            case TYPE_PRIVACY:
                title="隐私协议";
                break;
            case TYPE_SHOP:
                title="小哥商城";
                // Stored user id, with "0" when missing. onPageFinished later passes it unquoted,
                // so the default becomes getFun(0).
                shopUid = (String) SPUtil.get(context, "id", "0");
                break;
            case TYPE_BATTERY_LEASE:
                title="租赁服务";
                // The lease page has no native title row.
                titleLayout.setVisibility(View.GONE);
                break;
            case TYPE_TRAFFIC_RESCUE:
                title="交通救援";
                break;
            case TYPE_DRIVER_LICENSE:
                title="驾照考取";
                break;
            case TYPE_INVITE_FRIEND:
                title="邀请好友";
                break;
        }
        titleText.setText(title);

        // Must run after skipType is set, because loadWebPage branches on it.
        loadWebPage(url);
        Log.e("scy",url);

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. For requests 1000, 3000 and 1100, data must be
        // non-null because extras are read from it directly.
        if (resultCode==RESULT_OK){
            if (requestCode == 1000){
                Log.e(TAG, data.getStringExtra("address"));
                // Stored only; the page gets it at the next onPageFinished through dzhFun.
                address=data.getStringExtra("address");
            } else if (requestCode==2000) {
                // Request 2000 leads to the order list and closes this screen.
                startActivity(new Intent(this,MyOrderActivity.class));
                finish();
            }else if (requestCode==3000){
                String id=data.getStringExtra("ID");
                L.logError(id + "///");
                couponId=id;
            }else if (requestCode==188) { //选择文件回传


            } else  if (requestCode==1100){
                // The pass flag becomes "1" or "0" and is joined to the text with "---". For
                // example, passed with text ok gives javascript:verifyBack('1---ok').
                String isPassed = data.getBooleanExtra("VERIFY_IS_PASSED",false)?"1":"0";
                String verifyText = data.getStringExtra("VERIFY_TEXT");
                LogUtil.d(TAG, isPassed + "///" + verifyText);
                String realnameInfo=isPassed+"---"+verifyText;
                webView.loadUrl("javascript:verifyBack('" + realnameInfo + "')");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_backLayout) {
            // finish() does not return early, so the history check below still runs for this
            // title.
            if (title.equals("小哥秘书")) {
                finish();
            }
            // The title-bar back button behaves the same way as the hardware back key in
            // onKeyDown.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                onExitWeb();
                finish();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroy() {
        // The WebView's children are removed and the WebView is destroyed before the activity's
        // own teardown runs.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    public void onExitWeb() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it steps back through the page history and only closes
        // the screen when there is nothing left to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                onExitWeb();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused together with the activity.
        webView.onPause();
        webView.getSettings().setLightTouchEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // JavaScript is turned back on each time the screen returns, and again in onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * H5与Java交互
     */
    final class JavaScriptInterface {

        public Context context;

        /**
         * bridgeFor builds a new instance with the activity as context each time it runs. The
         * annotated methods run on the WebView's bridge thread, not the main thread, so toasts are
         * posted through runOnUiThread.
         */
        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        //返回关闭
        @JavascriptInterface
        public void closeFun(){
            finish();
        }

        //商城地址选择
        @JavascriptInterface
        public void addressFun(){

            // The shop flag is passed to the address screen. The chosen address comes back as
            // request 1000 in onActivityResult.
            Intent mIntent = new Intent(WebViewActivity.this, AddressAct.class);
            mIntent.putExtra("shop",true);
            startActivityForResult(mIntent,1000);
        }

        //无选择地址提示
        @JavascriptInterface
        public void noAdd(boolean isFirst) {
            // isFirst is ignored; the method only shows the reminder toast.
            runOnUiThread(() -> ToastUtil.showToast(WebViewActivity.this.context, "请选择地址！"));
        }

        //微信支付
        @JavascriptInterface
        public void wxpay(String pay) {
            Log.e("scy", pay);
            Gson gson = new Gson();
            // Gson returns null for an empty or "null" payload, and the method then stops quietly.
            // Malformed JSON throws JsonSyntaxException instead.
            WxPayBean order = gson.fromJson(pay, WxPayBean.class);
            if (order == null) {
                return;
            }
            if (!shareApi.isInstall(WebViewActivity.this, SHARE_MEDIA.WEIXIN)) {
                runOnUiThread(() -> ToastUtil.showToast(WebViewActivity.this.context, "请安装最新版微信"));
                return;
            }
            // WxPayBean converts itself into the SDK request, which goes out through the
            // application's shared WeChat API. This method does not handle the payment result.
            PayReq request = order.toPayReq();
            MyApplication.getWxApi().sendReq(request);
        }


        //支付宝支付
        @JavascriptInterface
        public void alipay(String alipay) {
            // Logs the payload and shows a toast when Utils reports that Alipay is not installed.
            Log.e("scy","///"+alipay+"///");
            if (!Utils.isAlipayInstalled(WebViewActivity.this.context)) {
                runOnUiThread(() -> ToastUtil.showToast(WebViewActivity.this.context,"请安装最新版支付宝！"));
            }
        }



        @JavascriptInterface
        public void dialPhone(String phone) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. A failure to start it is caught and shown as a toast.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(context, "拨号失败", Toast.LENGTH_SHORT).show());
            }

        }


        @JavascriptInterface
        public void upImg() {
            // Flow: a rationale dialog, then the RxPermissions request, which emits true only when
            // every permission is granted, then a one-image gallery, then the upload.
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            PermissionDialogUtil.runWithPermissions(WebViewActivity.this, permissions,"用于添加、上传、发布、下载、搜索、识别图片和视频等场景读取和写入相册和文件内容，需要申请相机和存储权限", new Runnable() {
                @Override
                public void run() {
                    rxPermissions.request(permissions).subscribe(granted -> {
                        if (granted) {

                            PictureSelector.create(WebViewActivity.this)
                                    .openGallery(SelectMimeType.ofImage())
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .setMaxSelectNum(1)
                                    .setMinSelectNum(1)
                                    .setImageSpanCount(4)
                                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(ArrayList<LocalMedia> result) {

                                            // Logs every selected path; only the first one is
                                            // uploaded below.
                                            for (LocalMedia localMedia : result) {

                                                LogUtil.d("AAA", localMedia.getPath().toString());
                                            }


                                            if (result.size()>=1) {
                                                String path = "";
                                                // The compressed copy is preferred when the selector
                                                // made one.
                                                if (result.get(0).isCompressed()) {
                                                    path = result.get(0).getCompressPath();
                                                } else {
                                                    path = result.get(0).getPath();
                                                }
                                                // A content: URI is not a file path, so it is
                                                // resolved to a file through the MediaStore DATA
                                                // column first.
                                                if (path.contains("content:")) {
                                                    Uri imgUrl = Uri.parse(path);
                                                    path = getFilePathFromUri(WebViewActivity.this.context, imgUrl);
                                                }

                                                // handleData handles a ResponseArrBean by passing
                                                // its first data entry to the page's jsback.
                                                uploadFileWithDialog(WebViewActivity.this.context,
                                                        "https://app.example/Order/upload_imgss.html",
                                                        new File(path), new ResponseArrBean());
                                            }


                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });

                        }
                    });
                }
            });
        }

        //激活实名认证
        @JavascriptInterface
        public void authen() {

            // On grant, FaceCertificationAct is started. Its result comes back as request 1100 and
            // is forwarded to verifyBack.
            String[] permissions = new String[]{Manifest.permission.CAMERA};
            PermissionDialogUtil.runWithPermissions(WebViewActivity.this, permissions,"为实现拍照、录制视频、实名认证中的校验等场景，需要申请相机权限", new Runnable() {
                @Override
                public void run() {
                    rxPermissions.request(permissions).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) { // 允许权限
                                Intent intent = new Intent(WebViewActivity.this, FaceCertificationAct.class);
                                startActivityForResult(intent, 1100);
                            }
                        }
                    });


                }
            });
        }

        //拨打电话
        @JavascriptInterface
        public void callFun(String num) {
            // The number is saved, then the permission-and-dialog flow is posted to the
            // main-looper handler, because dialogs cannot be built on the bridge thread.
            phoneNumber=num;
            getHandler(WebViewActivity.this).post(new MyThread());
        }

        //优惠券
        @JavascriptInterface
        public void coupon() {
            // The chosen coupon comes back as request 3000 and reaches the page at the next page
            // finish.
            Intent intent =new Intent(WebViewActivity.this.context,OrderCouponAct.class);
            WebViewActivity.this.startActivityForResult(intent, 3000);
        }



        //分享
        @JavascriptInterface
        public void shareFun() {
            L.logError("scy:"+url);
            // This changes the url field itself, which holds the URL from the intent, not the
            // current page. For example, ...&uid=5 becomes ...&null=5, and String.replace changes
            // every match.
            if (url.contains("&uid=")){
                url=url.replace("&uid=","&null=");

            }
            L.logError("scy:"+url);
            // 桥方法在 WebView 的线程上跑, 面板要在主线程建
            runOnUiThread(() -> share(url));
        }

    }

    @Override
    public void onFailure(Throwable t) {

    }

    @Override
    public void handleData(Object cls) {
        // Only a ResponseArrBean whose code equals "200" and whose data list is not empty reaches
        // the page.
        if (cls instanceof ResponseArrBean) {
            ResponseArrBean responseArrBean = (ResponseArrBean) cls;

            if (responseArrBean.getCode().equals("200")) {

                Log.e("scy",responseArrBean.getCode().toString()+"\n"
                        +responseArrBean.getMsg().toString()+"\n"
                        +responseArrBean.getData().toString());

                if (responseArrBean.getData().size() >= 1) {

                    // Example: data ["a.jpg"] gives javascript:jsback('a.jpg').
                    imageUrl=responseArrBean.getData().get(0).toString();
                    webView.loadUrl("javascript:jsback('" +   imageUrl    + "')");
                }
            }
        }
    }

    /**
     * Runs on the main thread through handler. It asks for the phone permission and, on grant,
     * shows a one-item dialog; tapping the item opens the dialer with the trimmed phoneNumber.
     */
    class MyThread implements Runnable {
        @Override
        public void run() {

            final String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
            PermissionDialogUtil.runWithPermissions(WebViewActivity.this, permissions,"为实现拨打客服电话功能，需要申请电话权限", new Runnable() {
                @Override
                public void run() {
                    rxPermissions.request(permissions).subscribe((Boolean granted) -> {
                        if (granted) { // 允许权限
                            String[] items = new String[]{"客服电话"};
                            new CircleDialog.Builder()
                                    .setItems(items, (parent, itemView, position, id) -> {

                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + phoneNumber.trim());
                                        intent.setData(data);
                                        startActivity(intent);
                                        return true;

                                    })
                                    .setNegative("取消", (View.OnClickListener) null)
                                    .show(getSupportFragmentManager());


                        }
                    });

                }
            });

        }
    }


    /**
     * JS 桥 android 只给本应用与合作方的网页 (SWebView.bridgeFor)
     */
    private void bridgeFor(String pageUrl) {
        // Runs before every load, including redirects in shouldOverrideUrlLoading, so the bridge
        // decision is made again for each destination URL.
        webView.bridgeFor(new JavaScriptInterface(this), pageUrl);
    }

    /**
     * 加载网页
     *
     * @param pageUrl
     */
    private void loadWebPage(String pageUrl) {
        L.logError(pageUrl);

        // Settings are shared by every load that follows, so the custom-type options set here last
        // for the whole session.
        webSettings = webView.getSettings();
        if (skipType.equals(TYPE_CUSTOMIZE)) {
            webSettings.setGeolocationEnabled(true); //添加地理位置权限
            webSettings.setUserAgent("HelloBroAndroid");
        }

        // When offline, cached copies are used even if they are stale. When online, the normal
        // cache rules apply.
        if (!NetConnections.isNetworkConnected(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webSettings.setBlockNetworkImage(false);
        // Registered before loadUrl so the first page can already reach the bridge.
        bridgeFor(pageUrl);
        webView.loadUrl(pageUrl);
        L.logError("商品链接:"+pageUrl);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each callback below runs after every page load, not only the first one.
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                if (getShopUid(WebViewActivity.this) != null) {
                    Log.e(getTag(WebViewActivity.this),"商城页面uid"+getShopUid(WebViewActivity.this));
                    // The value is inserted without quotes, so the page receives it as a JS number
                    // or identifier.
                    view.loadUrl("javascript:getFun(" + getShopUid(WebViewActivity.this) + ")");
                }



//                商城地址选择
                if (address != null) {
                    // The address is inserted inside single quotes as a JS string.
                    view.loadUrl("javascript:dzhFun('" + getAddress(WebViewActivity.this) + "')");
                }

                if (couponId != null && !couponId.equals("")) {

                    view.loadUrl("javascript:couponCallback(" + getCouponId(WebViewActivity.this) + ")");
                    // Cleared right after sending, so the coupon reaches only one page load.
                    clearCoupon(WebViewActivity.this, "");
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //这里进行无网络或错误处理，具体可以根据errorCode的值进行判断，做跟详细的处理。
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the WebView is hidden and the error image is shown in its place.
                view.setVisibility(View.GONE);
                getErrorImage(WebViewActivity.this).setVisibility(View.VISIBLE);


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only custom pages are routed by scheme. Any other type falls to the else branch,
                // which keeps the navigation in this WebView and reports it handled.
                if (getSkipType(WebViewActivity.this).equals(TYPE_CUSTOMIZE)) {

                    Log.e("url=",url);
                    if (!TextUtils.isEmpty(url)) {

                        if (url.contains("vedio")){

                        }
                    }

                    // WeChat and Alipay links go to the external app. If no app can take them, a
                    // toast appears, and the WebView never loads them either way.
                    if (url.startsWith("weixin://") //微信
                            || isAlipayUrl(WebViewActivity.this, url)) //支付宝
                    {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(WebViewActivity.this,"未安装相应的客户端",Toast.LENGTH_LONG).show();
                        }
                        return true;
                    }else if(url.startsWith(" http://m.amap.com/callAPP")){
                        view.loadUrl(url);//加载新的url

                        return true ;
                    }else if (url.startsWith("amapuri://")) {
                        //启动高德地图并解析url
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (Exception e) {
                            openAppMarket("com.autonavi.minimap");
                        }
                        return true;
                    }else if (url.startsWith("http://ditu.amap.com")
                            || url.startsWith("https://ditu.amap.com")
                            || url.startsWith("https://wap.amap.com")
                    ) {
                        // These map-site prefixes are blocked by reporting the URL as handled
                        // without loading it.
                        return true;
                    }
                } else {
                    bridgeFor(url);
                    getWebView(WebViewActivity.this).loadUrl(url);
                    return true;
                }
                bridgeFor(url);
                // Other custom URLs get the bridge decided for them, then the default behaviour
                // lets the WebView load them.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors from subresources such as images or iframes leave the page visible; only
                // a main-frame failure swaps in the error image.
                if (request.isForMainFrame()) {
                    // 在这里更新UI
                    view.setVisibility(View.GONE);
                    getErrorImage(WebViewActivity.this).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 支付宝
     *
     * @param url
     * @return
     */
    private boolean isAlipayLink(String url) {
        // Null or empty gives false. Any URL starting with alipay counts, and that already
        // includes alipays:.
        return !TextUtils.isEmpty(url) && (url.startsWith("alipays:") || url.startsWith("alipay"));
    }

    /**
     * 分享
     *
     * @param url
     */
    private void share(String url) {
        // The share board lists only WeChat chat and WeChat moments, with the app logo as
        // thumbnail. All share callbacks are left empty.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardBackgroundColor(Color.WHITE);
        config.setTitleText("");
        config.setMenuItemBackgroundColor(this.getResources().getColor(R.color.color_F3F3F3));
        config.setCancelButtonBackground(0);
        config.setIndicatorVisibility(false);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_ROUNDED_SQUARE, 50);

        UMImage image = new UMImage(context, R.mipmap.ic_logo);
        UMWeb web = new UMWeb(url);
        web.setTitle("小哥你好");//标题
        web.setDescription("外卖、快递、同城小哥都在用的APP");//描述
        web.setThumb(image);  //缩略图
        ShareAction mShareAction = new ShareAction(this);
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        mShareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        });
        mShareAction.withMedia(web);
        mShareAction.open(config);

    }

    /**
     * 打开应用市场
     *
     * @param packageName
     */
    public void openAppMarket(String packageName) {
        try {// 有应用市场,跳转应用市场
            // NEW_TASK is added to the store intent. Without a store app, startActivity throws,
            // and a toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // 应用市场不存在,toast提示
            Toast.makeText(this, "手机未安装应用商店", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 删除文件
     *
     * @param file
     */
    public void deleteFile(File file) {
        // Directories are emptied by recursion before the final delete, because File.delete only
        // removes empty directories. A plain file reaches delete twice, and the second call just
        // returns false.
        Log.i(TAG, "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }

    //获取上传文件的绝对路径
    public static String getFilePathFromUri(Context context, Uri uri) {
        // Reads the DATA column of the first row for the URI. The cursor is closed in finally
        // whether the method returns or throws.
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Bound to the main looper so work posted from the bridge thread runs where views and dialogs
     * can be created.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Only
     * what == 1 is handled, with msg.obj holding the result map, and success or failure both open
     * the order list and close this screen, differing only in the toast.
     */
    @SuppressLint("HandlerLeak") public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e(TAG, payResult + "//");
                        ToastUtil.showToast(context, "支付成功");
                        Intent intent = new Intent(WebViewActivity.this, MyOrderActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Log.e(TAG, payResult + "//");
                        ToastUtil.showToast(context, "支付失败,请重试");
                        Intent intent = new Intent(WebViewActivity.this, MyOrderActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Static helpers that take the activity explicitly; the anonymous WebViewClient reads and
     * writes state through them. clearCoupon returns the value it stored.
     */
    public static String clearCoupon(WebViewActivity webViewActivity,String s) {
        webViewActivity.couponId = s;
        return s;
    }

    public static String getShopUid(WebViewActivity webViewActivity) {
        return webViewActivity.shopUid;
    }

    public static String getUrl(WebViewActivity webViewActivity) {
        return webViewActivity.url;
    }

    /**
     * Returns the stored value so a call can be used inside an expression.
     */
    public static String setUrl(WebViewActivity webViewActivity,String s) {
        webViewActivity.url=s;
        return webViewActivity.url;
    }


    public static Handler getHandler(WebViewActivity webViewActivity) {
        return webViewActivity.handler;
    }

    public static String getCouponId(WebViewActivity webViewActivity) {
        return webViewActivity.couponId;
    }

    public static SWebView getWebView(WebViewActivity webViewActivity) {
        return webViewActivity.webView;
    }

    public static String getTag(WebViewActivity webViewActivity) {
        return webViewActivity.TAG;
    }

    public static String getSkipType(WebViewActivity webViewActivity) {
        return webViewActivity.skipType;
    }

    public static String getAddress(WebViewActivity webViewActivity) {
        return webViewActivity.address;
    }

    public static boolean isAlipayUrl(WebViewActivity webViewActivity, String url) {
        return webViewActivity.isAlipayLink(url);
    }

    public static void share(WebViewActivity webViewActivity, String url) {
        webViewActivity.share(url);
    }

    public static UMShareAPI getShareApi(WebViewActivity webViewActivity) {
        return webViewActivity.shareApi;
    }
    public static ImageView getErrorImage(WebViewActivity webViewActivity) {
        return webViewActivity.errorImage;
    }

    public static RxPermissions getRxPermissions(WebViewActivity webViewActivity) {
        return webViewActivity.rxPermissions;
    }

    /**
     * 构建跳转参数
     *
     */
    public static Bundle createBundle(String type, String url) {
        // The caller puts the bundle into the intent's extras. Use the three-argument form for
        // TYPE_CUSTOMIZE, because only that type reads BUNDLE_TITLE.
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_SKIP_TYPE, type);
        bundle.putString(BUNDLE_URL, url);
        return bundle;
    }

    /**
     * 构建带标题的跳转参数
     *
     */
    public static Bundle createBundle(String type, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_SKIP_TYPE, type);
        bundle.putString(BUNDLE_URL, url);
        bundle.putString(BUNDLE_TITLE, title);
        return bundle;
    }

}
