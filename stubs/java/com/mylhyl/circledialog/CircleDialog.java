/*
 * CircleDialog (com.mylhyl.circledialog) 的替代: Builder 收集标题、正文、自定义布局、列表项和
 * 确定/取消按钮, show(FragmentManager) 以 BaseCircleDialog (androidx DialogFragment) 显示一个
 * 由系统控件拼成的圆角对话框。
 */
package com.mylhyl.circledialog;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.mylhyl.circledialog.view.listener.OnCreateBodyViewListener;
import com.mylhyl.circledialog.view.listener.OnLvItemClickListener;

public class CircleDialog {

    public static class Builder {
        final DialogParams dialogParams = new DialogParams();
        final ItemsParams itemsParams = new ItemsParams();
        String title;
        String text;
        int bodyLayoutId;
        OnCreateBodyViewListener bodyViewListener;
        Object items;
        OnLvItemClickListener itemClickListener;
        String positiveText;
        View.OnClickListener positiveListener;
        String negativeText;
        View.OnClickListener negativeListener;

        public Builder configDialog(ConfigDialog config) {
            config.onConfig(dialogParams);
            return this;
        }

        public Builder configItems(ConfigItems config) {
            config.onConfig(itemsParams);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /** 自定义内容布局, 填充后交给监听找控件。 */
        public Builder setBodyView(int bodyViewId, OnCreateBodyViewListener listener) {
            this.bodyLayoutId = bodyViewId;
            this.bodyViewListener = listener;
            return this;
        }

        /** 列表项: String[] 或 List (逐项 toString)。 */
        public Builder setItems(Object items, OnLvItemClickListener listener) {
            this.items = items;
            this.itemClickListener = listener;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** 宽度占屏幕宽度的比例, 如 0.6f。 */
        public Builder setWidth(float width) {
            dialogParams.width = width;
            return this;
        }

        /** 外框圆角半径 (dp)。 */
        public Builder setRadius(int radius) {
            dialogParams.radius = radius;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialogParams.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            dialogParams.canceledOnTouchOutside = cancel;
            return this;
        }

        /** 通过 FragmentManager 显示, 返回承载它的 DialogFragment。 */
        public BaseCircleDialog show(FragmentManager manager) {
            BaseCircleDialog dialog = BaseCircleDialog.newDialog(this);
            manager.beginTransaction().add(dialog, BaseCircleDialog.TAG).commitAllowingStateLoss();
            return dialog;
        }
    }
}
