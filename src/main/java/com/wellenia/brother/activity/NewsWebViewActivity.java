/*
 * Shows a news page in the SWebView, opened with a URL, title and thumbnail passed as intent
 * extras, and lets page scripts trigger sharing, closing or opening a user profile. initView reads
 * the extras and hands the URL to initWebView, which sets up settings, fullscreen video and error
 * handling before loading. The url field is shared by the initial load and the script bridge,
 * which may rewrite it. Back navigation walks the web history first. It finishes the screen, after
 * wiping the app cache directory, only when no history is left, and onResume reloads the page and
 * clears any error state each time.
 */
package com.wellenia.brother.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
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
import com.wellenia.brother._activity.OtherInfoAct;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.netutil.NetConnections;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.view.OpenFileWebChromeClient;
import com.wellenia.brother.view.SWebView;

import java.io.File;

public class NewsWebViewActivity extends BaseActivity implements View.OnClickListener{

    private ProgressBar progressBar;
    private FrameLayout fullVideoLayout;
    private TextView titleText;
    /**
     * Intent extra keys; createArguments writes these same three keys, and initView reads them
     * back.
     */
    public static final String KEY_URL = "bundle_url";
    public static final String KEY_TITLE = "bundle_title";
    public static final String KEY_PIC = "bundle_pic";
    private SWebView webView;
    private WebSettings webSettings;
    private String TAG =  "WebViewActivity";
    /**
     * Holds the view supplied for fullscreen video between onShowCustomView and onHideCustomView;
     * it stays null until fullscreen is first requested.
     */
    private View customView;
    private ImageView errorImage;
    private boolean firstLoad = true;
    /**
     * Starts empty but is replaced by the intent extra in initView; shareFun may later rewrite it
     * in place, so every share after that uses the rewritten form.
     */
    private String url = "";
    OpenFileWebChromeClient chromeClient = new OpenFileWebChromeClient(this);
    private String title="";
    private String picUrl= "";
    private LinearLayout backLayout;
    private UMShareAPI shareApi;
    private RxPermissions rxPermissions;
    private LinearLayout titleBarLayout;
    private RelativeLayout titleLayout;
    private View dividerLine;
    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void loadData() {

    }

    public static final String CALL_PHONE_PERMISSION = Manifest.permission.CALL_PHONE;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        shareApi = UMShareAPI.get(this);
        titleBarLayout = findViewById(R.id.ll_title_bar);
        backLayout = findViewById(R.id.ll_backLayout);
        webView = findViewById(R.id.webView);
        errorImage = findViewById(R.id.iv_error);
        progressBar = findViewById(R.id.progressBar);
        titleText = findViewById(R.id.tv_title);
        titleLayout = findViewById(R.id.rl_titleLayout);
        dividerLine = findViewById(R.id.view_line);
        fullVideoLayout = findViewById(R.id.full_video);
        backLayout.setOnClickListener(this);
        rxPermissions =  new RxPermissions(this);
        // The extras are read without defaults, so a missing key yields null here rather than the
        // empty-string initial values of the fields.
        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        picUrl = getIntent().getStringExtra(KEY_PIC);
        titleText.setText(title);


