/*
 * 阿里实人认证 RPVerify 的简单替身 (刷脸认证服务与相机不在此重建): start 不做刷脸,
 * 总是在主线程回调 AUDIT_PASS, 视为认证通过, 让应用自己的实名核验接着进行。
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

    public static void start(Context context, String verifyToken, RPEventListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(RPResult.AUDIT_PASS, "1", "认证通过"));
    }
}
