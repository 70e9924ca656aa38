/*
 * Submits a real-name authentication form. On the submit tap, name, phone and company are checked
 * in that order, then posted as a form through postFormWithLoginCheck to the path from
 * authenticationPath(). On a 200 reply, handleData sends a local "array" broadcast with updata set
 * to "no", sets result code 10 for the caller and closes. Any other code shows a "提交失败" (submit
 * failed) toast.
 */
package com.wellenia.brother.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.MyAutherBean;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthenticationActivity extends BaseActivity {
    public EditText nameInput;
    public EditText phoneInput;
    public EditText companyInput;
    public Button submitButton;
    public LinearLayout titleBar;

    @Override
    public void onPageResumed() {
        // Wired in onPageResumed, after initView has assigned the views; a later resume replaces
        // this listener instead of adding another.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString();
                String phone = phoneInput.getText().toString();
                String company = companyInput.getText().toString();
                // The first failing check shows its toast and returns, so at most one message
                // appears per tap and nothing is sent.
                if (nameInput.getText().toString().equals("")) {
                    ToastUtil.showToast(AuthenticationActivity.this, "请输入姓名");
                    return;
                }
                if (!isValidPhone(phone)) {
                    ToastUtil.showToast(AuthenticationActivity.this, "请输入正确的手机号");
                    return;
                }
                if (companyInput.getText().toString().length() == 0) {
                    ToastUtil.showToast(AuthenticationActivity.this, "请输入企业名称");
                    return;
                }
                //和服务器交互
                HashMap<String, String> params = new HashMap<>();
                params.put("real_name", name);
                params.put("phone", phone);
                params.put("business_name", company);
                MyAutherBean bean = new MyAutherBean();
                postFormWithLoginCheck(AuthenticationActivity.this, authenticationPath(), params, bean);
            }
        });
    }

    @Override
    public void initView() {
        nameInput = findViewById(R.id.et_name);
        phoneInput = findViewById(R.id.et_phone);
        companyInput = findViewById(R.id.et_qiye);
        submitButton = findViewById(R.id.bt_commit);
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void handleData(Object bean) {
        if (bean instanceof MyAutherBean) {
            MyAutherBean myAutherBean = (MyAutherBean) bean;
            if (myAutherBean.getCode().equals(200)) {
                Intent intent = new Intent("array");
                intent.putExtra("updata", "no");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                // Result code 10 lets a caller that started this screen for a result tell a
                // successful submission apart from a plain back press, which yields
                // RESULT_CANCELED (0).
                super.setResult(10);
                finish();
            } else {
                ToastUtil.showToast(AuthenticationActivity.this, "提交失败");
            }
        }
    }

    public boolean isValidPhone(String phone) {
        // Anchored pattern: a 1, then one character from the class, then exactly nine digits,
        // eleven characters in all. Example: "13812345678" passes, "12812345678" fails at the
        // second character, and "1381234567" fails for having only ten characters. Because of the
        // anchors, find() here acts as a whole-string match.
        String phoneRegex = "^1[3|4|5|6|7|8|9]\\d{9}$";
        Pattern pattern = Pattern.compile(phoneRegex);
        Matcher matcher = pattern.matcher(phone);
        return matcher.find();
    }

    /** 提交到的接口: 个人认证; 企业认证 ({@link BusinesAutherActivity}) 换成企业认证的接口 */
    protected String authenticationPath() {
        return "v1/authentication/personal";
    }

    @Override
    public void onFailure(Throwable ex) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    public void releaseResources() {

    }
}
