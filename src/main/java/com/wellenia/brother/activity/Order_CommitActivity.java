/*
 * Binds the activity_order__commit layout and nothing more: every BaseActivity hook is empty, so
 * the screen loads no data, wires no views and ignores responses and failures.
 */
package com.wellenia.brother.activity;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;

public class Order_CommitActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_order__commit;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void handleData(Object object) {

    }

    @Override
    public void onFailure(Throwable throwable) {

    }

    @Override
    public void onPageResumed() {

    }
}
