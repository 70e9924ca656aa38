/*
 * Registers a new account by phone number, SMS code and password, then stores the returned login
 * token and opens MainActivity. Tapping the code label sends an SMS request, and a 200 reply
 * starts a 60-second countdown that blocks repeat requests. The submit button checks phone format,
 * code length, password length and agreement in that order, showing the first failure in a dialog,
 * before sending the register request. Both replies arrive in handleData and are told apart by
 * bean type; on registration success the XInstall install parameters are fetched, and navigation
 * happens only inside that callback.
 */
package com.wellenia.brother.activity;

import android.annotation.SuppressLint;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.bean.CodeBean;
import com.wellenia.brother.bean.ResignBean;
import com.wellenia.brother.view.GlobalValue;
import com.wellenia.brother.view.JHT_Dialog;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.ZZ_util;
import com.xinstall.XInstall;
import com.xinstall.listener.XInstallAdapter;
import com.xinstall.model.XAppData;

import java.util.HashMap;
import java.util.Map;

public class ResignActivity extends BaseActivity {
    public EditText phoneEdit;
    public TextView getCodeView;
    public EditText codeEdit;
    public EditText passwordEdit;
    public Button submitButton;
    public RadioButton agreeCheck;
    /**
     * Holds the agreement toggle state; the click listener on agreeCheck reads and flips this flag
     * rather than relying on the button's own state.
     */
    public GlobalValue globalValue;
    public TextView userAgreementView;
    public TextView privacyView;
    public HashMap<String, String> registerParams;
    public HashMap<String, String> codeParams;
    public JHT_Dialog dialog;
    public ImageView backButton;
    public RelativeLayout resignLayout;
    public boolean initialized = true;
    /**
     * Created once in onPageResumed and reused, so start() restarts the same 60-second timer; it
     * is cancelled in releaseResources.
     */
    public MyCountDownTimer countDownTimer;
    public ZZ_util util;
    public LinearLayout titleBar;


