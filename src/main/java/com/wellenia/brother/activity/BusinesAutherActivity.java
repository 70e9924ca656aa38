/*
 * Reuses the personal authentication screen and changes only its layout and the path the form is
 * submitted to.
 */
package com.wellenia.brother.activity;

import com.wellenia.brother.R;
import com.wellenia.brother.api.Api;

/**
 * 企业认证: 同个人认证 AuthenticationActivity (姓名、手机号和企业名称), 提交到企业认证的接口
 */
public class BusinesAutherActivity extends AuthenticationActivity {
    @Override
    protected String authenticationPath() {
        return Api.businessAuthentication;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_busines_auther;
    }
}
