/*
 * Shows a fixed shop web page in a WebView under a title bar passed to TranslucentStatusUtil.
 * initViews must bind webView before initData configures its settings and loads the page.
 * releaseResources tears the WebView down, and a matching activity result swaps in a new instance
 * of this fragment.
 */
package com.wellenia.brother.fragment;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseFragment;
import com.wellenia.brother.view.TranslucentStatusUtil;

public class ShoppingMallFragment extends BaseFragment {


    public WebView webView;
    public LinearLayout titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.shoppingmallfragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public void releaseResources() {
        // The null check together with the null assignment at the end makes a second call do
        // nothing.
        if (webView != null) {
            // Content is blanked and history cleared first, then the view is detached from its
            // parent before destroy, since a WebView still in a view tree should not be destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void initData() {
        // Uses webView, so initViews must have run first or this throws a NullPointerException.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);//支持插件
        settings.setUseWideViewPort(true);//将图片调整到适应webview的大小
        settings.setAllowFileAccess(false);//禁止文件访问
        settings.setSupportZoom(false);//不支持缩放
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        // Every load goes to the network and ignores the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 5.0以上以兼容模式加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links clicked in the page loading inside this WebView
        // instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        // 加载url
        webView.loadUrl("https://shop.example/");
    }

    @Override
    public void initViews(View view) {
        webView=view.findViewById(R.id.web_view);
        titleBar = view.findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(getActivity(), titleBar);
    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void handleData(Object response) {
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with result code 10 replaces the ll_shoppingmall container
        // with a new instance, which loads the page again from scratch.
        if (requestCode == 1 && resultCode == 10) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ll_shoppingmall, new ShoppingMallFragment());
            transaction.commit();
        }
    }
}
