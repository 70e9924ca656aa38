/*
 * Resets a forgotten password in two server steps that share the phone field. initView binds the
 * views and creates the dialog helper and the phone validator; onPageResumed uses those fields, so
 * it needs initView to have run first. It wires the back, get-code and submit handlers and creates
 * the 60-second timer once. Get-code sends an SMS request, and only a success reply in handleData
 * starts the countdown that keeps the label disabled; submit validates the inputs before sending
 * the reset. Replies to both requests arrive in handleData and are told apart by bean type, and
 * releaseResources cancels the timer.
 */
package com.wellenia.brother.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.bean.CodeBean;
import com.wellenia.brother.bean.ResetBean;
import com.wellenia.brother.view.JHT_Dialog;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.ZZ_util;

import java.util.HashMap;

public class FindPasswordActivity extends BaseActivity {
    public TextView getCodeText;
    public LinearLayout titleBar;
    /**
     * Created once in onPageResumed, started only on a successful SMS reply and cancelled in
     * releaseResources.
     */
    public MyCountDownTimer countDownTimer;
    public RelativeLayout findLayout;
    public EditText phoneEdit;
    public EditText codeEdit;
    public EditText passwordEdit;
    public Button submitButton;
    /**
     * A new map is built for each get-code request.
     */
    public HashMap<String, String> smsParams;
    /**
     * A new map is built for each reset request.
     */
    public HashMap<String, String> resetParams;
    public ZZ_util validator;
    public JHT_Dialog messageDialog;
    public ImageView backButton;
    @Override
    public int getLayoutId() {
        return R.layout.activity_find_password;
    }

    /**
     * The listeners are reassigned on every resume, which is harmless; the timer is guarded by a
     * null check, so later resumes reuse the running instance instead of losing its countdown.
     */
    @Override
    public void onPageResumed() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows a numeric keyboard for the verification code.
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //强制开启键盘 然后隐藏
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                String phone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // The checks run in the order phone, code, password; the first failure shows its
                // error dialog and nothing is sent.
                if (validator.isPhoneNumber(phone)) {
                    // The code must be exactly six characters.
                    if (code.length() != 6) {
                        messageDialog.showErrorDialog("验证码必须是6位", FindPasswordActivity.this);
                    } else {
                        // Any password shorter than six characters is rejected here.
                        if (password.length() < 6) {
                            messageDialog.showErrorDialog("密码必须是6-18位", FindPasswordActivity.this);
                        } else {
                            resetParams = new HashMap<>();
                            resetParams.put("phone", phone);
                            resetParams.put("password", password);
                            resetParams.put("code", code);
                            ResetBean resetBean = new ResetBean();
                            // The result comes back as a ResetBean through handleData.
                            patchWithQueryWithDialog(FindPasswordActivity.this, "v1/user/reset", resetParams, resetBean);
                        }
                    }
                } else {
                    messageDialog.showErrorDialog("手机号格式错误", FindPasswordActivity.this);
                }
            }
        });
        if (countDownTimer == null) {
            // Runs for 60000 ms in total and ticks every 1000 ms.
            countDownTimer = new MyCountDownTimer(60000, 1000);
        }
        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validator.isPhoneNumber(phoneEdit.getText().toString())) {
                    String phone = phoneEdit.getText().toString();
                    smsParams = new HashMap<>();
                    smsParams.put("phone", phone);
                    // The value "2" is sent as the type, exactly as written.
                    smsParams.put("type", "2");
                    //请求成功后再启动计时器
                    CodeBean codeBean = new CodeBean();
                    // The timer is not started here; handleData starts it only when the reply
                    // reports success.
                    deleteWithHeaderMapWithDialog(FindPasswordActivity.this, "v1/message/sms_phone_code", smsParams, codeBean);
                } else {
                    messageDialog.showErrorDialog("手机号格式错误", FindPasswordActivity.this);
                }
            }
        });

    }
    /**
     * Drives the get-code label: it is disabled and shows the remaining seconds while running,
     * then is re-enabled with a retry label.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeText.setText("重新获取");
            // Restores clicks so that a new code can be requested.
            getCodeText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeText.setClickable(false);
            // Integer division truncates, so 45500 ms left shows "45秒".
            getCodeText.setText(millisUntilFinished / 1000 + "秒");
        }
    }
    @Override
    public void initView() {
        phoneEdit = findViewById(R.id.et_findpassword_phone);
        backButton = findViewById(R.id.iv_channel);
        codeEdit = findViewById(R.id.et_findpassword_code);
        passwordEdit = findViewById(R.id.et_findpassword_password);
        submitButton = findViewById(R.id.bt_findpassword);
        getCodeText = findViewById(R.id.tv_time);
        findLayout = findViewById(R.id.rl_find);
        titleBar= findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
        messageDialog = new JHT_Dialog();
        validator = new ZZ_util();
    }
    @Override
    public void handleData(Object data) {
        if (data instanceof CodeBean) {
            CodeBean codeBean = (CodeBean) data;
            // Only a success code starts the countdown; any other reply leaves the label
            // clickable, so the user can try again at once.
            if (codeBean.getCode().equals(200)) {
                countDownTimer.start();
                messageDialog.showSuccessDialog("验证码发送成功", FindPasswordActivity.this);
            } else if (codeBean.getCode().equals(1001)) {
                messageDialog.showErrorDialog("该手机号还未注册",FindPasswordActivity.this);
            } else {
                messageDialog.showErrorDialog("验证码发送失败", FindPasswordActivity.this);
            }
        }
        if (data instanceof ResetBean) {
            ResetBean resetBean = (ResetBean) data;
            // On success this opens LoginActivity and finishes, so the back key does not return to
            // this page.
            if (resetBean.getCode().equals(200)) {
                Toast.makeText(getApplicationContext(), "修改密码成功", Toast.LENGTH_SHORT).show();
                Intent loginIntent = new Intent();
                loginIntent.setClass(FindPasswordActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
            } else if (resetBean.getCode().equals(1101)) {
                messageDialog.showErrorDialog("验证码输入错误", FindPasswordActivity.this);
            } else if (resetBean.getCode().equals(1001)) {
                messageDialog.showErrorDialog("该手机号未注册", FindPasswordActivity.this);
            } else {
                messageDialog.showErrorDialog("修改密码失败", FindPasswordActivity.this);
            }
        }
    }

    @Override
    public void releaseResources() {
        // Cancelling stops ticks and the finish callback from touching the label after the page is
        // released.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onFailure(Throwable e) {

    }
}
