/*
 * 阿里实人认证 RPVerify 的简单替身 (刷脸认证服务不在此重建): start 不会给出通过,
 * 总是在主线程回调 AUDIT_NOT 与 CODE_SERVICE_UNAVAILABLE, 表示这里做不了刷脸认证。
 */
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    /** 回调码: 本环境没有实人认证服务, 认证未进行。 */
    public static final String CODE_SERVICE_UNAVAILABLE = "-9001";
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void start(Context context, String verifyToken, RPEventListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(RPResult.AUDIT_NOT,
                CODE_SERVICE_UNAVAILABLE, "实人认证服务不可用: 本环境无法进行刷脸认证, 认证未通过"));
    }
}
