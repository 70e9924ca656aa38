/*
 * XInstall 安装追踪的简单替身 (该服务不在此重建): 没有渠道链接可追踪,
 * getInstallParam 在主线程回调一份空的安装数据 (渠道 "", 无参数), 与不经推广链接安装时一样;
 * getWakeUpParam 只在 Intent 带有链接时回调, 参数取自链接的查询串; 上报只写日志。
 */
package com.xinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xinstall.listener.XInstallAdapter;
import com.xinstall.listener.XWakeUpAdapter;
import com.xinstall.model.XAppData;

import java.util.HashMap;
import java.util.Map;

public class XInstall {
    private static final String TAG = "XInstall";
    private static boolean initialized;
    private static boolean debug;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void getInstallParam(XInstallAdapter adapter) {
        if (adapter == null) return;
        new Handler(Looper.getMainLooper()).post(() -> adapter.onInstall(new XAppData("", new HashMap<>(), 0)));
    }

    public static void getWakeUpParam(Intent intent, XWakeUpAdapter adapter) {
        Uri uri = intent == null ? null : intent.getData();
        // Opaque URIs such as mailto: are skipped because Uri.getQueryParameterNames throws for
        // them.
        if (adapter == null || uri == null || uri.isOpaque()) return;
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) params.put(name, uri.getQueryParameter(name));
        // The channel comes from the link's own channelCode query, not from the XInstall service.
        String channel = params.containsKey("channelCode") ? params.get("channelCode") : "";
        new Handler(Looper.getMainLooper()).post(() -> adapter.onWakeUp(new XAppData(channel, params, 0)));
    }

    public static void reportRegister() {
        if (debug) Log.d(TAG, "reportRegister (no XInstall service here)");
    }

    public static void reportPoint(String pointId, int pointValue) {
        if (debug) Log.d(TAG, "reportPoint " + pointId + "=" + pointValue + " (no XInstall service here)");
    }
}
