/*
 * Lets the user bind a phone number to the account details passed in the intent (type, openid,
 * avatar URL and nickname). It formats the number as it is typed, then requests a six-digit code
 * that is generated on the device and posted with the number to the messaging endpoint. Before
 * posting the number and details to the login endpoint, it checks the typed code and number
 * against the values kept in fields. A 30-second countdown keeps the request button disabled
 * meanwhile, and server replies return through handleData, which tells the two request kinds apart
 * by bean type.
 */
package com.wellenia.brother.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.bean.GetMsgBean;
import com.wellenia.brother.bean.LoginBeanS;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.T;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.Utils;

import java.security.SecureRandom;
import java.util.HashMap;

public class BingPhoneAct extends BaseActivity implements View.OnClickListener {

    public LinearLayout titleBar, backLayout;
    public TextView titleView, getCodeButton, nextButton;
    public EditText phoneInput, codeInput;
    public ImageView avatarImage;
    /**
     * Code from the latest request, empty until the first one; since "next" first demands six
     * characters, the empty value never passes.
     */
    public String verifyCode = "";
    public CountDownTimer countDownTimer;
    /**
     * Number the current code was sent to; "next" rejects any other number even when the code
     * matches, so changing the number needs a new code.
     */
    public String sentPhone = "";
    public String loginType;
    public String openid;
    public String headImgUrl;
    public String nickname;
    /**
     * Intent extra keys; newArgs writes the same four keys that initView reads back.
     */
    public static final String TYPE_KEY = "bundle_type";
    public static final String OPENID_KEY = "bundle_openid";
    public static final String HEADIMG_KEY = "bundle_headimgurl";
    public static final String NICKNAME_KEY = "bundle_nickname";

    @Override
    public int getLayoutId() {
        return R.layout.act_bing_phone;
    }

    @Override
    public void initView() {
        backLayout = findViewById(R.id.ll_backLayout);
        titleView = findViewById(R.id.tv_title);
        phoneInput = findViewById(R.id.et_phoneNum);
        codeInput = findViewById(R.id.et_codeNum);
        getCodeButton = findViewById(R.id.tv_getCodeNum);
        avatarImage = findViewById(R.id.iv_roundImg);
        nextButton = findViewById(R.id.tv_next);

        backLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this,titleBar);
        titleView.setText("绑定手机号");
        titleView.getPaint().setFakeBoldText(true);

        // Built here so the timer exists before any click can call start() on it.
        initCountDown();

