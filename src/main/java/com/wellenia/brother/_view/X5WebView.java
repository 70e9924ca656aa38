/*
 * A WebView subclass from the X5 library. Both constructors call initSettings, so JavaScript and
 * DOM storage are on whether the view is created from code or from a layout.
 */
package com.wellenia.brother._view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 腾讯X5内核的WebView，打开时启用JavaScript
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        initSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    // 页面需要执行脚本
    public void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage gives pages access to localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
    }
}
