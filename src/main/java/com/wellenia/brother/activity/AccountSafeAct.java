/*
 * Shows the account-security screen: the bound phone number, whether a WeChat account is linked,
 * and a row that opens the account-cancellation web page. loadData posts signed app credentials to
 * the server with a MyUserBean, and handleData fills the two text views from the reply. Clicks on
 * the back row and the cancellation row both go through the single onClick switch.
 */
package com.wellenia.brother.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellenia.brother.R;
import com.wellenia.brother._bean.MyUserBean;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.Utils;

import java.util.HashMap;

public class AccountSafeAct extends BaseActivity implements View.OnClickListener {
    public LinearLayout titleBar, backLayout, logoutLayout;
    public TextView phoneText, wechatBindText, titleText;

    @Override
    public int getLayoutId() {
        return R.layout.act_account_safe;
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void handleData(Object bean) {
        if (bean instanceof MyUserBean) {
            MyUserBean myUserBean = (MyUserBean) bean;
            String code = myUserBean.getCode();
            // Any code other than "200" leaves both text views as they were in the layout.
            if (!code.equals("200")) return;
            MyUserBean.DataBean data = myUserBean.getData();
            phoneText.setText(data.getTel());
            // An empty openid means no WeChat link, so "未绑定" (unbound) is shown; any other value
            // shows "已绑定" (bound).
            if (data.getWx_openid().equals("")) {
                wechatBindText.setText("未绑定");
            } else {
                wechatBindText.setText("已绑定");
            }
        }
    }

    //加载数据
    @Override
    public void loadData() {
        // initAppInfo runs before the inherited appId, appSecret, timestamp and sign fields are
        // read, so the request carries whatever it has just set.
        initAppInfo();
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appId);
        params.put("appsecret", appSecret);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        postMapBody(context, "https://api.example/Index/index_msgs.html", Utils.buildParams(params), new MyUserBean());
    }

    @Override
    public void onFailure(Throwable ex) {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
        backLayout = findViewById(R.id.ll_backLayout);
        titleText = findViewById(R.id.tv_title);
        phoneText = findViewById(R.id.tv_phoneNum);
        wechatBindText = findViewById(R.id.tv_bingWX);
        logoutLayout = findViewById(R.id.ll_outUser);

        backLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);

        titleText.setText("账号安全");
    }

    @Override
    public void onClick(View v) {
        // Only the two rows registered in initView reach this switch; any other id matches no case
        // and does nothing.
        switch (v.getId()) {
            case R.id.ll_backLayout:
                this.finish();
                break;
            case R.id.ll_outUser:
                openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_customize", "https://api.example/app/qd/outUser.html", "账号注销"));
                break;
        }
    }
}
