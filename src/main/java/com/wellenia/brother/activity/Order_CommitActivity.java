package com.wellenia.brother.activity;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;

public class Order_CommitActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_order__commit;
    }

    @Override
    public void fetchData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void handleObj(Object object) {

    }

    @Override
    public void onFaild(Throwable throwable) {

    }

    @Override
    public void onPageResumed() {

    }
}
