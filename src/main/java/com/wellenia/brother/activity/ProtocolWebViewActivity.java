/*
 * Hosts a web page inside the app. Callers build the launch Bundle with buildBundle or
 * buildBundleWithTitle, giving a skip type and a URL. initView maps the skip type to a title, with
 * the caller's own title used for the customize type. configureAndLoad then sets up the WebView
 * and loads the URL. Back navigation steps through the page history before it finishes the screen.
 * Each resume reloads the page, and onDestroy tears the WebView down.
 */
package com.wellenia.brother.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.netutil.NetConnections;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.view.OpenFileWebChromeClient;

import java.io.File;

public class ProtocolWebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag shared by the logging in deleteFileRecursive and onActivityResult.
     */
    private String LOG_TAG = "WebViewActivity";
    private LinearLayout titleBar;
    private LinearLayout backLayout;
    private WebView webView;
    private boolean isActive = true;
    private String url = "";
    private OpenFileWebChromeClient chromeClient = new OpenFileWebChromeClient(this);
    private WebSettings settings;
    private String title = "";//标题
    private ImageView errorImage;
    private ProgressBar progressBar;
    private TextView titleText;
    private RelativeLayout titleLayout;
    private View lineView;
    /**
     * The three extra keys are written by the two buildBundle methods and read back in initView.
     */
    public static final String EXTRA_SKIP_TYPE = "bundle_skip_type";
    public static final String EXTRA_URL = "bundle_url";
    public static final String EXTRA_TITLE = "bundle_title";
    /**
     * Skip type values, matched against the extra in initView's switch.
     */
    public static final String TYPE_CUSTOMIZE = "type_customize";// 自定义
    public static final String TYPE_PROTOCOL = "type_protocol";// 用户协议
    public static final String TYPE_PRIVACY = "type_privacy";// 隐私协议
    public static final String TYPE_SHOP = "type_shop"; //小哥商城
    public static final String TYPE_BATTERY_LEASE = "type_battery_lease"; //租赁服务
    public static final String TYPE_TRAFFIC_RESCUE = "type_traffic_rescue"; //交通救援
    public static final String TYPE_DRIVER_LICENSE = "type_driver_license"; //驾照考取
    public static final String TYPE_INVITE = ""; //邀请

    private String skipType;
    public final static String PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE;
    private RxPermissions rxPermissions;
    private String selectedAddress;
    private String shopId;


    /**
     * @param skipType   跳转类型
     * @param url        连接地址
     * @param aboutTitle 标题
     * @return 构建好的 Bundle
     *
     * @brief 构建 Bundle
     */
    public static Bundle buildBundleWithTitle(String skipType, String url, String aboutTitle) {
        // initView reads the title only for TYPE_CUSTOMIZE. Every other type gets a fixed title,
        // whatever is passed here.
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SKIP_TYPE, skipType);
        bundle.putString(EXTRA_URL, url);//地址
        bundle.putString(EXTRA_TITLE, aboutTitle);//标题
        return bundle;
    }


    /**
     * Leaves out the title, which suits the types whose title is fixed in initView.
     */
    public static Bundle buildBundle(String skipType, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SKIP_TYPE, skipType);
        bundle.putString(EXTRA_URL, url);//地址
        return bundle;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol_webview;
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.ll_title_bar);
        backLayout = findViewById(R.id.ll_backLayout);
        webView = findViewById(R.id.webView);
        errorImage = findViewById(R.id.iv_error);
        progressBar = findViewById(R.id.progressBar);
        titleText = findViewById(R.id.tv_title);
        titleLayout = findViewById(R.id.rl_titleLayout);
        lineView = findViewById(R.id.view_line);
        fullVideoLayout = findViewById(R.id.full_video);
        /*设置监听器*/
        backLayout.setOnClickListener(this);
        rxPermissions = new RxPermissions(this);
        skipType = getIntent().getStringExtra(EXTRA_SKIP_TYPE);
        url =  getIntent().getStringExtra(EXTRA_URL);
        // A skip type that matches no case leaves title at its initial empty value.
        switch (skipType) {
            case TYPE_SHOP://小哥商城
                title = "小哥商城";
                // The shop id is read from SharedPreferences under "id", with "0" as the default,
                // and kept in a field.
                shopId = (String) SPUtil.get(context,"id","0");
                L.logError(url);
                break;
            case TYPE_PROTOCOL://用户协议
                title = "用户协议";
                break;
            case TYPE_PRIVACY://隐私协议
                title = "隐私协议";
                break;
            case TYPE_BATTERY_LEASE:
                title = "租赁服务";
                // For this type the native title row is hidden, so only the web page shows below
                // the title bar.
                titleLayout.setVisibility(View.GONE);
                break;
            case TYPE_TRAFFIC_RESCUE:
                title = "交通救援";
                break;
            case TYPE_DRIVER_LICENSE:
                title = "驾照考取";
                break;
            case TYPE_CUSTOMIZE://获取自定义网页接口传过来的标题
                // Only this case takes the title from the caller. If the caller left it out, the
                // title is null.
                title = getIntent().getStringExtra(EXTRA_TITLE);
                break;
            case TYPE_INVITE:
                title = "邀请好友";
                break;
        }
        titleText.setText(title);
        // Loading starts here, in initView, because loadData is empty.
        configureAndLoad(url);
    }

    @Override
    public void loadData() {

    }

    // 配置和加载方法
    private void configureAndLoad(String url){
        settings = webView.getSettings();
        settings.setUseWideViewPort(true); //自适应手机屏幕
        settings.setLoadWithOverviewMode(true); //自适应手机屏幕
        settings.supportMultipleWindows();
        // 25 * 1024 * 1024 = 26,214,400 bytes, which is 25 MB.
        settings.setAppCacheMaxSize(25 * 1024 * 1024);//缓存大小
        settings.setSavePassword(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        // Offline, LOAD_CACHE_ELSE_NETWORK serves cached copies even when they are stale, so pages
        // seen before can still show. Online, LOAD_DEFAULT follows the normal cache rules.
        if (!NetConnections.isNetworkConnected(this)) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//取本地缓存页面
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);//取最新数据
        }

        //是否开启DOM存储
        settings.setDomStorageEnabled(true);
        //是否开启内置支持数据库
        settings.setDatabaseEnabled(true);
        //是否开启支持应用缓存
        settings.setAppCacheEnabled(true);
        //是否允许访问文件系统
        settings.setAllowFileAccess(false);
        // Along with setAllowFileAccess(false), this stops pages from reading file: URLs.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否自动加载图片
        settings.setLoadsImagesAutomatically(true);
        //设置加载文本编码
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        // JavaScript is turned on here, and onResume turns it on again.
        settings.setJavaScriptEnabled(true);
        //允许加载网络图片
        settings.setBlockNetworkImage(false);
        // 在当前WebView中打开链接
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
    @Override
    public void handleData(Object data) {

    }

    @Override
    public void onFailure(Throwable t) {

    }

    @Override
    public void releaseResources() {

    }


    /**
     * Deletes depth-first: a directory's children go before the directory itself, because a
     * directory can be deleted only once it is empty. The boolean results of delete() are not
     * checked. A path that does not exist is only logged.
     */
    public void deleteFileRecursive(File fileOrDirectory) {
        Log.i(LOG_TAG, "delete file path=" + fileOrDirectory.getAbsolutePath());
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
            } else if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFileRecursive(files[i]);
                }
            }
            // This runs for both branches. For a directory it removes the directory after its
            // contents are gone.
            fileOrDirectory.delete();
        } else {
            Log.e(LOG_TAG, "delete file no exists " + fileOrDirectory.getAbsolutePath());
        }
    }

    private FrameLayout fullVideoLayout;
    private View customView = null;
    private String extraValue = "";

    public void exitWebView() {

    }

    /**
     * Only RESULT_OK results are acted on. Request 1000 stores the returned "address" extra in
     * selectedAddress. Request 2000 opens the order list and closes this screen.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (RESULT_OK == resultCode) {
            if (requestCode == 1000) {
                String address = intent.getStringExtra("address");
                Log.e(LOG_TAG, address);
                selectedAddress = address;
            }else if (requestCode == 2000) {
                startActivity(new Intent(ProtocolWebViewActivity.this, MyOrderActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            //返回按钮
            case R.id.ll_backLayout:
                // finish() does not return early, so the history check below still runs after it.
                if (title.equals("小哥秘书")) {
                    finish();
                }
                // History comes first: back goes to the previous page, and the screen closes only
                // when there is no history left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    exitWebView();
                    finish();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // removeAllViews detaches the child views before destroy() releases the WebView, and both
        // happen before super.onDestroy.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 按返回键，操作各种返回动作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true) in both branches, so the default back handling does not
        // also run. Every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
            } else {
                exitWebView();
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        //暂停WebView
        webView.onPause();
        webView.getSettings().setLightTouchEnabled(false);
    }

    @Override
    public void onResume() {
        // Each time the activity comes back to the foreground, the WebView is resumed and the
        // current page is reloaded.
        super.onResume();
        //恢复WebView
        webView.onResume();
        //重置为JS可用
        webView.getSettings().setJavaScriptEnabled(true);
        //刷新WEB界面
        webView.reload();


    }

}
