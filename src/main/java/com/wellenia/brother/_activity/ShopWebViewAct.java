/*
 * Hosts the shop home page in a web view, built with the stored user id, and sends navigation out
 * to other screens. initData binds the views and click listeners, then initWebView configures the
 * settings and loads the home page. Once the final client is installed, every link the page tries
 * to follow opens in WebViewActivity instead of in this view. Load errors hide the web view and
 * show an error image; for the request-based callback, this happens only on main-frame failures.
 * Back, from both the header and the hardware key, first steps back through the web history and
 * closes the screen only when none is left.
 */
package com.wellenia.brother._activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.wellenia.brother.R;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother.activity.WebViewActivity;
import com.wellenia.brother.netutil.NetConnections;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.view.OpenFileWebChromeClient;
import com.wellenia.brother.view.SWebView;

public class ShopWebViewAct extends BaseAct implements View.OnClickListener {

    public static final String PERMISSION_CALL_PHONE = "android.permission.CALL_PHONE";
    public static final String BUNDLE_UID_KEY = "bundle_uid";
    public LinearLayout backLayout, rightLayout;
    public SWebView webView;
    public String unusedText, unusedName, uid;
    public RxPermissions permissions;
    public WebSettings webSettings;
    public UMShareAPI shareApi;
    public ProgressBar progressBar;
    public ImageView errorView;
    public OpenFileWebChromeClient chromeClient = new OpenFileWebChromeClient(this);
    public RelativeLayout searchLayout;

    /**
     * Packs the given value under BUNDLE_UID_KEY for callers that start this screen.
     */
    public static Bundle createBundle(String sort) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_UID_KEY, sort);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_shop;
    }

    @Override
    public void refreshData() {

    }

    /**
     * Must run after webView has been bound in initData, because it reads the settings from it
     * straight away.
     */
    private void initWebView(String url) {
        webSettings = webView.getSettings();

        // 网页内容的宽度是否可大于WebView控件的宽度
        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);

        webSettings.supportMultipleWindows();

        webSettings.setAppCacheMaxSize(26214400);

        // 保存密码
        webSettings.setSavePassword(true);

        // 设置使 WebView 能够识别 meta viewport 标签的值
        webSettings.setUseWideViewPort(true);

        // 设置 WebView 是否支持大图模式
        webSettings.setLoadWithOverviewMode(true);

        // 是否支持缩放
        webSettings.setSupportZoom(false);

        // 是否使用其内置的缩放机制
        webSettings.setBuiltInZoomControls(false);

        // 是否显示缩放按钮
        webSettings.setDisplayZoomControls(false);

        // 判断网络是否可用
        if (!NetConnections.isNetworkConnected(this)) {
            // 无网络时优先使用缓存
            webSettings.setCacheMode(1);
        } else {
            webSettings.setCacheMode(-1);
        }

        // 是否允许存储DOM元素
        webSettings.setDomStorageEnabled(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // chromeClient is built when the activity is constructed, with this activity passed in.
        webView.setWebChromeClient(chromeClient);

        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setDefaultTextEncodingName("utf-8");

        // 是否允许 WebView 使用 JS 脚本
        webSettings.setJavaScriptEnabled(true);
        // 是否禁止载入网络图片
        webSettings.setBlockNetworkImage(false);

        // 设置 WebViewClient
        webView.setWebViewClient(new WebViewClient());

        // 加载网页
        webView.loadUrl(url);

        // Logs the full home URL, including the uid, through the app's error-level logger.
        L.logError("商品链接:" + url);

        // This client replaces the plain one set just above, so only its overrides are in effect
        // for later navigation and errors.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // JavaScript is switched on again in the finished view's own settings on every
                // completed page.
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older callback hides the page for any reported error, with no main-frame
                // check.
                view.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page starts opens a new WebViewActivity tagged "type_shop".
                // Returning true stops this view from loading the URL itself, so the home page
                // stays where it is.
                openActivity(WebViewActivity.class ,WebViewActivity.createBundle("type_shop",url));
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures swap in the error image; a failed sub-resource, such as
                // one image, leaves the page visible.
                if (request.isForMainFrame()) {
                    view.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {

        rightLayout = findViewById(R.id.ll_rightLayout);
        backLayout = findViewById(R.id.ll_backLayout);
        webView = findViewById(R.id.webView);
        errorView = findViewById(R.id.iv_error);
        progressBar = findViewById(R.id.progressBar);
        searchLayout = findViewById(R.id.rl_search);

        backLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

        permissions = new RxPermissions(this);
        searchLayout.setOnClickListener(this);

        // Same preference key and "0" fallback as the search screen. The uid goes into both the
        // home and the sort page query strings.
        uid = (String) SPUtil.get(context,"id","0");
        initWebView("https://api.example/h5/qd/shop_home.html" + "?uid=" + uid);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_rightLayout:
                // The right header opens the category page in a separate WebViewActivity, carrying
                // the uid.
                openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_shop","https://api.example/h5/qd/sort.html" + "?uid=" + uid));
                break;
            case R.id.ll_backLayout:
                // Header back mirrors the hardware back key: it walks the web history first and
                // closes the screen only when there is no page to return to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onExit();
                    finish();
                }
                break;
            case R.id.rl_search:
                openActivity(ShopSearchAct.class);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed in both branches, so the default handling never also runs;
        // every other key goes to the superclass.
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

    /**
     * Runs just before finish() on both exit paths, the header back and the hardware back key.
     */
    public void onExit() {


    }

    @Override
    public void handleResult(Object object) {

    }

    @Override
    public void handleError(Throwable throwable) {

    }

    @Override
    public void releaseResources() {

    }
}
