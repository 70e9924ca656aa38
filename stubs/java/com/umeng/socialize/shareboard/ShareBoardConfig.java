/*
 * 友盟分享的简单替身: 分享面板的外观设置 (背景色、标题), ShareAction.open 用到其中的背景色与标题。
 */
package com.umeng.socialize.shareboard;

import android.graphics.Color;

public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;
    public static final int BG_SHAPE_CIRCULAR = 1;
    public static final int BG_SHAPE_ROUNDED_SQUARE = 2;

    public int shareboardBackgroundColor = Color.WHITE;
    public String titleText = "选择要分享到的平台";
    public int menuItemBackgroundColor;
    public int menuItemBackgroundShape = BG_SHAPE_NONE;
    public int menuItemCornerAngle;
    public int cancelButtonBackground;
    public boolean indicatorVisible = true;

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        this.shareboardBackgroundColor = color;
        return this;
    }

    public ShareBoardConfig setTitleText(String text) {
        this.titleText = text;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundColor(int color) {
        this.menuItemBackgroundColor = color;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape, int cornerAngle) {
        this.menuItemBackgroundShape = shape;
        this.menuItemCornerAngle = cornerAngle;
        return this;
    }

    public ShareBoardConfig setCancelButtonBackground(int color) {
        this.cancelButtonBackground = color;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        this.indicatorVisible = visible;
        return this;
    }
}
