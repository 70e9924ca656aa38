/*
 * Final confirmation screen of the complaint flow, opened after a successful submission; it only
 * shows a titled page, and both its back arrow and close button end the flow.
 */
package com.wellenia.brother.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;

public class LegalServiceFill3Activity extends BaseActivity implements View.OnClickListener {
    public LinearLayout layout;
    public TextView titleView;
    public TextView closeView;
    public LinearLayout backLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_legal_service_fill3;
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void loadData() {

    }

    /**
     * Only back and close get listeners; this screen sends no requests, so handleData and
     * onFailure stay empty.
     */
    @Override
    public void initView() {
        backLayout= findViewById(R.id.ll_backLayout);
        closeView= findViewById(R.id.tv_close);
        titleView= findViewById(R.id.tv_title);
        titleView.setText("我要维权");
        backLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_backLayout:
            case R.id.tv_close:
                // finishAffinity closes this activity and the activities below it in the current
                // task that share its affinity, so the earlier form steps close too instead of
                // being shown again.
                ActivityCompat.finishAffinity(this);
                break;
        }
    }

    @Override
    public void handleData(Object data) {

    }

    @Override
    public void onFailure(Throwable throwable) {

    }

    @Override
    public void releaseResources() {

    }
}
