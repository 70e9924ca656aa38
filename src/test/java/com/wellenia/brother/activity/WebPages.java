/*
 * Static helpers for web-container tests. open() builds an activity with extras, and page()
 * reaches the system WebView shadow beneath either an X5 or a system WebView. call() invokes a
 * method of the "android" JavaScript interface by name, the way page script would. callFromPage()
 * runs the same call on a separate thread, then idles the main looper so that work the bridge
 * posts to the main thread is done before the caller asserts. finishLoading() fires the
 * page-finished callback by hand.
 */
package com.wellenia.brother.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** 网页容器测试用: 像网页那样按名字调用 JS 桥 "android", 读网页最后载入的地址 */
public final class WebPages {
    private WebPages() {
    }

    public static <T extends Activity> T open(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** X5 WebView 或系统 WebView 底下的系统 WebView */
    public static ShadowWebView page(View webView) {
        // An X5 WebView wraps a system WebView returned by getView; any other view must itself be
        // a system WebView, or the cast fails.
        if (webView instanceof com.tencent.smtt.sdk.WebView) {
            webView = ((com.tencent.smtt.sdk.WebView) webView).getView();
        }
        return shadowOf((android.webkit.WebView) webView);
    }

    /** 网页调用 window.android.name(args) */
    public static Object call(View webView, String name, Object... args) {
        Object bridge = page(webView).getJavascriptInterface("android");
        // The first declared method matching the name, the argument count and the
        // @JavascriptInterface annotation is used. Unannotated methods therefore stay out of
        // reach, and inherited methods are not searched.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
                try {
                    m.setAccessible(true);
                    return m.invoke(bridge, args);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    // The bridge method's own exception is unwrapped so that the test failure
                    // shows the real cause.
                    throw new AssertionError(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    /** 同 call, 但像真的网页那样在 WebView 自己的线程上调用, 再让主线程跑完它交来的事 */
    public static void callFromPage(View webView, String name, Object... args) throws InterruptedException {
        // An exception thrown on another thread would not fail the test by itself, so it is
        // captured here and thrown again after join.
        java.util.concurrent.atomic.AtomicReference<Throwable> failure = new java.util.concurrent.atomic.AtomicReference<>();
        Thread bridgeThread = new Thread(() -> {
            try {
                call(webView, name, args);
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static String lastUrl(View webView) {
        return page(webView).getLastLoadedUrl();
    }

    /** 网页载入完成 (X5 的 WebViewClient.onPageFinished) */
    public static void finishLoading(com.tencent.smtt.sdk.WebView webView) {
        // Calls onPageFinished directly with the current address, standing in for the load
        // completion that makes the activity hand pending values to the page.
        webView.getWebViewClient().onPageFinished(webView, webView.getUrl());
    }
}
