/*
 * Lets the user correct an existing authentication record. loadData fetches the saved record with
 * the token, and handleData fills the three fields from it and only then wires the submit button.
 * Until a 200 reply to that fetch arrives, the button therefore does nothing. A submit is checked
 * like a first submission and sent as a PATCH to authenticationPath() plus the record id. The
 * MyAutherBean reply goes through the same handleData, which broadcasts, sets result 10 and closes
 * on success, or shows a toast on failure.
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
import com.wellenia.brother.bean.AuthenticationBean;
import com.wellenia.brother.bean.MyAutherBean;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.ZZ_util;

import java.util.HashMap;

public class Authentication_ChongXinActivity extends BaseActivity {
    public EditText nameInput;
    public EditText phoneInput;
    public EditText companyInput;
    public Button submitButton;
    public ZZ_util phoneValidator;
    public LinearLayout titleBar;

    @Override
    public void initView() {
        nameInput = findViewById(R.id.et_name);
        phoneInput = findViewById(R.id.et_phone);
        companyInput = findViewById(R.id.et_qiye);
        submitButton = findViewById(R.id.bt_commit);
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);

        phoneValidator = new ZZ_util();
    }

    @Override
    public void loadData() {
        getWithToken(this, "v1/authentication/info", new AuthenticationBean());
    }

    @Override
    public void handleData(Object bean) {
        if (bean instanceof AuthenticationBean) {
            AuthenticationBean authenticationBean = (AuthenticationBean) bean;
            // Any other code leaves the fields unfilled and the submit button without a listener.
            if (authenticationBean.getCode().equals(200)) {
                nameInput.setText(authenticationBean.getData().getReal_name());
                phoneInput.setText(authenticationBean.getData().getPhone());
                companyInput.setText(authenticationBean.getData().getBusiness_name());
                // The listener captures this response, so the id used on submit comes from this
                // fetch. A repeated fetch would replace the listener with one bound to the new
                // record.
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = nameInput.getText().toString();
                        String phone = phoneInput.getText().toString();
                        String company = companyInput.getText().toString();
                        if (nameInput.getText().toString().equals("")) {
                            ToastUtil.showToast(Authentication_ChongXinActivity.this, "请输入姓名");
                            return;
                        }
                        if (!phoneValidator.isPhoneNumber(phone)) {
                            ToastUtil.showToast(Authentication_ChongXinActivity.this, "请输入正确的手机号");
                            return;
                        }
                        if (companyInput.getText().toString().length() == 0) {
                            ToastUtil.showToast(Authentication_ChongXinActivity.this, "请输入企业名称");
                            return;
                        }
                        // The record id is appended as a path segment. Example: id 42 gives
                        // "v1/authentication/personal/42".
                        int id = authenticationBean.getData().getId();
                        //和服务器交互
                        HashMap<String, String> params = new HashMap<>();
                        params.put("real_name", name);
                        params.put("phone", phone);
                        params.put("business_name", company);
                        patchQueryWithLoginCheck(Authentication_ChongXinActivity.this, authenticationPath() + "/" + id, params, new MyAutherBean());
                    }
                });
            }
        }
        // This branch handles the reply to the PATCH sent from the submit listener above.
        if (bean instanceof MyAutherBean) {
            MyAutherBean myAutherBean = (MyAutherBean) bean;
            if (myAutherBean.getCode().equals(200)) {
                Intent intent = new Intent("array");
                intent.putExtra("updata", "no");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                // Result code 10 matches the first-submission screen, so a caller can treat an
                // edit and a new submission alike.
                super.setResult(10);
                finish();
            } else {
                ToastUtil.showToast(Authentication_ChongXinActivity.this, "提交失败");
            }
        }
    }

    @Override
    public void onPageResumed() {

    }

    /** 提交到的接口: 个人认证; 企业认证 ({@link BusinesAuther_ChongxinActivity}) 换成企业认证的接口 */
    protected String authenticationPath() {
        return "v1/authentication/personal";
    }

    @Override
    public void onFailure(Throwable ex) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authentication__chong_xin;
    }

    @Override
    public void releaseResources() {

    }
}
