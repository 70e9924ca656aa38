/*
 * 阿里实人认证 RPVerify 的简单替身 (刷脸认证服务不在此重建)。
 */
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 开始刷脸认证。替身不采集人脸, 也不联系认证服务: 在主线程回调一次 AUDIT_PASS。
     */
    public static void start(Context context, String verifyToken, RPEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(RPResult.AUDIT_PASS, "1", "认证通过"));
    }
}
