/*
 * Hosts an SWebView page whose title and link-handling rules depend on the skip type passed in the
 * intent, and exposes a JavaScript bridge to that page. initView reads the extras, sets the title
 * and calls setupWebView. setupWebView configures the settings, registers the bridge through
 * bridgeFor, installs the chrome and web clients and loads the URL. Bridge calls and activity
 * results store phoneNumber and address, and initView stores shopId. onPageFinished then pushes
 * shopId and address back into the page. The back button or key walks the page history first; once
 * the history is empty it clears the app cache directory and finishes.
 */
package com.wellenia.brother.activity;

import android.Manifest;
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
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellenia.brother.R;
import com.wellenia.brother.application.MyApplication;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.PayResult;
import com.wellenia.brother.bean.WxPayBean;
import com.wellenia.brother.netutil.NetConnections;
import com.wellenia.brother.utils.PermissionDialogUtil;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.view.OpenFileWebChromeClient;
import com.wellenia.brother.view.SWebView;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.Utils;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

public class WebViewCZBActivity extends BaseActivity implements View.OnClickListener {
    public SWebView webView;
    /**
     * Intent extra keys read by initView; createBundle and createBundleWithTitle write the same
     * keys.
     */
    public static final String EXTRA_SKIP_TYPE = "bundle_skip_type";//类型
    public static final String EXTRA_URL = "bundle_url";//链接
    public static final String EXTRA_TITLE = "bundle_title";//标题
    /**
     * Skip types compared in initView's switch. Only TYPE_CUSTOMIZE also changes WebView settings
     * and link handling in setupWebView.
     */
    public static final String TYPE_CUSTOMIZE = "type_customize"; //自定义URL,标题自定义
    public static final String TYPE_PROTOCOL = "type_protocol"; //打开用户协议
    public static final String TYPE_PRIVACY = "type_privacy"; //打开隐私协议
    public static final String TYPE_SHOP = "type_shop"; //打开商城
    public static final String TYPE_BATTERY_LEASE = "type_battery_lease"; //打开租赁
    public static final String TYPE_TRAFFIC_RESCUE = "type_traffic_rescue"; //打开交通救援
    public static final String TYPE_DRIVER_LICENSE = "type_driver_license"; //打开驾证考取
    public static final String TYPE_INVITE = "type_invite"; //邀请好友
    public static final String CALL_PHONE_PERMISSION = Manifest.permission.CALL_PHONE;
    public static final int DEFAULT_REQUEST_CODE = 1;
    public ProgressBar progressBar;
    public String skipType;
    public WebSettings settings;
    public RxPermissions permissions;
    public TextView titleView; //标题栏
    public RelativeLayout titleLayout;
    public View lineView;
    public UMShareAPI shareApi;
    public LinearLayout titleBarLayout; // 标题栏布局，用于设置状态栏高度
    public LinearLayout backLayout; // 返回按钮布局，用于设置点击事件
    public String tag = "WebViewActivity";
    public ImageView errorImage;
    /**
     * Created when the activity is built; setupWebView replaces it with a progress-reporting
     * subclass when the title layout is visible.
     */
    public OpenFileWebChromeClient fileChooserClient = new OpenFileWebChromeClient(this);
    public String address; //地址
    public String shopId;
    /**
     * Set by the bridge's callFun before the dial dialog is shown; it starts empty, so a dialog
     * shown without a call would dial "tel:".
     */
    public String phoneNumber = ""; //拨打电话
    /**
     * Bound to the main looper, so bridge callbacks can post UI work such as dialogs to the UI
     * thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) message.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e(tag, payResult+"//");
                        ToastUtil.showToast(context, "支付成功");
                        Intent intent=new Intent(WebViewCZBActivity.this, MyOrderActivity.class);
                        startActivity(intent);
                        WebViewCZBActivity.this.finish();
                    } else {
                        Log.e(tag, payResult+"//");
                        ToastUtil.showToast(context, "支付失败,请重试");
                        Intent intent=new Intent(WebViewCZBActivity.this, MyOrderActivity.class);
                        startActivity(intent);
                        WebViewCZBActivity.this.finish();
                    }
                    break;
            }
        }
    };

    /**
     * Posted to mainHandler by callFun. It asks for the call-phone permission with a rationale
     * message, and only when granted shows a one-item dialog that opens the dialer.
     */
    class MyThread implements Runnable {

