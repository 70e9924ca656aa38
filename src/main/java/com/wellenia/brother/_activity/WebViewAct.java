/*
 * Opens a fixed web page in an X5WebView, with a translucent window format and overscroll always
 * on.
 */
package com.wellenia.brother._activity;

import android.graphics.PixelFormat;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wellenia.brother.R;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._view.X5WebView;

public class WebViewAct extends BaseAct {


    public X5WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.act_webview;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void handleError(Throwable e) {

    }

    @Override
    public void handleResult(Object object) {

    }

    @Override
    public void initData() {

        webView = findViewById(R.id.webView);
        // The query string carries fixed parameters given as literals here.
        webView.loadUrl("https://web.example/app/index.html?phone=00000000000&userId=000000&disId=000000000&modelId=6");
        // The window's pixel format is set to translucent.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        webView.setWebChromeClient(new WebChromeClient());
        // Both overrides only call the base methods, so errors and link clicks get the base
        // client's handling.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
        });
    }
}
