/*
 * Hosts the mall web page in a WebView. initView finds the views. loadData configures the WebView
 * settings and loads the page, so it must run after initView, since it uses webView.
 * releaseResources blanks and destroys the WebView and then clears the field.
 */
package com.wellenia.brother.activity;

import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.view.TranslucentStatusUtil;

public class ShoppingMallActivity extends BaseActivity {

    public LinearLayout titleBar;
    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.shoppingmallfragment;
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.web_view);
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
    }

    @Override
    public void loadData() {

        WebSettings settings = webView.getSettings();
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // 使用宽视口
        settings.setUseWideViewPort(true);
        // 设置是否可以访问本地文件
        settings.setAllowFileAccess(false);
        // 不缩放
        settings.setSupportZoom(false);
        // 将图片调整至适合 WebView 的大小
        settings.setLoadWithOverviewMode(true);
        // 设置 缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The mixed-content setter exists only from API 21. Compatibility mode lets an HTTPS page
        // load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置是否混合内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URLs to an external browser.
        webView.setWebViewClient(new WebViewClient());

        webView.loadUrl("https://shop.mall.example/");

    }

    @Override
    public void handleData(Object o) {

    }

    @Override
    public void onFailure(Throwable t) {

    }

    @Override
    public void releaseResources() {
        // The order matters: the content and history are blanked, the view is detached from its
        // parent, and only then is it destroyed. Setting the field to null makes a second call
        // skip this block.
        if (webView != null) {

            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPageResumed() {


    }
}