        @Override
        public void run() {
            String[] needPermission = {CALL_PHONE_PERMISSION};
            PermissionDialogUtil.runWithPermissions(WebViewCZBActivity.this, needPermission,
                    "为实现拨打客服电话功能，需要申请电话权限", new Runnable() {
                        @Override
                        public void run() {
                            // RxPermissions emits true only when the permission is granted, so a
                            // refusal shows nothing.
                            permissions.request(needPermission)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean granted) {
                                            if (granted) {
                                                final String[] items = {"客服电话"};
                                                new CircleDialog.Builder()
                                                        .setItems(items, (parent, view, position, id) -> {
                                                            // ACTION_DIAL only fills in the dialer; the number
                                                            // is trimmed first, so " 12345 " becomes
                                                            // "tel:12345".
                                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                                            intent.setData(Uri.parse("tel:" + phoneNumber.trim()));
                                                            startActivity(intent);
                                                            return true;
                                                        })
                                                        .setNegative("取消", (View.OnClickListener) null)
                                                        .show(getSupportFragmentManager());
                                            }
                                        }
                                    });
                        }
                    });
        }
    }
    @Override
    public void onDestroy() {
        // Child views are removed before destroy() so the WebView is detached from its content
        // before it is torn down.
        if (webView != null) {
            webView.removeAllViews();

            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Removes the whole application cache directory through deleteRecursively. It is called only
     * when back navigation leaves the page.
     */
    public void clearCache() {
        deleteRecursively(getApplicationContext().getCacheDir().getAbsoluteFile());
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        // UMShareAPI is used later by wxpay to check whether WeChat is installed.
        shareApi = UMShareAPI.get(this);
        titleBarLayout = findViewById(R.id.ll_title_bar);
        // Adjusts the title bar for a translucent status bar, so it must run after the title bar
        // view is looked up.
        TranslucentStatusUtil.setTranslucentStatus(this, titleBarLayout);
        backLayout = findViewById(R.id.ll_backLayout);
        webView = findViewById(R.id.webView);
        errorImage = findViewById(R.id.iv_error);
        progressBar = findViewById(R.id.progressBar);
        titleView = findViewById(R.id.tv_title);
        titleLayout = findViewById(R.id.rl_titleLayout);
        lineView = findViewById(R.id.view_line);
        backLayout.setOnClickListener(this);

        // Must exist before any bridge call, because MyThread requests permissions through it.
        permissions = new RxPermissions(this);
        skipType = getIntent().getStringExtra(EXTRA_SKIP_TYPE);
        String title = "";
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A skip type matching no case leaves the title empty. For TYPE_CUSTOMIZE the title comes
        // straight from EXTRA_TITLE and may be absent.
        switch (skipType) {
            case TYPE_PROTOCOL:       // 用户协议
                title = "用户协议";
                break;
            case TYPE_PRIVACY:        // 隐私协议
                title = "隐私协议";
                break;
            case TYPE_SHOP:        // 打开商城
                // Only the shop page sets shopId; it is read from preferences under "id" with "0"
                // as default, and a non-null shopId makes every finished page call getFun.
                shopId = (String) SPUtil.get(context, "id", "0");
                title = "小哥商城";
                break;
            case TYPE_BATTERY_LEASE:        // 打开租赁
                title = "租赁服务";
                break;
            case TYPE_TRAFFIC_RESCUE:        // 打开交通救援
                title = "交通救援";
                break;
            case TYPE_DRIVER_LICENSE:        // 打开驾证考取
                title = "驾照考取";
                break;
            case TYPE_INVITE:        // 邀请好友
                title = "邀请好友";
                break;
            case TYPE_CUSTOMIZE:        // 自定义URL
                title = getIntent().getStringExtra(EXTRA_TITLE);
                break;
        }
        titleView.setText(title);
        // Runs last, because setupWebView reads skipType and the title layout's visibility.
        setupWebView(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so address keeps its old value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of addressFun's request 1000. The stored address is sent to the page by
                // onPageFinished, which runs again because onResume reloads the page after this
                // callback.
                case 1000:
                    String location = data.getStringExtra("address");
                    Log.e(tag, location);
                    address = location;//拿到位置
                    break;
                // Result code 2000 moves to the order list and closes this page.
                case 2000:
                    Intent intent=new Intent(WebViewCZBActivity.this, MyOrderActivity.class);
                    startActivity(intent);
                    WebViewCZBActivity.this.finish();
                    break;
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_backLayout:     //返回
                // Same rule as the back key in onKeyDown: page history first, then clear the cache
                // and close.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    clearCache();
                    finish();
                }
                break;
        }
    }

    private final class JavaScriptInterface {
        public Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void callFun(String phoneNum){
            phoneNumber = phoneNum;
            mainHandler.post(new MyThread());
        }

        @JavascriptInterface
        public void alipay(String form){
            Log.e("scy","///"+form+"///");
            if (Utils.isAlipayInstalled(WebViewCZBActivity.this.context)) {
                Log.e(tag,""+form);
            } else {
                ToastUtil.showToast(WebViewCZBActivity.this.context, "请安装最新版支付宝！");
            }
        }

        @JavascriptInterface
        public void wxpay(String ordinfo){//调起微信支付,传递json格式的字符串
            Log.e("scy",ordinfo);
            Gson gson = new Gson();
            WxPayBean wxInfoBean = gson.fromJson(ordinfo, WxPayBean.class);
            if (wxInfoBean == null) return;
            if(!shareApi.isInstall(WebViewCZBActivity.this, SHARE_MEDIA.WEIXIN)) {
                ToastUtil.showToast(WebViewCZBActivity.this.context, "请安装最新版微信");
            }else{
                PayReq req = wxInfoBean.toPayReq();
                MyApplication.getWxApi().sendReq(req);
            }
        }

        @JavascriptInterface
        public void addressFun(){//进入地址管理
            Intent intent = new Intent(WebViewCZBActivity.this, ReceivingAddressActivity.class);
            intent.putExtra("shop",true);
            startActivityForResult(intent, 1000);
        }

        @JavascriptInterface
        public void noAdd(boolean dz){//提示选择地址
            ToastUtil.showToast(WebViewCZBActivity.this.context, "请选择地址！");
        }

        @JavascriptInterface
        public void closeFun(){//结束页面
            WebViewCZBActivity.this.finish();
        }


    }

    @Override
    public void onPageResumed() {
    }


    /**
     * JS 桥 android 只给本应用与合作方的网页 (SWebView.bridgeFor)
     */
    private void bridgeFor(String pageUrl) {
        // Called before each load in setupWebView and shouldOverrideUrlLoading, so the bridge
        // decision follows the URL about to load.
        webView.bridgeFor(new JavaScriptInterface(this), pageUrl);
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView(String pageUrl) {
        settings = webView.getSettings();
        // Only custom pages get geolocation and the fixed user-agent string.
        if (skipType.equals(TYPE_CUSTOMIZE)) {
            settings.setGeolocationEnabled(true);
            settings.setUserAgent("HelloBroAndroid");
        }
        settings.setUseWideViewPort(true);        //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);       // 缩放至屏幕的大小
        settings.supportMultipleWindows();
        settings.setAppCacheMaxSize(26214400); // 缓存空间最大为25m
        settings.setSavePassword(true);                // 自动保存密码
        settings.setUseWideViewPort(true);             // 设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // The cache mode is chosen once, from connectivity at setup time. With no network, cached
        // copies are used even when stale.
        if (!NetConnections.isNetworkConnected(this)) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 先使用缓存,没有缓存再请求网络
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control决定是否从网络上取数据。
        }
        settings.setDomStorageEnabled(true); // 开启本地DOM存储
        settings.setDatabaseEnabled(true); // 开启数据库缓存
        settings.setAppCacheEnabled(true);
        // 处理选择本地文件
        webView.setWebChromeClient(fileChooserClient);

        // 设置支持Js/设置WebView基本属性
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过Js打开新窗口
        settings.setLoadsImagesAutomatically(true); // 自动加载图片
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);

        // The bridge is registered for the start URL before loadUrl, so the first page can reach
        // it.
        bridgeFor(pageUrl);

        webView.setWebViewClient(new WebViewClient());
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置js可以直接打开窗口
        webView.loadUrl(pageUrl);
        // With a visible title bar, the chrome client is swapped for a subclass that also drives
        // the progress bar. For example, 40 shows the bar at 40, and 100 hides it.
        if (titleLayout.getVisibility() != View.GONE) {
            fileChooserClient = new OpenFileWebChromeClient(WebViewCZBActivity.this) {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            };
            webView.setWebChromeClient(fileChooserClient);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // JavaScript is turned on again before the getFun and dzhFun calls below, which
                // run through javascript: URLs.
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                Log.e(tag, "---------加载数据"+address);
                if(shopId!=null){
                    Log.e(tag, "商城页面uid"+shopId);
                    // shopId is inserted unquoted, so the default "0" becomes getFun(0).
                    view.loadUrl("javascript:getFun("+shopId+")");
                }
                if(address!=null){
                    // 地址作为转义后的JS字符串传入
                    view.loadUrl("javascript:dzhFun("+JSONObject.quote(address)+")");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.setVisibility(View.GONE);
                errorImage.setVisibility(View.VISIBLE);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Non-custom pages load every link inside this WebView after rebinding the bridge.
                // Custom pages go through the scheme checks below.
                if (skipType.equals(TYPE_CUSTOMIZE)) {
                    Log.e("url=", url);
                    if (!TextUtils.isEmpty(url) && url.contains("vedio")) {
                    }
                    // WeChat and Alipay links are handed to the system. If no app takes them,
                    // startActivity throws and a toast says the client is missing, and the WebView
                    // still does not load the link.
                    if (url.startsWith("weixin://") || shouldOpenAlipay(url)) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(WebViewCZBActivity.this,
                                    "未安装相应的客户端", Toast.LENGTH_LONG).show();
                        }
                        return true;
                    } else if (url.startsWith("http://m.amap.com")) {
                        bridgeFor(url);
                        view.loadUrl(url);
                        return true;
                    } else if (url.startsWith("androidamap://")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            openAppStore("com.autonavi.minimap");
                        }
                        return true;
                    } else if (url.startsWith("http://ditu.amap.com") ||
                            url.startsWith("https://ditu.amap.com") ||
                            url.startsWith("https://wap.amap.com")) {
                        // These amap web URLs are consumed and not loaded at all.
                        return true;
                    }
                } else {
                    bridgeFor(url);
                    webView.loadUrl(url);
                    return true;
                }
                // Any other custom-page link is rebound to the bridge and left to the default
                // handling.
                bridgeFor(url);

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures hide the page, so a failed image or script leaves the
                // page visible.
                if (request.isForMainFrame()) {
                    view.setVisibility(View.GONE);
                    errorImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    // 判断该链接是否是支付宝的url
    private boolean shouldOpenAlipay(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("alipays:") || url.startsWith("alipay"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity.
        webView.onPause();
        webView.getSettings().setLightTouchEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // Each resume, the first one included, undoes the error state and reloads. The reload
        // makes onPageFinished push shopId and address again.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        webView.reload();
    }

    @Override
    public void releaseResources() {

    }


    @Override
    public void handleData(Object object) {
    }

    @Override
    public void onFailure(Throwable throwable) {
    }

    @Override
    public void loadData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key: it goes back in page history, or clears the cache and closes when
        // there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断用户是否点击了“返回键”
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                clearCache();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 删除文件
     */
    public void deleteRecursively(java.io.File file) {
        //需要清除的文件夹
        Log.i(tag, "delete file path=" + file.getAbsolutePath());
        // Files are deleted directly. Directories have their children deleted first, so the
        // directory is empty when it is deleted itself. A path that does not exist is only logged.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e(tag, "delete file no exists " + file.getAbsolutePath());
        }
    }

    public void openAppStore(String packageName) {
        // Opens the store page through a market: URI in a new task; when no app handles it, a
        // toast says no app store is installed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "手机未安装应用商店", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 创建填充数据
     *
     * @param type 跳转类型
     * @param url  url
     * @return Bundle
     */
    public static Bundle createBundle(String type, String url) {
        // Holds the skip type and URL under the keys initView reads. Types that need a title
        // should use createBundleWithTitle.
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SKIP_TYPE, type);
        bundle.putString(EXTRA_URL, url);
        return bundle;
    }

    /**
     * 创建填充数据
     *
     * @param type  跳转类型
     * @param url   url
     * @param title 标题
     * @return Bundle
     */
    public static Bundle createBundleWithTitle(String type, String url, String title) {
        // Adds the title under EXTRA_TITLE, which initView reads only for TYPE_CUSTOMIZE.
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SKIP_TYPE, type);
        bundle.putString(EXTRA_URL, url);
        bundle.putString(EXTRA_TITLE, title);
        return bundle;
    }

}
