/*
 * Wraps Dialog with a Builder that gathers a message, two button captions and their listeners.
 * create() then inflates R.layout.dialog_custom_style_layout into a CustomDialog and wires the
 * buttons. The setters return the Builder so calls can be chained, and each null caption falls
 * back to a fixed default.
 */
package com.wellenia.brother.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellenia.brother.R;

public class ShopCarCustomDialog extends Dialog {

    public ShopCarCustomDialog(Context context) {
        super(context);
    }

    public ShopCarCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ShopCarCustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The view fields are reassigned on every create() and refer to the most recently built
     * dialog.
     */
    public static class Builder {

        public Context context;
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;

        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;

        public TextView messageView;
        public Button negativeButton;
        public Button positiveButton;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            // A null message is replaced by a fixed placeholder prompt instead of leaving the text
            // empty.
            if (message == null) {
                this.message = "您没有填写提示信息哦";
            } else {
                this.message = message;
            }
            return this;
        }

        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener positiveListener) {
            if (positiveText == null) {
                // A null caption becomes "确定"; the listener may still be null, in which case the
                // button shows but does nothing on click.
                this.positiveText = "确定";
            } else {
                this.positiveText = positiveText;
            }
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener negativeListener) {
            if (negativeText == null) {
                this.negativeText = "取消";
            } else {
                this.negativeText = negativeText;
            }
            this.negativeListener = negativeListener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_style_layout, null);
            // The title feature has to be requested before setContentView, because the platform
            // rejects it afterwards.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            messageView = contentView.findViewById(R.id.tv_message_custom_dialog);
            negativeButton = contentView.findViewById(R.id.btn_negative_custom_dialog);
            positiveButton = contentView.findViewById(R.id.btn_positive_custom_dialog);
            messageView.setText(message);
            negativeButton.setText(negativeText);
            positiveButton.setText(positiveText);

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        // Passes the dialog and BUTTON_NEGATIVE. These click handlers do not
                        // dismiss the dialog, so dismissing it is left to the listener.
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        // Mirrors the negative button but passes BUTTON_POSITIVE.
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            return dialog;
        }

    }

}