    @Override
    public int getLayoutId() {
        return R.layout.activity_resign;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.iv_channel);
        phoneEdit = findViewById(R.id.et_resign_phone);
        submitButton = findViewById(R.id.bt_resign);
        getCodeView = findViewById(R.id.tv_time);
        codeEdit = findViewById(R.id.et_resign_time);
        resignLayout = findViewById(R.id.rl_resign);
        passwordEdit = findViewById(R.id.et_resign_password);
        agreeCheck = findViewById(R.id.rb_resign);
        userAgreementView = findViewById(R.id.tv_yonghu);
        privacyView = findViewById(R.id.tv_yinsi);
        titleBar = findViewById(R.id.ll_title_bar);
        globalValue = new GlobalValue();
        dialog = new JHT_Dialog();
        util = new ZZ_util();
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);

    }

    @Override
    public void loadData() {

    }


    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    总时间
         * @param countDownInterval 间隔时间
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // After the countdown the label reads "get again" and becomes clickable, which allows
            // another SMS request.
            getCodeView.setText("重新获取");
            getCodeView.setClickable(true);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Setting this on every tick keeps the label blocked for the whole countdown; integer
            // division drops the fraction, so 59,400 ms remaining shows 59 seconds.
            getCodeView.setClickable(false);
            getCodeView.setText(millisUntilFinished / 1000 + "秒");
        }
    }


    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onPageResumed() {
        // Restricts the code field to digits, matching the exact six-digit check made on submit.
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                String phone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // For example, a valid phone with a 4-digit code reports the code error even if
                // the password is also too short, because the password is checked only after the
                // code passes.
                if (util.isPhoneNumber(phone)) {
                    if (code.length() == 6) {
                        if (password.length() < 6) {
                            dialog.showErrorDialog("密码最少是6位", ResignActivity.this);
                        } else {
                            if (agreeCheck.isChecked()) {
                                ResignBean resignBean = new ResignBean();
                                registerParams = new HashMap();
                                registerParams.put("phone", phone);
                                registerParams.put("code", code);
                                registerParams.put("password", password);
                                // The request carries all six keys, although only phone, code and
                                // password come from the form.
                                registerParams.put("access_token", "");
                                registerParams.put("login_type", "1");
                                registerParams.put("openid", "");
                                deleteWithHeaderMapWithDialog(ResignActivity.this, "v1/user/register", registerParams, resignBean);

                            } else {
                                dialog.showErrorDialog("请勾选用户协议", ResignActivity.this);
                            }

                        }
                    } else {
                        dialog.showErrorDialog("验证码必须是6位", ResignActivity.this);
                    }
                } else {
                    dialog.showErrorDialog("手机号格式错误", ResignActivity.this);
                }
            }
        });

        agreeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A RadioButton does not uncheck itself when tapped again, so the listener drives
                // its state from globalValue: with the flag false a tap checks the button and sets
                // the flag true, and the next tap unchecks it and sets the flag false.
                boolean protocolChecked = globalValue.isEnabled();
                if (protocolChecked) {
                    if (v == agreeCheck) {
                        agreeCheck.setChecked(false);
                    }
                } else {
                    if (v == agreeCheck) {
                        agreeCheck.setChecked(true);
                    }
                }
                globalValue.setEnabled(!protocolChecked);

            }
        });




        // The null check keeps a single timer across repeated calls of onPageResumed, so a running
        // countdown is not replaced by a new one.
        if (countDownTimer == null) {
            countDownTimer = new MyCountDownTimer(60000, 1000);
        }
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                if (util.isPhoneNumber(phoneEdit.getText().toString())) {
                    String phone =phoneEdit.getText().toString();
                    codeParams = new HashMap();
                    codeParams.put("phone", phone);
                    codeParams.put("type", "1");
                    CodeBean codeBean = new CodeBean();
                    // The countdown starts only when the reply arrives with code 200, not when
                    // this request is sent.
                    deleteWithHeaderMapWithDialog(ResignActivity.this, "v1/message/sms_phone_code", codeParams, codeBean);

                } else {
                    dialog.showErrorDialog("手机号格式错误", ResignActivity.this);
                }
            }
        });
        userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ResignActivity.this, UseragreementActivity.class);
                startActivity(intent);
            }
        });

        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ResignActivity.this, PrivacyagreementActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void handleData(Object response) {
        if (response instanceof CodeBean) {
            CodeBean codeBean = (CodeBean) response;
            if (codeBean.getCode().equals(200)) {
                countDownTimer.start();
                dialog.showSuccessDialog("验证码发送成功",ResignActivity.this);

            } else {
                dialog.showErrorDialog("验证码发送失败",ResignActivity.this);
            }
        }

        if (response instanceof ResignBean) {
            ResignBean resignBean = (ResignBean) response;
            if (resignBean.getCode().equals(200)) {
                // Saving the token and navigating happen only inside this callback, so both wait
                // on XInstall returning the install parameters.
                XInstall.getInstallParam(new XInstallAdapter() {
                    @Override
                    public void onInstall(XAppData appData) {
                        //获取渠道code，判断是否是通过邀请链接安装
                        String channelCode = appData.getChannelCode();

                        //获取自定义的扩展参数
                        Map<String, String> bindData = appData.getExtraData();
                        String inviter = bindData.get("uo");//渠道动态参数邀请者
                        String partner = bindData.get("co");//渠道动态参数合伙人
                        //安装之前点击渠道链接时间
                        long timeSpan = appData.getTimeSpan();
                        XInstall.reportRegister();
                        XInstall.reportPoint("10000", 1);
                        SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
                        // commit writes synchronously, so the token is stored before MainActivity
                        // is started.
                        preferences.edit().putString("token", resignBean.getData().getJwt_token()).commit();
                        savePhone();
                        Intent intent = new Intent(ResignActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

            } else {
                // As the dialog texts show, code 1101 means a wrong SMS code and 422 means a phone
                // number that is already registered; every failure also shows a generic toast.
                if (resignBean.getCode().equals(1101)) {
                    dialog.showErrorDialog("验证码输入错误",ResignActivity.this);
                } else if (resignBean.getCode().equals(422)) {
                    dialog.showErrorDialog("手机号已被注册",ResignActivity.this);
                } else {
                    dialog.showErrorDialog("注册失败",ResignActivity.this);
                }
                ToastUtil.showToast(context, "注册失败");
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {

    }

    @Override
    public void releaseResources() {
        // Cancelling stops onTick and onFinish from touching the label after the screen is torn
        // down; the null check covers teardown that happens before onPageResumed has created the
        // timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Stores the phone in its own "et_phone" preferences file, separate from the "data" file that
     * holds the token; the value is read from the field at call time, so it is whatever the field
     * holds when registration succeeds.
     */
    public void savePhone() {
        SharedPreferences sharedPreferences = getSharedPreferences("et_phone", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("et_phone", phoneEdit.getText().toString());
        editor.commit();
    }

}
