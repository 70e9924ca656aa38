/*
 * Shows an about screen whose title comes from the launching intent. It has a back button and two
 * rows that open the rich-text screen for the user agreement and the privacy agreement. initView
 * looks up the views and applies the translucent status bar to the title bar, and loadData sets
 * the title. onPageResumed attaches the click handlers, so it relies on initView having assigned
 * the views first.
 */
package com.wellenia.brother.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.view.TranslucentStatusUtil;

public class AboutMyActivity extends BaseActivity {
    public TextView titleText;
    public ImageView backButton;
    public LinearLayout protocolLayout;
    public LinearLayout privacyLayout;
    public LinearLayout titleBar;

    @Override
    public void onPageResumed() {
        // Setting listeners again on a later resume replaces the earlier ones rather than adding
        // to them, so handlers never pile up.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        protocolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows open the same rich-text screen. Only the title and the boolean passed
                // to createArguments differ.
                openActivity(RichTextAct.class, RichTextAct.Companion.createArguments("用户协议", true));
            }
        });
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(RichTextAct.class, RichTextAct.Companion.createArguments("隐私协议", false));
            }
        });
    }

    @Override
    public void initView() {
        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_channel);
        protocolLayout = findViewById(R.id.ll_protocol);
        privacyLayout = findViewById(R.id.ll_privacy);
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
    }

    @Override
    public void loadData() {
        // The "content" extra is whatever the caller put in. When it is absent, getStringExtra
        // returns null and the title shows no text.
        String content = getIntent().getStringExtra("content");
        titleText.setText(content);
    }


    @Override
    public void handleData(Object bean) {

    }

    @Override
    public void onFailure(Throwable ex) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_my;
    }

    @Override
    public void releaseResources() {

    }
}
