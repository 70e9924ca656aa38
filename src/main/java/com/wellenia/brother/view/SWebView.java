/*
 * Extends the SDK WebView in two ways. It records in overScrolled whether the current touch
 * gesture tried to scroll above the top of the page, resetting that flag at each press and
 * release. bridgeFor attaches or removes the "android" JavaScript object depending on the page's
 * scheme and host.
 */
package com.wellenia.brother.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

/**
 *
 * 包含overScrolled字段的webview
 *
 */
public class SWebView extends WebView {
    /** 本应用与合作方 (租赁、团油) 的网站: 只有它们的 https 网页拿得到 JS 桥 android */
    private static final String[] BRIDGE_HOSTS = {"api.example", "app.example", "portal.example", "battery.example", "czb365.com"};
    /**
     * True only between a press and a release, and only after an upward-pulling scroll was
     * attempted while already at the top.
     */
    public boolean overScrolled = false;

    public SWebView(Context context) {
        super(context);
    }

    public SWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SWebView(Context context, boolean b) {
        super(context, b);
    }

    public SWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean b) {
        super(context, attrs, defStyleAttr, b);
    }

    public SWebView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> map, boolean b) {
        super(context, attrs, defStyleAttr, map, b);
    }


    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // deltaY below 0 with scrollY at or above the top means the content is being pulled down
        // past its start.
        if (scrollY <= 0 && !overScrolled && deltaY < 0) {
            overScrolled = true;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public void setWebViewClient(WebChromeClient client) {
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * JS 桥 android 只给 https 且主机是 BRIDGE_HOSTS 之一或其子域名的网页; 换到别的网页前去掉,
     * 下次载入起生效
     */
    public void bridgeFor(Object bridge, String pageUrl) {
        Uri uri = Uri.parse(pageUrl);
        String host = uri.getHost();
        // A URL with no host, or one that is not https, falls through to the removal below.
        if ("https".equals(uri.getScheme()) && host != null) {
            for (String bridgeHost : BRIDGE_HOSTS) {
                // The leading dot limits matches to whole labels: m.czb365.com matches, but
                // xczb365.com does not.
                if (host.equals(bridgeHost) || host.endsWith("." + bridgeHost)) {
                    addJavascriptInterface(bridge, "android");
                    return;
                }
            }
        }
        removeJavascriptInterface("android");
    }

    public boolean isOverScrolled() {
        return overScrolled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing the flag on both DOWN and UP makes it describe a single gesture.
                overScrolled = false;
                break;
            case MotionEvent.ACTION_UP:
                overScrolled = false;
                break;
        }
        return super.onTouchEvent(event);
    }
}
