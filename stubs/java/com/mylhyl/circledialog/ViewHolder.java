/*
 * CircleDialog 的替代: 自定义内容布局的持有者。
 */
package com.mylhyl.circledialog;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewHolder {
    private final View bodyView;
    private final View dialogContainer;

    ViewHolder(View bodyView, View dialogContainer) {
        this.bodyView = bodyView;
        this.dialogContainer = dialogContainer;
    }

    public <T extends View> T findViewById(int id) {
        return bodyView.findViewById(id);
    }

    /** 换掉对话框外框的背景 (如透明的 CircleDrawable, 让自定义布局自己的背景露出来)。 */
    public void setBackgroundDrawable(Drawable drawable) {
        dialogContainer.setBackground(drawable);
    }
}
