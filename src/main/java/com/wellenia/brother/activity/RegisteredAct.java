/*
 * Supplies only the activity_registered layout to BaseActivity; it starts no requests and
 * registers no listeners.
 */
package com.wellenia.brother.activity;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;

/**
 * Every hook is empty; the layout holds only the title bar.
 */
public class RegisteredAct extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_registered;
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

    /**
     * Any response delivered here is dropped, so nothing on this screen changes after it opens.
     */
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
