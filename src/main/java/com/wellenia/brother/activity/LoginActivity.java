/*
 * Logs the user in with a phone number and password. onClick checks the two fields and sends the
 * request, and handleData reads the ResignBean reply. On success it stores the token and the phone
 * number in two SharedPreferences files before closing, so later screens can read them. Any other
 * code shows the server's message.
 */
package com.wellenia.brother.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.ResignBean;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号与密码登录 (v1/user/login), 登录成功后 token 存入 "data" 里的 "token"
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        LinearLayout titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
        ((TextView) findViewById(R.id.tv_title)).setText("登录");
        phoneEdit = findViewById(R.id.et_phone);
        passwordEdit = findViewById(R.id.et_password);
        Button loginButton = findViewById(R.id.bt_login);
        loginButton.setOnClickListener(this);
        findViewById(R.id.ll_backLayout).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.bt_login:
                // The phone number is trimmed but the password is not, so leading or trailing
                // spaces count as part of the password.
                String phone = phoneEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                // The checks run in order and stop at the first empty field, so only one toast
                // shows at a time.
                if (phone.isEmpty()) {
                    ToastUtil.showToast(this, "请输入手机号");
                } else if (password.isEmpty()) {
                    ToastUtil.showToast(this, "请输入密码");
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", phone);
                    params.put("password", password);
                    // The reply comes back through handleData as a ResignBean; request failures go
                    // to onFailure instead.
                    deleteWithHeaderMapWithDialog(this, "v1/user/login", params, new ResignBean());
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, ResignActivity.class));
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
        }
    }

    @Override
    public void handleData(Object data) {
        if (data instanceof ResignBean) {
            ResignBean bean = (ResignBean) data;
            // Comparing from the Integer side does not throw when the reply has no code.
            if (Integer.valueOf(200).equals(bean.getCode())) {
                // commit writes to disk before returning, unlike apply, so the token is saved by
                // the time the screen closes.
                getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                        .putString("token", bean.getData().getJwt_token()).commit();
                // 修改密码页从 "et_phone" 读手机号, 与注册页存放的一样
                getSharedPreferences("et_phone", Context.MODE_PRIVATE).edit()
                        .putString("et_phone", phoneEdit.getText().toString().trim()).commit();
                ToastUtil.showToast(this, "登录成功");
                finish();
            } else {
                // Failure codes show the server's msg as is and leave the screen open so the user
                // can retry.
                ToastUtil.showToast(this, bean.getMsg());
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Covers requests that failed outright, where no reply was parsed.
        ToastUtil.showToast(this, "登录失败");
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
}
