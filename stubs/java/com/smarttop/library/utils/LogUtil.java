/*
 * smarttop AddressSelector 的替代: 日志小工具, 转给 android.util.Log。
 */
package com.smarttop.library.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
