package com.wellenia.brother.activity;

import com.wellenia.brother.base.BaseActivity;

/**
 * Every hook is empty and getLayoutId returns 0, so this screen names no layout resource.
 */
public class RegisteredAct extends BaseActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void handleData(Object response) {
        
    }

    @Override
    public void onFailure(Throwable error) {

    }

    @Override
    public void releaseResources() {

    }
}