        // Keeps the phone number shown as "xxx xxxx xxxx" while typing
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the text keeping a space only at indexes 3 and 8 and dropping any other
                // space; whenever the builder reaches length 4 or 9 without a trailing space, one
                // is inserted before the last character, so typing "1381" gives "138 1".
                if (s != null && s.length() != 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                            continue;
                        } else {
                            stringBuilder.append(s.charAt(i));
                            if ((stringBuilder.length() == 4 || stringBuilder.length() == 9)) {
                                if (stringBuilder.charAt(stringBuilder.length() - 1) == ' ') {
                                    continue;
                                } else {
                                    stringBuilder.insert(stringBuilder.length() - 1, ' ');
                                }
                            }
                        }
                    }
                    // Only rewrites when the text differs; setText fires this listener again, and
                    // on that pass the text already matches, which ends the recursion.
                    if (!stringBuilder.toString().equals(s.toString())) {
                        // Puts the cursor after the edited character, moving it past an inserted
                        // space when typing and back when deleting; for "1381", start 3 gives 4,
                        // and the space at index 3 with before 0 makes it 5, the end of "138 1".
                        int index = start + 1;
                        if (stringBuilder.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {

                            if (before == 1) {
                                index--;
                            }
                        }

                        phoneInput.setText(stringBuilder.toString());
                        phoneInput.setSelection(index);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loginType = getIntent().getStringExtra(TYPE_KEY);
        loginType = "WeChat";
        openid = getIntent().getStringExtra(OPENID_KEY);
        headImgUrl = getIntent().getStringExtra(HEADIMG_KEY);
        nickname = getIntent().getStringExtra(NICKNAME_KEY);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Strips the formatter's spaces so the length checks count digits only: "138 1234 5678"
        // becomes 11 characters.
        String phoneNum = phoneInput.getText().toString().trim().replace(" ", "");
        String codeNum = codeInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.tv_getCodeNum:
                if (phoneNum.length() != 11) {
                    showHint("请输入正确的手机号", R.mipmap.ic_dialog_note);
                } else {
                    showHint("验证码已发送，请注意查收", R.mipmap.ic_dialog_confirm);
                    // The first tick arrives at once and makes the button unclickable until the
                    // countdown finishes.
                    countDownTimer.start();
                    verifyCode = generateCode();
                    sentPhone = phoneNum;

                    HashMap<String, String> map = new HashMap<>();
                    map.put("tel", sentPhone);
                    map.put("rand", verifyCode);

                    postMapBody(context, "https://app.example/Index/send_messagess.html", Utils.buildParams(map), new GetMsgBean());
                }
                break;
            case R.id.tv_next:
                if (phoneNum.length() != 11) {
                    showHint("请输入正确的手机号", R.mipmap.ic_dialog_note);
                } else if (codeNum.length() != 6) {
                    showHint("请输入正确的验证码", R.mipmap.ic_dialog_note);
                } else {
                    if (!codeNum.equals(verifyCode)) {
                        showHint("请输入正确的验证码", R.mipmap.ic_dialog_note);
                    } else if (!phoneNum.equals(sentPhone)) {
                        showHint("请输入正确的手机号", R.mipmap.ic_dialog_note);
                    } else {

                        HashMap<String, String> map = new HashMap<>();
                        map.put("tel", phoneNum);
                        map.put("type", loginType);
                        map.put("openid", openid);
                        map.put("headimgurl", headImgUrl);
                        map.put("nickname", nickname);
                        postMapBody(context, "https://app.example/Index/tel_logins.html", Utils.buildParams(map), new LoginBeanS());

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void handleData(Object object) {
        if (object instanceof GetMsgBean) {
            GetMsgBean msgBean = (GetMsgBean) object;
            // A successful code request is only logged; the user already saw the "sent" hint
            // before the request went out.
            if (msgBean.getCode().equals(200)) {
                L.logError("" + msgBean.getMsg());
            }
        } else if (object instanceof LoginBeanS) {
            LoginBeanS loginBean = (LoginBeanS) object;
            // On success the user goes to MainActivity and this screen closes; any other code
            // shows the server's message instead.
            if (loginBean.getCode().equals(200)) {
                L.logError("" + loginBean.getMsg());
                T.showShort(context, "注册成功");
                openActivity(MainActivity.class);
                finish();
            } else {
                T.showShort(context, loginBean.getMsg() + "");
            }
        }
    }

    /**
     * Makes a six-digit code.
     */
    private String generateCode() {
        SecureRandom rand = new SecureRandom();
        // nextInt(999999) yields 0 to 999998.
        int code = rand.nextInt(999999);
        // Maps the raw value into 100000 to 999999 so the code always has six digits, for example
        // 950000 % 900000 + 100000 = 150000.
        code = code % 900000 + 100000;
        return code + "";
    }

    private void initCountDown() {

        // Counts down 30 seconds in one-second ticks, showing the seconds left on the button in
        // red; onFinish restores the label, grey colour and clickability.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String leftTime = millisUntilFinished / 1000 + "s";
                getCodeButton.setText(leftTime);
                getCodeButton.setClickable(false);
                getCodeButton.setTextColor(getResources().getColor(R.color.color_FD6063));
                Log.e("dev", leftTime);
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("获取验证码");
                getCodeButton.setClickable(true);
                getCodeButton.setTextColor(getResources().getColor(R.color.color_999999));
            }
        };
    }

    @Override
    public void releaseResources() {
        // Stops pending ticks so they no longer touch the button once the screen releases its
        // resources.
        countDownTimer.cancel();
    }

    /**
     * Shows a centred dialog 60% of the screen wide with the given icon and text.
     */
    private void showHint(String content, int imgId) {
        CircleDialog.Builder dialog = new CircleDialog.Builder();
        dialog.configDialog((ConfigDialog) params -> params.gravity = Gravity.CENTER)
                .setBodyView(R.layout.dialog_hint, holder -> {
                    ImageView iconImg = holder.findViewById(R.id.iv_img);
                    TextView hintText = holder.findViewById(R.id.tv_content);
                    iconImg.setImageResource(imgId);
                    hintText.setText(content);
                })
                .setRadius(12)
                .setWidth(0.6f)
                .show(getSupportFragmentManager());
        // The Handler uses the calling thread's looper, so the dialog closes after one second
        // without a user tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1000);
    }

    /**
     * Packs the four values under the same keys that initView reads back from the intent extras.
     */
    public static Bundle newArgs(String type, String openid, String headImgUrl, String nickname) {
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_KEY, type);
        bundle.putString(OPENID_KEY, openid);
        bundle.putString(HEADIMG_KEY, headImgUrl);
        bundle.putString(NICKNAME_KEY, nickname);
        return bundle;
    }
}
