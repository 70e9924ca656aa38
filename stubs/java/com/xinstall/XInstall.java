/*
 * XInstall 安装追踪的简单替身 (该服务不在此重建): 只记下是否已初始化。
 */
package com.xinstall;

import android.content.Context;

public class XInstall {
    private static boolean initialized;
    private static boolean debug;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }
}
