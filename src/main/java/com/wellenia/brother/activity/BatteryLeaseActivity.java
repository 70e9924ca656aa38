/*
 * Static lease-service screen. initView applies the translucent status bar, sets the title "租赁服务"
 * and routes the back row to onClick, which finishes the activity. No data is loaded or handled.
 */
package com.wellenia.brother.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.view.TranslucentStatusUtil;

public class BatteryLeaseActivity extends BaseActivity implements View.OnClickListener {
    public TextView titleText;
    public LinearLayout titleBar;
    public LinearLayout backLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_battery_lease;
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void loadData() {
    }

    @Override
    public void handleData(Object bean) {
    }

    @Override
    public void onFailure(Throwable ex) {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
        backLayout = findViewById(R.id.ll_backLayout);
        titleText = findViewById(R.id.tv_title);
        backLayout.setOnClickListener(this);
        titleText.setText("租赁服务");
    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener, so any other id does nothing.
        switch (v.getId()) {
            case R.id.ll_backLayout:
                this.finish();
                break;
        }
    }
}
