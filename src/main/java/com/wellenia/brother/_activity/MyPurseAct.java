/*
 * Static wallet screen that only sets its title and closes when the back row is tapped; it
 * requests no data, so refreshData and the result, error and release hooks have empty bodies.
 */
package com.wellenia.brother._activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellenia.brother.R;
import com.wellenia.brother._base.BaseAct;

public class MyPurseAct extends BaseAct implements View.OnClickListener {

    public LinearLayout backLayout;
    public TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.my_purse;
    }

    @Override
    public void initData() {
        backLayout = findViewById(R.id.ll_backLayout);
        titleView = findViewById(R.id.tv_title);
        titleView.setText("我的钱包");
        backLayout.setOnClickListener(this);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_backLayout:
                // The back row is the only view given this listener, so this case alone does
                // anything.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleResult(Object data) {

    }

    @Override
    public void handleError(Throwable e) {

    }

    @Override
    public void releaseResources() {

    }
}
