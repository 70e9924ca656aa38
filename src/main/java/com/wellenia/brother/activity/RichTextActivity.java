/*
 * Shows one agreement text chosen by an intent flag: initView reads the title and the isUserKey
 * flag from the launching intent, loadData requests the agreement list, and handleData renders one
 * entry's content as rich text into contentView. createArguments builds a Bundle under the same
 * two keys, so extras put from it are the ones initView reads back.
 */
package com.wellenia.brother.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.bean.ProtocolBean;
import com.wellenia.brother.bean.ProtocolItem;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.zzhoujay.richtext.RichText;

import java.util.List;

/**
 * 用户协议、隐私政策
 */
public class RichTextActivity extends BaseActivity {
    public static String titleKey = "bundle_title";
    public static String isUserKey = "bundle_is_user";
    public LinearLayout titleBar;
    public TextView titleView;
    public TextView contentView;
    public Boolean isUser=false;
    @Override
    public void releaseResources() {

    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this,titleBar);
        findViewById(R.id.ll_backLayout).setOnClickListener(v -> finish());
        titleView= findViewById(R.id.tv_title) ;
        contentView = findViewById(R.id.tv_content);
        String title= getIntent().getStringExtra(titleKey);
        isUser = getIntent().getBooleanExtra(isUserKey,false);
        titleView.setText(title);
    }

    /**
     * Uses the same keys that initView reads; a null isUser fails on unboxing, because putBoolean
     * takes a primitive boolean.
     */
    public static Bundle createArguments(String title,Boolean isUser) {
        Bundle arguments = new Bundle();
        arguments.putString(titleKey,title);
        arguments.putBoolean(isUserKey,isUser);
        return arguments;
    }

    @Override
    public void loadData() {

        getWithoutTokenWithDialog(context,"https://api.example/Index/agreement_lists.html",new ProtocolBean());
    }

    @Override
    public void handleData(Object data) {
        if (data instanceof ProtocolBean) {
            ProtocolBean protocolBean = (ProtocolBean) data;
            // Only a response whose code is the string "200" and whose data list is non-null is
            // rendered; any other response leaves contentView unchanged, and onFailure does
            // nothing either.
            if (protocolBean.getCode().equals("200") && protocolBean.getData() != null) {
                List<ProtocolItem> protocolItemsList = protocolBean.getData();
                int index=isUser?0:1;// 用户协议取第0项，否则取第1项
                // The list must hold at least index+1 items: with isUser false, a one-item list
                // makes get(1) throw.
                String content = protocolItemsList.get(index).getContent();
                RichText.from(content)
                        .into(contentView);// 生效
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_richtext;
    }
}
