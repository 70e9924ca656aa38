/*
 * Shows the service-center screen with a fixed title and two actions: initView binds the views and
 * registers this activity as the click listener of the back and feedback layouts, and onClick
 * dispatches on the clicked view's id.
 */
package com.wellenia.brother.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.view.TranslucentStatusUtil;

/**
 * 服务中心
 */
public class ServiceAct extends BaseActivity implements View.OnClickListener {

    public LinearLayout backButton;
    public TextView titleView;
    public LinearLayout feedbackButton;
    public LinearLayout titleBar;

    @Override
    public void releaseResources() {

    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.ll_backLayout);
        titleView = findViewById(R.id.tv_title);

        feedbackButton = findViewById(R.id.ll_feedback);

        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this,titleBar);

        // Both layouts share one listener, so onClick must tell them apart by id.
        backButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        titleView.setText("客服中心");//中间为文字
    }

    @Override
    public void loadData() {


    }

    @Override
    public void handleData(Object data) {
    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_service;
    }

    @Override
    public void onClick(View v) {
        // Back finishes this screen; feedback opens FeedbackAct through the base class's
        // openActivity; other ids do nothing.
        switch (v.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.ll_feedback://意见反馈
                openActivity(FeedbackAct.class);
                break;

        }
    }


}
