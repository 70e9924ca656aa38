/*
 * Shows the user agreement: initView reads the bundled asset 用户协议.txt as UTF-8 into one TextView,
 * and the other lifecycle hooks do nothing.
 */
package com.wellenia.brother.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.io.IOException;
import java.util.Scanner;

public class UseragreementActivity extends BaseActivity {
    private TextView tv;
    private LinearLayout ll_title_bar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_useragreement;
    }

    @Override
    public void initView() {
        tv=findViewById(R.id.tv);
        ll_title_bar=findViewById(R.id.ll_title_bar);

        TranslucentStatusUtil.setTranslucentStatus(this,ll_title_bar);
        // The \\A delimiter makes the whole stream one token, so next() returns the full file, and
        // try-with-resources closes the scanner and the asset stream. An empty asset makes next()
        // throw NoSuchElementException; an IOException only prints the trace and leaves the
        // layout's default text.
        try (Scanner scanner = new Scanner(this.getAssets().open("用户协议.txt"), "UTF-8")) {
            tv.setText(scanner.useDelimiter("\\A").next());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onPageResumed() {
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void handleData(Object response) {

    }
}