        initWebView(url);

    }
    @SuppressLint("setJavaScriptEnabled")
    private void initWebView(String url) {

        webSettings=  webView.getSettings();
        webSettings.setGeolocationEnabled(true);
        webSettings.setUserAgent( "HelloBroAndroid");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.supportMultipleWindows();
        // Caps the app cache at 1024 * 1024 * 25 = 26,214,400 bytes, that is 25 MB.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 25);
        webSettings.setSavePassword(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        // Connectivity is checked once, here; the chosen cache mode is not updated if the
        // connection changes while the page stays open.
        if (!NetConnections.isNetworkConnected(this)) {
            //没网，则从本地获取，即离线加载
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            //按照缓存策略加载，如果url没有过期可以从缓存中加载
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);

        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onHideCustomView() {
                // Guards the case where no fullscreen view has been shown yet, so there is nothing
                // to remove or restore.
                if (customView == null)
                    return;

                // Takes the video view out of the overlay and hides it, then clears the fullscreen
                // window flag set in onShowCustomView so the status bar comes back.
                fullVideoLayout.removeView(customView);
                fullVideoLayout.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // 全屏播放退出全屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // Keeps the view so onHideCustomView removes this same instance, then shows it in
                // the overlay and raises the overlay above its sibling views.
                customView = view;
                fullVideoLayout.setVisibility(View.VISIBLE);
                fullVideoLayout.addView(customView);
                fullVideoLayout.bringToFront();

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // 全屏显示
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        });


        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        webSettings.setBlockNetworkImage(false);

        // Page scripts reach the bridge as the global object android, for example
        // window.android.shareFun(), window.android.closeFun() or window.android.lookUser(uid).
        webView.addJavascriptInterface(new JavaScriptInterface(this), "android");

        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        // Replaces the plain client set before loadUrl; its handlers keep navigation inside this
        // WebView and swap in the error image on failure.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older callback hides the WebView for any reported error; onResume later
                // makes it visible again and hides the error image.
                view.setVisibility(View.GONE);
                errorImage.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a main-frame failure swaps in the error image; a failed sub-resource such
                // as an image or script leaves the page visible.
                if (request.isForMainFrame()) {
                    view.setVisibility(View.GONE);
                    errorImage.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * 显示默认的分享面板的方式
     */
    private void showShareBoard(String url) {
        ShareBoardConfig shareConfig = new ShareBoardConfig();
        shareConfig.setShareboardBackgroundColor(Color.WHITE);	// 分享面板背景色
        shareConfig.setTitleText("");	// 标题文本
        shareConfig.setMenuItemBackgroundColor(getResources().getColor(R.color.color_F3F3F3));
        shareConfig.setCancelButtonBackground(Color.TRANSPARENT);//取消按钮背景色
        shareConfig.setIndicatorVisibility(false);
        shareConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_ROUNDED_SQUARE,50);


        // The shared content is a web link whose title comes from the intent, whose description is
        // fixed and whose thumbnail is loaded from picUrl.
        UMImage thumb =  new UMImage(context, picUrl);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription("推荐你看这个新闻");//描述
        web.setThumb(thumb);  //缩略图

        ShareAction shareaction = new ShareAction(this);
        // Limits the board to the two WEIXIN targets; the callback's four methods are empty, so
        // start, success, error and cancel all give no feedback here.
        shareaction.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE);
        shareaction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
        shareaction.withMedia(web);
        shareaction.open(shareConfig);
    }

    @Override
    public void releaseResources() {

    }

    /**
     * Deletes everything under the app's cache directory, then the directory itself, through
     * deleteFile; in this class it runs only when leaving the screen with no web history left.
     */
    public void clearCache() {
        deleteFile(getApplicationContext().getCacheDir().getAbsoluteFile());
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Same rule as the hardware back key in onKeyDown: step back in web history if possible,
        // otherwise wipe the cache and close.
        if(viewId == R.id.ll_backLayout){
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                clearCache();
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaches child views and then destroys the WebView before the superclass runs its own
        // teardown.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                clearCache();
                finish();
            }
            // Returning true consumes the back key in both branches, so the default back handling
            // never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        webView.getSettings().setLightTouchEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // Turns JavaScript on again on each resume, as onPageFinished does after every load.
        webView.getSettings().setJavaScriptEnabled(true);
        // 上次载入出错藏起的网页, 重新载入时再显示
        webView.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        // Reloads the current page on every resume, which also retries a load that failed earlier.
        webView.reload();
    }


    /**
     * 以下是删除缓存的代码
     */
    public void deleteFile(File file) {
        Log.i(TAG, "delete file path=" + file.getAbsolutePath());

        // Deletes depth first: the recursion removes a directory's children before the final
        // delete runs on the directory itself, because a directory with contents cannot be
        // deleted. For cache/a/b.txt the order is b.txt, then a, then cache.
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

    public static Bundle createArguments( String url, String title, String picUrl) {
        // Stores the three values under KEY_URL, KEY_TITLE and KEY_PIC, the keys initView reads
        // back with getStringExtra; null values are stored as they are.
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_PIC, picUrl);
        return args;
    }

    @Override
    public void handleData(Object object) {

    }

    @Override
    public void onFailure(Throwable throwable) {

    }

    @Override
    public void onPageResumed() {

    }

    /**
     * Bridge object registered under the name android; its methods read and write the outer
     * activity's url field and call activity methods directly.
     */
    private final class JavaScriptInterface {
        private Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void shareFun() {
            L.logError("xyz:"+url);
            // Replaces every "&uid=" with "&null=", so "news?id=7&uid=42" becomes
            // "news?id=7&null=42". The field itself is reassigned, so the change persists for
            // later shares. A leading "?uid=" has no & before it and is left unchanged.
            if(url.contains("&uid=")){
                url = url.replace("&uid=","&null=");
            }
            L.logError("xyz:"+url);
            // 桥方法在 WebView 的线程上跑, 面板要在主线程建
            runOnUiThread(() -> showShareBoard(url));
        }

        @JavascriptInterface
        public void closeFun () {
            finish();
        }


        @JavascriptInterface
        public void lookUser (String uid ) {
            L.logError(uid);
            // A null or empty uid is ignored; otherwise the profile screen opens with arguments
            // built by OtherInfoAct.createArgs.
            if( uid != null && !uid.isEmpty()){
                openActivity(OtherInfoAct.class, OtherInfoAct.createArgs(uid));
            }

        }

    }

}
