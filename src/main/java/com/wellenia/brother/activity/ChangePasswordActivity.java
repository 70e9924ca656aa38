/*
 * Lets the user request an SMS code and reset the password for the phone number stored on the
 * device, then forces a logout once the reset succeeds. loadData fills the phone field from
 * preferences and locks it, and onPageResumed wires the code, commit and back actions. handleData
 * reacts to each response bean in turn: a successful ResetBean triggers the logout request, and a
 * successful UnLoginBean clears the saved data, broadcasts the logged-out state and finishes with
 * result 10. A countdown timer gates repeated code requests.
 */
package com.wellenia.brother.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.bean.CodeBean;
import com.wellenia.brother.bean.ResetBean;
import com.wellenia.brother.bean.UnLoginBean;
import com.wellenia.brother.view.JHT_Dialog;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.ZZ_util;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseActivity {

    private Button commitButton;//提交
    private TextView sendCodeText;//等待
    private EditText phoneInput;//手机号
    private EditText codeInput;//验证码
    private EditText passwordInput;//新密码
    private EditText confirmPasswordInput;//确定密码
    private ImageView backButton;//返回按钮
    JHT_Dialog dialog;
    ZZ_util validator;
    private HashMap<String, String> resetParams;
    private HashMap<String, String> codeParams;
    private LinearLayout titleBar;
    private MyCountDownTimer myCountDownTimer;


    /**
     * Drives the send-code label. Each tick shows the whole seconds left and blocks clicks, and
     * finishing restores "重新获取" and makes the label clickable again.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeText.setText("重新获取");
            sendCodeText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeText.setClickable(false);
            // Integer division drops the remainder, so 45500 ms left shows "45秒".
            sendCodeText.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.iv_channel);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_star);
        passwordInput = findViewById(R.id.et_new_password);
        confirmPasswordInput = findViewById(R.id.et_agin_new_password);
        sendCodeText = findViewById(R.id.tv_time);
        commitButton = findViewById(R.id.bt_commit);
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this,titleBar);

        dialog = new JHT_Dialog();
        validator = new ZZ_util();
    }

    @Override
    public void onPageResumed() {
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(ChangePasswordActivity.this, SetUpActivity.class);
                startActivity(intent);
                finish();
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and only the first failure is shown, so one tap yields
                // at most one error dialog.
                if (!validator.isPhoneNumber(phoneInput.getText().toString())) {
                    dialog.showErrorDialog("手机号格式错误", ChangePasswordActivity.this);
                } else if (phoneInput.getText().toString().length() != 11) {
                    dialog.showErrorDialog("手机号必须是11位", ChangePasswordActivity.this);
                } else if (codeInput.getText().toString().length() != 6) {
                    dialog.showErrorDialog("验证码必须是6位", ChangePasswordActivity.this);
                } else if (passwordInput.getText().toString().length() < 6) {
                    // A password of 5 characters stops at this branch; longer ones go on to the
                    // match check.
                    dialog.showErrorDialog("密码必须是6-18位", ChangePasswordActivity.this);
                } else if (passwordInput.getText().toString().equals("") || confirmPasswordInput.getText().toString().equals("")) {
                    dialog.showErrorDialog("密码不能为空", ChangePasswordActivity.this);
                } else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                    dialog.showErrorDialog("两次输入密码不一致", ChangePasswordActivity.this);
                } else {
                    //关闭键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    String phone = phoneInput.getText().toString();
                    String code = codeInput.getText().toString();
                    String password = passwordInput.getText().toString();

                    // A fresh map is built on each tap, so values from an earlier attempt are
                    // never resent.
                    resetParams = new HashMap<>();
                    resetParams.put("phone", phone);
                    resetParams.put("password", password);
                    resetParams.put("code", code);
                    ResetBean resetBean = new ResetBean();
                    // The reply arrives in handleData as a ResetBean.
                    patchWithQueryWithDialog(ChangePasswordActivity.this, "v1/user/reset", resetParams, resetBean);
                }
            }


        });
        // A 60 s countdown with 1 s ticks. It is created on the first resume and cancelled at
        // destroy.
        if (myCountDownTimer == null) {
            myCountDownTimer = new MyCountDownTimer(60000, 1000);
        }
        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneInput.getText().toString();
                // Only the phone format is checked before a code is requested, and type "2" is
                // sent along with the number.
                if (!validator.isPhoneNumber(phone)) {
                    dialog.showErrorDialog("手机号格式错误", ChangePasswordActivity.this);
                } else {
                    codeParams = new HashMap<>();
                    codeParams.put("phone", phone);
                    codeParams.put("type", "2");


                    CodeBean codeBean = new CodeBean();

                    deleteWithHeaderMapWithDialog(ChangePasswordActivity.this, "v1/message/sms_phone_code", codeParams, codeBean);
                    // The countdown starts as soon as the request is sent, not when the reply
                    // arrives, so a failed send still locks the label for the whole countdown.
                    myCountDownTimer.start();
                }
            }
        });

    }

    @Override
    public void loadData() {
        // The number comes from the "et_phone" preferences file. When none is stored, the field
        // stays empty and a submit stops with a phone error.
        SharedPreferences settings = getSharedPreferences("et_phone", this.MODE_PRIVATE);
        String phone = settings.getString("et_phone", "");
        phoneInput.setText(phone);
        // The field is made read-only, so both the code request and the reset always target the
        // stored number.
        phoneInput.setFocusableInTouchMode(false);
        phoneInput.setKeyListener(null);
        phoneInput.setClickable(false);
        phoneInput.setFocusable(false);
    }

    @Override
    public void onBackPressed() {
        // Back leads to SetUpActivity, matching the back button's behaviour.
        super.onBackPressed();
        Intent intent=new Intent();
        intent.setClass(ChangePasswordActivity.this, SetUpActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void handleData(Object object) {
        // Each response type is matched by its own instanceof block, so one reply runs exactly one
        // of the three handlers.
        if (object instanceof CodeBean) {
            CodeBean b = (CodeBean)object;
            if ( b.getCode().equals(200) ) {
                dialog.showSuccessDialog("验证码发送成功",ChangePasswordActivity.this );

            } else {
                dialog.showErrorDialog("验证码发送失败", ChangePasswordActivity.this);
            }
        }
        if (object instanceof ResetBean) {
            ResetBean b = (ResetBean) object;
            if ( b.getCode().equals(200)) {
                dialog.showSuccessDialog("修改密码成功", ChangePasswordActivity.this);

                //强制登出
                UnLoginBean unLoginBean = new UnLoginBean();
                // The logout request is sent only after a successful reset, and its reply is
                // handled as an UnLoginBean below.
                getWithToken(this, "v1/user/logout", unLoginBean);

            } else if ( b.getCode().equals(1101)) {
                dialog.showErrorDialog("验证码已过期", ChangePasswordActivity.this);
            } else if (b.getCode().equals(1001)) {
                dialog.showErrorDialog("该手机号未注册", ChangePasswordActivity.this);
            } else {
                dialog.showErrorDialog("修改密码失败", ChangePasswordActivity.this);
            }
        }

        if (object instanceof UnLoginBean) {
            UnLoginBean b = (UnLoginBean) object;
            if (b.getCode().equals(200)) {
                Toast.makeText(getApplicationContext(), "退出登录成功", Toast.LENGTH_SHORT).show();

                SharedPreferences sharedPreferences =getSharedPreferences("data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPreferences.edit();//获取编辑器
                // This removes every key stored in the "data" preferences file, not a single
                // entry.
                editor.clear();
                editor.commit();//提交修改

                //发送事件
                Intent intent = new Intent("array");
                // Local receivers registered for the "array" action get "no_login" under
                // "updata_login" and can update their logged-in state from it.
                intent.putExtra("updata_login", "no_login");
                LocalBroadcastManager.getInstance(ChangePasswordActivity.this).sendBroadcast(intent);

                // Result code 10 is what this screen hands back to its caller after a completed
                // logout.
                setResult(10);
                ChangePasswordActivity.this.finish();
            } else {
                dialog.showErrorDialog("退出登录失败", ChangePasswordActivity.this);
            }
        }
    }

    @Override
    public void onFailure(Throwable err) {

    }

    @Override
    public void releaseResources() {
        // Cancelling stops onTick and onFinish from touching the label after the screen is gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }
}
