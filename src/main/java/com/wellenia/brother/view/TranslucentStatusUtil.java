/*
 * Pushes a title bar's content below the status bar when the window draws under it.
 */
package com.wellenia.brother.view;

import android.app.Activity;
import android.view.View;

/**
 * 沉浸式状态栏下的标题栏: 内容画到状态栏下方, 标题栏顶部留出状态栏的高度
 */
public class TranslucentStatusUtil {
    public static void setTranslucentStatus(Activity activity, View titleBar) {
        if (titleBar == null) {
            return;
        }
        // Looks up the platform status bar height, using 0 when the resource is missing.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        // The height is added to the existing top padding, so calling this twice on the same view
        // doubles the offset.
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }
}
