/*
 * Reuses the screen for resubmitting personal authentication, swapping in the business
 * authentication path and its own layout. The loading and resubmitting behaviour is inherited
 * unchanged.
 */
package com.wellenia.brother.activity;

import com.wellenia.brother.R;
import com.wellenia.brother.api.Api;

/**
 * 重新提交企业认证: 同 Authentication_ChongXinActivity (读取已提交的资料填入表单, 按记录 id 重新提交), 提交到企业认证的接口
 */
public class BusinesAuther_ChongxinActivity extends Authentication_ChongXinActivity {
    @Override
    protected String authenticationPath() {
        return Api.businessAuthentication;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_busines_auther__chongxin;
    }
}
