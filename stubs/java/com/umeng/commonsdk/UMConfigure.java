/*
 * 友盟基础组件的简单替身 (统计服务不在此重建): 只记下是否已初始化。
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean initialized;
    private static boolean logEnabled;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        // Every argument is ignored, whereas the SDK uses the app key and channel.
        initialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isInit(Context context) {
        return initialized;
    }
}
