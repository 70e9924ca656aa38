/*
 * citypickerview 的 ToastUtils 的替代 (该库不在仓库中): 用框架的 Toast 显示短消息。
 */
package com.lljjcoder.citylist.Toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
