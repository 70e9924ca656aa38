package com.wellenia.brother.view;

import android.content.res.Resources;

/**
 * dp 与像素的换算 (按系统显示密度)
 */
public class DensityUtil {
    /**
     * dp 转像素, 四舍五入
     */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
