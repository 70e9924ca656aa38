/*
 * 阿里实人认证 RPVerify 的简单替身 (刷脸认证服务不在此重建)。
 */
package com.alibaba.security.realidentity;

import android.content.Context;

public class RPVerify {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
