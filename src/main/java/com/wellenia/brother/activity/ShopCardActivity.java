/*
 * Cart checkout screen. onPageResumed wires the channel image to return result code 10, and the
 * commit text to a confirmation dialog built with ShopCarCustomDialog.Builder. Confirming starts
 * Order_CommitActivity while this screen stays on the back stack, and cancelling only dismisses
 * the dialog. The back key returns the same result code 10 as the channel image.
 */
package com.wellenia.brother.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.view.ShopCarCustomDialog;
import com.wellenia.brother.view.TranslucentStatusUtil;

public class ShopCardActivity extends BaseActivity {

    public ImageView channelImage;
    public TextView commitText;
    public AlertDialog dialog;
    public LinearLayout titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_card;

    }

    @Override
    public void initView() {
        channelImage = findViewById(R.id.iv_channel);
        commitText = findViewById(R.id.tv_commit);
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);

    }

    @Override
    public void loadData() {

    }

    @Override
    public void handleData(Object o) {

    }

    @Override
    public void onFailure(Throwable t) {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onPageResumed() {
        channelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set before finish, so the caller sees code 10.
                setResult(10);
                finish();

            }
        });

        commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built and shown on every tap of the commit text.
                new ShopCarCustomDialog.Builder(ShopCardActivity.this)
                        .setMessage("确定结算吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // An explicit intent opens the order page. This activity is not
                                // finished, so pressing back on the order page returns here.
                                Intent it = new Intent();
                                it.setClass(ShopCardActivity.this, Order_CommitActivity.class);
                                startActivity(it);
                            }
                        })
                        .create()
                        .show();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // The result is set before the default back handling finishes the activity, so code 10
        // reaches the caller.
        setResult(10);
        super.onBackPressed();
        finish();
    }

}
