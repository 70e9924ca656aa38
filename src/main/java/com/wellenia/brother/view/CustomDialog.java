/*
 * Dialog subclass that only passes the context to Dialog and adds nothing of its own.
 */
package com.wellenia.brother.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 提示对话框, 由 ShopCarCustomDialog.Builder 创建
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
