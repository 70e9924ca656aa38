/*
 * Completes registration for a user arriving from WeChat login. loadData takes access_token and
 * openid from the intent. The code button requests an SMS code for the entered phone and starts a
 * 60-second countdown, and the register button submits phone, code, token and openid. Both
 * requests go through deleteWithHeaderMapWithDialog and return to handleData, which tells them
 * apart by CodeBean or ResignBean type. On a successful registration the openid, phone and JWT
 * token are written to SharedPreferences, then MainActivity opens and this screen finishes.
 */
package com.wellenia.brother.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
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
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.ZZ_util;

import java.util.HashMap;

/**
 * 微信注册
 */
public class WXResignActivity extends BaseActivity {

    private EditText et_time;
    private EditText et_phone;
    private Button bt_resign;
    private TextView tv_time;
    private ImageView iv_back;
    private RelativeLayout rl_resign;
    private RadioButton rb_resign;
    private LinearLayout ll_user;
    private GlobalValue globalValue;
    private LinearLayout ll_title_bar;
    private JHT_Dialog tipDialog;
    private ZZ_util validatorUtil;
    /**
     * Rebuilt on every click; the fields only hold the parameters of the last request sent.
     */
    private HashMap<String,String> resignParams,codeParams;
    /**
     * Set in loadData and forwarded unchanged in the register request; openid is also persisted on
     * success.
     */
    private String access_token,openid;
    /**
     * Created once in onPageResumed and cancelled in releaseResources.
     */
    private MyCountDownTimer timer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wxresign;
    }

    @Override
    public void initView() {
        /**
         * 微信登录注册页面
         */
        et_phone = findViewById(R.id.et_resign_phone);
        bt_resign = findViewById(R.id.bt_resign);
        tv_time = findViewById(R.id.tv_time);
        et_time = findViewById(R.id.et_resign_time);
        rl_resign = findViewById(R.id.rl_resign);
        iv_back = findViewById(R.id.iv_channel);
        rb_resign = findViewById(R.id.rb_resign);
        ll_user = findViewById(R.id.ll_user);
        globalValue = new GlobalValue();
        ll_title_bar=findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this,ll_title_bar);
        tipDialog=new JHT_Dialog();
        validatorUtil=new ZZ_util();
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        access_token = intent.getStringExtra("access_token");
        openid = intent.getStringExtra("openid");
    }

    /**
     * Writes the current phone into prefs file et_phone under the key et_phone; commit() writes
     * synchronously.
     */
    public void savePhone() {
        /**
         * 保存当前输入的手机号
         */
        SharedPreferences sp = getSharedPreferences("et_phone", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("et_phone",et_phone.getText().toString());
        edit.commit();
    }

    @Override
    public void onPageResumed() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_resign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 收起软键盘，对手机号和验证码进行验证，并请求，并判断用户协议的选中情况
                 */
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is dismissed through the clicked view's window token before the
                // input is validated.
                inputMethodManager.showSoftInput(v,InputMethodManager.SHOW_FORCED);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
                String phone_no = et_phone.getText().toString();
                String code = et_time.getText().toString();
                // Checks nest: phone format first, then code length, then the agreement box, and
                // only a 6-character code passes. For example, a valid phone with code "12345"
                // shows the code error without reaching the agreement check.
                if (validatorUtil.isPhoneNumber(phone_no)){
                    if (code.length()!=6||code.length()==0){
                        tipDialog.showErrorDialog("验证码输入错误",WXResignActivity.this);
                    }else {
                        if (rb_resign.isChecked())
                        {
                            ResignBean resignBean = new ResignBean();
                            resignParams = new HashMap<String,String>();
                            resignParams.put("phone",phone_no);
                            resignParams.put("code",code);
                            resignParams.put("access_token",access_token);
                            resignParams.put("openid",openid);
                            resignParams.put("login_type","2");
                            // The reply arrives in handleData as a ResignBean.
                            deleteWithHeaderMapWithDialog(WXResignActivity.this,"v1/user/register",resignParams,resignBean);
                        }else {
                            tipDialog.showErrorDialog("请勾选用户协议",WXResignActivity.this);
                        }
                    }
                }else {
                    tipDialog.showErrorDialog("手机号格式错误",WXResignActivity.this);
                }
            }
        });
        // The null check keeps a single timer across repeated onPageResumed calls, so a resume
        // does not replace a running countdown.
        if (timer == null) {
            timer = new MyCountDownTimer(60 * 1000, 1000);
        }
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 对此处的手机号进行再一次验证，并请求发送验证码
                 */
                String phone_number = et_phone.getText().toString();
                if (validatorUtil.isPhoneNumber(phone_number)){
                    codeParams = new HashMap<String, String>();
                    codeParams.put("phone",phone_number);
                    codeParams.put("type","1");
                    CodeBean codeBean = new CodeBean();
                    deleteWithHeaderMapWithDialog(WXResignActivity.this,"v1/message/sms_phone_code",codeParams,codeBean);
                    // The countdown starts as soon as the request is sent, whatever handleData
                    // later reports.
                    timer.start();

                }else {
                    tipDialog.showErrorDialog("手机号格式错误",WXResignActivity.this);
                }

            }
        });
        rb_resign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state follows the GlobalValue flag, which flips on every click.
                // bt_resign reads rb_resign.isChecked(), so this handler decides whether
                // registration can be submitted.
                boolean enabled = globalValue.isEnabled();
                if (enabled!=false) {
                    if(v==rb_resign){
                        rb_resign.setChecked(false);
                    }

                } else {
                    if(v==rb_resign){
                        rb_resign.setChecked(true);
                    }
                }
                globalValue.setEnabled(!enabled);
            }
        });
        ll_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WXResignActivity.this,UseragreementActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void releaseResources() {
        // Stops the countdown so onTick and onFinish no longer update tv_time after release.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void handleData(Object response) {
        /**
         * 返回数据code判断数据请求情况
         */
        if (response instanceof CodeBean) {
            CodeBean codeBean = (CodeBean) response;
            // getCode() is compared with equals, so it must not be null; 200 shows the sent
            // message and any other code shows the failure dialog.
            if (codeBean.getCode().equals(200)) {
                tipDialog.showSuccessDialog("验证码发送成功", WXResignActivity.this);
            }
             else {
                tipDialog.showErrorDialog("验证码发送失败",WXResignActivity.this);
            }
        }
        if (response instanceof ResignBean) {
            ResignBean resignBean = (ResignBean) response;
            if (resignBean.getCode().equals(200)) {
                // Success writes three prefs files before MainActivity starts, each with a
                // blocking commit: openid, et_phone (written again by savePhone) and token in
                // data.
                SharedPreferences sp = getSharedPreferences("openid", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("openid",openid);
                edit.commit();
                SharedPreferences phonePrefs = getSharedPreferences("et_phone", MODE_PRIVATE);
                SharedPreferences.Editor edit1 = phonePrefs.edit();
                edit1.putString("et_phone",et_phone.getText().toString());
                edit1.commit();
                SharedPreferences dataPrefs = getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor edit2 = dataPrefs.edit();
                edit2.putString("token",resignBean.getData().getJwt_token());
                edit2.commit();//存储用户登录的相关信息
                savePhone();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
             else {
                    // Failure messages are chosen in order: a locally short code first, then
                    // server code 1101 as expired, 422 as phone already registered, and any other
                    // code as a generic failure.
                    if (et_time.getText().toString().length() < 6) {
                        tipDialog.showErrorDialog("验证码输入错误", this);
                    } else if (resignBean.getCode().equals(1101)) {
                        tipDialog.showErrorDialog("验证码过期", this);
                    } else if (resignBean.getCode().equals(422)) {
                        tipDialog.showErrorDialog("手机号已被注册", this);
                    } else {
                        tipDialog.showErrorDialog("注册失败", this);
                    }
                }

        }


    }
    /**
     * Built with 60000 ms and a 1000 ms interval. onTick shows whole seconds left (60000 ms gives
     * 60秒, 59000 ms gives 59秒) and keeps tv_time unclickable. onFinish restores the retry label
     * and clicks.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_time.setClickable(false);
            tv_time.setText(millisUntilFinished / 1000 + "秒");

        }

        @Override
        public void onFinish() {
            tv_time.setText("重新获取");
            tv_time.setClickable(true);

        }

    }
}
