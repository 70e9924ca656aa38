/*
 * Shows a web page inside this activity and connects it to native features. `initView` reads the
 * skip type and URL from the intent, picks a title, and passes the URL to `initWebView`.
 * `initWebView` configures the settings, attaches the `JavaScriptInterface` bridge and installs a
 * client that routes links and injects `shopId` and `address` into each finished page. Page
 * scripts call the bridge to close the screen, dial a phone number, pick an address or start a
 * WeChat payment. An address picked through `addressFun` comes back in `onActivityResult`, and the
 * reload in `onResume` makes `onPageFinished` pass it to the page.
 */
package com.wellenia.brother.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mylhyl.circledialog.CircleDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellenia.brother.R;
import com.wellenia.brother._activity.AddressAct;
import com.wellenia.brother.application.MyApplication;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.PayResult;
import com.wellenia.brother.bean.WxPayBean;
import com.wellenia.brother.netutil.NetConnections;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.PermissionDialogUtil;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.view.OpenFileWebChromeClient;
import com.wellenia.brother.view.SWebView;
import com.wellenia.brother.view.Utils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Map;

public class MapViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in `initView`; `createBundle` and `createBundleWithTitle` fill them
     * for callers.
     */
    public static final String KEY_SKIP_TYPE = "bundle_skip_type";
    public static final String KEY_URL = "bundle_url";
    public static final String KEY_TITLE = "bundle_title";

    /**
     * Skip types that `initView` switches on to choose the title. Only `TYPE_CUSTOMIZE` reads
     * `KEY_TITLE`, enables geolocation and gets the link routing in `shouldOverrideUrlLoading`.
     */
    public static final String TYPE_CUSTOMIZE = "type_customize";
    public static final String TYPE_PROTOCOL = "type_protocol";
    public static final String TYPE_PRIVACY = "type_privacy";
    public static final String TYPE_SHOP = "type_shop";
    public static final String TYPE_BATTERY_LEASE = "type_battery_lease";
    public static final String TYPE_TRAFFIC_RESCUE = "type_traffic_rescue";
    public static final String TYPE_DRIVER_LICENSE = "type_driver_license";
    public static final String TYPE_INVITE = "";

    /*获取电话权限*/
    public static final String PERMISSION_CALL_PHONE = "android.permission.CALL_PHONE";
    public String tag = "WebViewActivity";
    public SWebView webView;
    public ProgressBar progressBar;
    public WebSettings settings;
    public OpenFileWebChromeClient chromeClient = new OpenFileWebChromeClient(this);
    /*页面类型*/
    public String skipType;
    public String title = "";
    /**
     * Set by the page through `callFun`, then trimmed and dialed from the dialog built in
     * `MyThread`.
     */
    public String phoneNumber = "";
    /*消息*/
    public final static int MESSAGE_PAY_RESULT = 1;
    /**
     * Filled by `onActivityResult` for request 1000. While it is non-null, every finished page
     * receives it through `dzhFun`.
     */
    public String address;
    /**
     * Set only for `TYPE_SHOP`. It is inserted into `getFun(...)` without quotes, so a stored "42"
     * becomes the script literal `getFun(42)`.
     */
    public String shopId;
    public ImageView errorImage;
    public LinearLayout titleBar, backLayout;
    public TextView titleView;
    public View lineView;
    public RelativeLayout titleLayout;
    /**
     * Created in `initView` and used by `MyThread` to request the call permission.
     */
    public RxPermissions permissions;

    /**
     * Used by `wxpay` to check whether WeChat is installed before a payment request is sent.
     */
    public UMShareAPI shareApi;

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {

        shareApi = UMShareAPI.get(this);

        titleBar = findViewById(R.id.ll_title_bar);
        backLayout = findViewById(R.id.ll_backLayout);
        webView = findViewById(R.id.webView);
        errorImage = findViewById(R.id.iv_error);
        progressBar = findViewById(R.id.progressBar);
        titleView = findViewById(R.id.tv_title);
        titleLayout = findViewById(R.id.rl_titleLayout);
        lineView = findViewById(R.id.view_line);

        backLayout.setOnClickListener(this);

        permissions = new RxPermissions(this);

        /*跳转的页面*/
        skipType = getIntent().getStringExtra(KEY_SKIP_TYPE);
        String url = getIntent().getStringExtra(KEY_URL);

        /*根据来源页面设置标题*/
        switch (skipType) {
            case TYPE_CUSTOMIZE:
                title = getIntent().getStringExtra(KEY_TITLE);
                break;

            case TYPE_PROTOCOL:
                title = "用户协议";
                break;

            case TYPE_PRIVACY:
                title = "隐私协议";
                break;

            case TYPE_SHOP:
                title = "小哥商城";
                // Reads the saved "id" with "0" as the fallback, so a shop page always gets a
                // value for `onPageFinished` to inject.
                shopId = (String) SPUtil.get(context, "id", "0");
                L.logError(url);
                break;

            case TYPE_BATTERY_LEASE:
                title = "租赁服务";
                // The lease page is shown without the native title row.
                titleLayout.setVisibility(View.GONE);
                break;

            case TYPE_TRAFFIC_RESCUE:
                title = "交通救援";
                break;

            case TYPE_DRIVER_LICENSE:
                title = "驾照考取";
                break;

            case TYPE_INVITE:
                title = "邀请好友";
                break;

            default:
                break;
        }

        titleView.setText(title);

        // Runs after the title is set, because `initWebView` reads `skipType` again to decide
        // geolocation and link handling.
        initWebView(url);
    }

    @Override
    public void handleData(Object data) {

    }

    /**
     * Only `RESULT_OK` results are handled. Request 1000 is the address picker started by
     * `addressFun`. Request 2000 sends the user to the order list and closes this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                String address = data.getStringExtra("address");
                Log.e(tag, address);
                // Lifecycle order runs `onResume` after this result, and its reload makes
                // `onPageFinished` hand this address to the page.
                this.address = address;
            } else if (requestCode == 2000) {
                Intent intent = new Intent(this, MyOrderActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Child views are removed before `destroy` so the web view is torn down before the
        // activity itself.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Back steps through the page's own history first and closes the screen only when there is
     * none left. Returning true consumes the key in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                onExit();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onExit() {
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        webView.getSettings().setLightTouchEnabled(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * Runs on every resume, including the first one after `initView` has already called `loadUrl`,
     * so the page is requested again each time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.getSettings().setJavaScriptEnabled(true);
        // 上次载入出错藏起的网页, 重新载入时再显示
        webView.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        webView.reload();
    }

    /**
     * JS 桥 android 只给本应用与合作方的网页 (SWebView.bridgeFor)
     */
    private void bridgeFor(String pageUrl) {
        webView.bridgeFor(new JavaScriptInterface(MapViewActivity.this), pageUrl);
    }

    private void initWebView(String pageUrl) {
        settings = webView.getSettings();
        // Only customized pages get geolocation and this user agent string.
        if (skipType.equals(TYPE_CUSTOMIZE)) {
            //开始访问定位权限
            settings.setGeolocationEnabled(true);
            settings.setUserAgent("HelloBroAndroid");
        }

        settings.setUseWideViewPort(true);
        //增加自适应手机屏幕效果
        settings.setLoadWithOverviewMode(true);
        settings.supportMultipleWindows();
        // 1024 * 1024 * 25 = 26,214,400 bytes, i.e. a 25 MB application cache limit.
        settings.setAppCacheMaxSize(1024 * 1024 * 25);
        //设置密码
        settings.setSavePassword(true);
        //加载页面比例
        settings.setUseWideViewPort(true);
        //自适应屏幕
        settings.setLoadWithOverviewMode(true);
        //禁止缩放
        settings.setSupportZoom(false);
        //关闭内置缩放控件
        settings.setBuiltInZoomControls(false);
        //隐藏缩放按钮
        settings.setDisplayZoomControls(false);

        // The cache mode is chosen once at setup from the current connection and is not revisited
        // if connectivity changes later.
        if (!NetConnections.isNetworkConnected(this)) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 无网络时优先使用缓存
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 默认的缓存使用模式
        }
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        webView.setWebChromeClient(chromeClient);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);     //设置自动加载图片
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        // The bridge is attached before the first `loadUrl` so scripts on the first page can
        // already reach it.
        bridgeFor(pageUrl);
        webView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient());
        webView.loadUrl(pageUrl);
        webView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {//网页加载完成
                webView.getSettings().setJavaScriptEnabled(true);//打开js支持
                super.onPageFinished(webView, url);
                Log.e(tag, "---------" + "加载数据" + address);
                if (shopId != null) {
                    Log.e(tag, "商城页面uid" + shopId);
                    webView.loadUrl("javascript:getFun(" + shopId + ")");
                }
                if (address != null) {
                    // The address is wrapped in single quotes so the script receives it as a
                    // string argument.
                    webView.loadUrl("javascript:dzhFun('" + address + "')");
                }
            }

            @Override//网页加载开始时调用
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                webView.setVisibility(View.GONE);
                errorImage.setVisibility(View.VISIBLE);
            }

            /**
             * shouldOverrideUrlLoading()时WebView请求加载url方法，
             * 根据url判断是否要进行一些Android层面上操作，如果不需要则返回false进行默认操作，
             * 如果需要则做相应的操作并返回true
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (skipType.equals(TYPE_CUSTOMIZE)) {
                    Log.e("url=", url);

                    if (!TextUtils.isEmpty(url)) {
                        url.contains("vedio");
                    }

                    // `startActivity` throws when no app handles the scheme, and that failure is
                    // turned into a "client not installed" toast.
                    if (url.startsWith("weixin://") || isAlipayLink(url)) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(MapViewActivity.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                        }
                        return true;
                    } else if (url.startsWith("http://m.amap.com")) {
                        bridgeFor(url);
                        webView.loadUrl(url);
                        return true;
                    } else if (url.startsWith("androidamap://")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            // If no app handles the map-app link, the store page for that package
                            // is opened instead.
                            openMarket("com.autonavi.minimap");
                        }
                        return true;
                    } else if (url.startsWith("http://ditu.amap.com") || url.startsWith("https://ditu.amap.com")) {
                        return true;
                    } else if (url.startsWith("https://wap.amap.com")) {
                        return true;
                    }
                } else {
                    // Loading the URL manually and returning true keeps navigation inside this
                    // view with the bridge decision redone for the new URL.
                    bridgeFor(url);
                    MapViewActivity.this.webView.loadUrl(url);
                    return true;
                }
                bridgeFor(url);
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                if (webResourceRequest.isForMainFrame()) {
                    webView.setVisibility(View.GONE);
                    errorImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 付款操作
     */
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_PAY_RESULT) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();// 同步返回需要验证的信息

                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Log.e(tag, payResult + "//");
                    ToastUtil.showToast(context, "支付成功");
                    Intent intent = new Intent(MapViewActivity.this, MyOrderActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Log.e(tag, payResult + "//");
                    ToastUtil.showToast(context, "支付失败,请重试");
                    Intent intent = new Intent(MapViewActivity.this, MyOrderActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    };

    /**
     * Returns false for null or empty input. Any URL starting with "alipay" matches, and that
     * already covers "alipays:".
     */
    private boolean isAlipayLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            return true;
        }
        return false;
    }

    /**
     * Deletes depth-first: a directory's children are removed before the directory itself, because
     * a directory must be empty to delete. A missing path is only logged.
     */
    public void deleteRecursive(File fileOrDirectory) {
        Log.i(tag, "delete file path=" + fileOrDirectory.getAbsolutePath());

        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile())
                fileOrDirectory.delete();
            else if (fileOrDirectory.isDirectory()) {
                File[] allFiles = fileOrDirectory.listFiles();
                for (int i = 0; i < allFiles.length; i++) {
                    deleteRecursive(allFiles[i]);
                }
            }
            fileOrDirectory.delete();
        } else {
            Log.e(tag, "delete file no exists " + fileOrDirectory.getAbsolutePath());
        }
    }

    /**
     * 打开应用市场中指定应用的详情页
     */
    public void openMarket(String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goToMarket);
        } catch (Exception e) {
            Toast.makeText(this, "手机未安装应用商店", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Without `KEY_TITLE`, a `TYPE_CUSTOMIZE` screen built from this bundle gets a null title from
     * `getStringExtra`.
     */
    public static Bundle createBundle(String skipType, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SKIP_TYPE, skipType);
        bundle.putString(KEY_URL, url);
        return bundle;
    }

    public static Bundle createBundleWithTitle(String skipType, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SKIP_TYPE, skipType);
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    /**
     * 申请电话权限后弹出客服电话拨号框
     */
    class MyThread implements Runnable {

        public MyThread() {
        }

        @Override
        public void run() {
            String[] permissionArray = new String[]{PERMISSION_CALL_PHONE};
            PermissionDialogUtil.runWithPermissions(MapViewActivity.this,
                    permissionArray,
                    "为实现拨打客服电话功能，需要申请电话权限",
                    new Runnable() {
                        @Override
                        public void run() {

                            permissions
                                    .request(permissionArray)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean granted) {
                                            if (granted) {
                                                String[] stringItems = {"客服电话"};
                                                CircleDialog.Builder dialog = new CircleDialog.Builder();
                                                dialog.setItems(stringItems, (parent, view, position, id) -> {
                                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                                    // 将拨号页面的号码设置为传过来的号码
                                                    intent.setData(Uri.parse("tel:" + phoneNumber.trim()));
                                                    // 启动
                                                    startActivity(intent);
                                                    return true;
                                                })
                                                        .setNegative("取消", (View.OnClickListener) null)
                                                        .show(getSupportFragmentManager());
                                            }
                                        }
                                    });
                        }
                    }
            );
        }
    }

    /**
     * 地址, 支付逻辑
     */
    private final class JavaScriptInterface {
        /**
         * Holds the context passed in at construction. The methods below use the outer activity
         * and its `context` instead.
         */
        public Context context;

        public JavaScriptInterface(Context mContext) {
            this.context = mContext;
        }

        @JavascriptInterface
        public void closeFun() {
            finish();
        }

        @JavascriptInterface
        public void callFun(String phone) {
            phoneNumber = phone;
            mainHandler.post(new MyThread());
        }

        @JavascriptInterface
        public void addressFun() {
            Intent intent = new Intent(MapViewActivity.this, AddressAct.class);
            intent.putExtra("shop", true);
            startActivityForResult(intent, 1000);
        }

        @JavascriptInterface
        public void noAdd(boolean b) {
            ToastUtil.showToast(MapViewActivity.this.context, "请选择地址！");
        }

        @JavascriptInterface
        public void alipay(String str) {
            Log.e("scy", "///" + str + "///");
            boolean installed = Utils.isAlipayInstalled(MapViewActivity.this.context);

            if (!installed) {
                ToastUtil.showToast(MapViewActivity.this.context, "请安装最新版支付宝！");
            } else {
                Log.e(tag, "" + str);
            }
        }

        @JavascriptInterface
        public void wxpay(String str) {

            Log.e("scy", str);

            WxPayBean wxPayBean = new Gson().fromJson(str, WxPayBean.class);

            if (wxPayBean == null) {
                return;
            }

            if (!shareApi.isInstall(MapViewActivity.this, SHARE_MEDIA.WEIXIN)) {
                ToastUtil.showToast(MapViewActivity.this.context, "请安装最新版微信");
            } else {
                PayReq request = wxPayBean.toPayReq();
                MyApplication.getWxApi().sendReq(request);
            }
        }
    }

    /**
     * Bound to the main looper and used by `callFun` to get off the bridge thread. It is a field
     * initializer, so it exists before any page can call the bridge.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
}
