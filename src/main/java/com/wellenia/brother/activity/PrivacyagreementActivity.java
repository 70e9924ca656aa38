/*
 * Screen that only inflates the privacy agreement layout and hands its title bar to the
 * translucent status bar helper. Every other lifecycle callback is left empty, so it loads no data
 * of its own.
 */
package com.wellenia.brother.activity;

import android.widget.LinearLayout;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.view.TranslucentStatusUtil;

public class PrivacyagreementActivity extends BaseActivity{
    private LinearLayout titleBar;
    @Override
    public int getLayoutId() {
        return R.layout.activity_privacyagreement;
    }

    @Override
    public void onPageResumed() {

    }
    @Override
    public void loadData() {

    }
    @Override
    public void initView() {
        // The title bar is looked up by id from the layout that getLayoutId names.
        titleBar =findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this,titleBar);
    }

    @Override
    public void handleData(Object data) {

    }

    @Override
    public void onFailure(Throwable t) {

    }

    @Override
    public void releaseResources() {

    }

}
