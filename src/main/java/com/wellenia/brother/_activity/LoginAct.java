/*
 * Logs a user in with a phone number and a six-digit SMS code; a separate third-party
 * authorisation path runs through authListener. initView wires the widgets, the resend countdown
 * and the phone-number formatter, and onClick drives the flow. Requesting a code generates it
 * locally, stores it and the number in verifyCode and phoneNumber, and posts both to the SMS
 * endpoint. "Next" checks the typed values against those fields and the agreement flag before
 * posting the login. handleData receives both replies; after a successful login it saves the user
 * id, name, app id, app secret and phone in SPUtil, then opens MainAct. releaseResources clears
 * the stored code and number and cancels the countdown.
 */
package com.wellenia.brother._activity;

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
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellenia.brother.R;
import com.wellenia.brother.activity.BingPhoneAct;
import com.wellenia.brother.activity.WebViewActivity;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.bean.GetMsgBean;
import com.wellenia.brother.bean.LoginBeanS;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.utils.T;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.Utils;
import com.xinstall.XInstall;
import com.xinstall.listener.XInstallAdapter;
import com.xinstall.model.XAppData;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class LoginAct extends BaseActivity implements View.OnClickListener {

    public LinearLayout titleBar;
    public LinearLayout backLayout;
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView getCodeText;
    public LinearLayout agreeLayout;
    public ImageView roundImage;
    public TextView nextText;
    public TextView userProtocolText;
    public TextView privacyProtocolText;
    public UMShareAPI shareApi;
    public CountDownTimer countDownTimer;
    public boolean agreed = false;
    /**
     * When authorisation succeeds, passes the returned openid, icon URL and name to BingPhoneAct
     * with the platform tag "wx". Errors, cancels and the start event are ignored.
     */
    public UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            String openid = map.get("openid");
            String name = map.get("name");
            String iconurl = map.get("iconurl");
            Log.e("scy", "\nopenid:" + openid + "\nname:" + name + "\niconurl:" + iconurl);
            openActivity(BingPhoneAct.class, BingPhoneAct.newArgs("wx", openid, iconurl, name));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };
    /**
     * The code last sent by SMS, which "next" compares with the typed code; a successful SMS reply
     * in handleData may overwrite it.
     */
    public String verifyCode = "";
    /**
     * The number the code was sent to, so "next" rejects a phone field that has changed since
     * then.
     */
    public String phoneNumber = "";
    public int retryCount = 3;
    public Handler handler;
    public Runnable dismissTask;

    /**
     * nextInt(999999) returns 0 to 999998, and the modulo and offset fold that into 100000 to
     * 999999, so the code always has six digits. For example, 950000 becomes 50000 + 100000 =
     * 150000.
     */
    private String generateCode() {
        Random random = new SecureRandom();
        int code = random.nextInt(999999);
        return "" + (code % 900000 + 100000);
    }

    private void initCountDown() {
        // A 30-second countdown that ticks every second. While it runs, the button shows the
        // remaining seconds and ignores clicks; onFinish restores the label, colour and
        // clickability.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = millisUntilFinished / 1000 + "s";
                getCodeText.setText(time);
                getCodeText.setClickable(false);
                getCodeText.setTextColor(getResources().getColor(R.color.color_FD6063));
                Log.e("scy", time);
            }

            @Override
            public void onFinish() {
                getCodeText.setText("获取验证码");
                getCodeText.setClickable(true);
                getCodeText.setTextColor(getResources().getColor(R.color.color_999999));
            }
        };
    }

    @Override
    public void releaseResources() {
        verifyCode = "";
        phoneNumber = "";
        // countDownTimer is only created in initView, so it is null if release runs before
        // initView.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void initView() {
        backLayout = findViewById(R.id.ll_backLayout);
        phoneEdit = findViewById(R.id.et_phoneNum);
        codeEdit = findViewById(R.id.et_codeNum);
        getCodeText = findViewById(R.id.tv_getCodeNum);
        agreeLayout = findViewById(R.id.ll_agree);
        roundImage = findViewById(R.id.iv_roundImg);
        nextText = findViewById(R.id.tv_next);
        userProtocolText = findViewById(R.id.tv_protocol_user);
        privacyProtocolText = findViewById(R.id.tv_protocol_privacy);
        shareApi = UMShareAPI.get(this);
        getCodeText.setOnClickListener(this);
        nextText.setOnClickListener(this);
        userProtocolText.setOnClickListener(this);
        privacyProtocolText.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
        // Must run before any click, because onClick starts countDownTimer without a null check.
        initCountDown();
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reformat the phone number as "xxx xxxx xxxx" and keep the cursor in place
                if (charSequence != null && charSequence.length() != 0) {
                    StringBuilder phoneNumberBuilder = new StringBuilder();

                    for (int idx = 0; idx < charSequence.length(); ++idx) {
                        // Spaces are kept only at index 3 and index 8, where the formatted text
                        // places them, and all other spaces are dropped. After each append, if the
                        // builder has length 4 or 9, a space is inserted before its last
                        // character. For example, "1381" becomes "138 1", and "138 12345" becomes
                        // "138 1234 5" when the ninth character is appended.
                        if (idx == 3 || idx == 8 || charSequence.charAt(idx) != 32) {
                            phoneNumberBuilder.append(charSequence.charAt(idx));
                            if (phoneNumberBuilder.length() == 4 || phoneNumberBuilder.length() == 9) {
                                if (phoneNumberBuilder.charAt(phoneNumberBuilder.length() - 1) != 32) {
                                    phoneNumberBuilder.insert(phoneNumberBuilder.length() - 1, ' ');
                                }
                            }
                        }
                    }

                    // Rewrites the field only when formatting changed the text. The setText below
                    // fires this callback again, but that pass finds the text already formatted,
                    // which ends the recursion.
                    if (!phoneNumberBuilder.toString().equals(charSequence.toString())) {
                        // The cursor goes after the edited character. It skips forward over a
                        // space just inserted while typing, or back over one while deleting. For
                        // example, typing "1" after "138" gives "138 1" with start 3, a space at
                        // index 3 and before 0, so the cursor lands at 5.
                        int cursorPosition = start + 1;
                        if (phoneNumberBuilder.charAt(start) == 32) {
                            if (before == 0) {
                                ++cursorPosition;
                            } else {
                                --cursorPosition;
                            }
                        } else if (before == 1) {
                            --cursorPosition;
                        }

                        getPhoneEdit(LoginAct.this).setText(phoneNumberBuilder.toString());
                        getPhoneEdit(LoginAct.this).setSelection(cursorPosition);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Static accessor that the anonymous TextWatcher uses to reach phoneEdit.
     */
    public static EditText getPhoneEdit(LoginAct loginAct) {
        return loginAct.phoneEdit;
    }

    @Override
    public void onClick(View view) {
        // The formatter's spaces are stripped so the length checks count digits only: "138 1234
        // 5678" counts as 11.
        String phoneNumber = phoneEdit.getText().toString().trim().replace(" ", "");
        String codeNumber = codeEdit.getText().toString().trim();
        switch (view.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.tv_getCodeNum:
                if (phoneNumber.length() != 11) {
                    showHintDialog("请输入正确的手机号", R.mipmap.ic_dialog_note);
                    return;
                }
                showHintDialog("验证码已发送，请注意查收", R.mipmap.ic_dialog_confirm);
                countDownTimer.start();

                // The code is stored together with the number so "next" can check both without
                // another request.
                verifyCode = generateCode();
                this.phoneNumber = phoneNumber;
                HashMap<String, String> map0 = new HashMap<>();
                map0.put("tel", this.phoneNumber);
                map0.put("rand", "" + verifyCode);
                postBodyWithDialog(context, "https://api.example/Index/send_messagess.html", Utils.buildRequestBody(map0), new GetMsgBean());
                break;
            case R.id.tv_next:
                if (phoneNumber.length() != 11) {
                    showHintDialog("请输入正确的手机号", R.mipmap.ic_dialog_note);
                    return;
                }
                if (codeNumber.length() != 6) {
                    showHintDialog("请输入正确的验证码", R.mipmap.ic_dialog_note);
                    return;
                }

                // The order of checks decides which hint appears: length first, then the stored
                // code, then the stored number, then the agreement. Only after all of them pass is
                // the login posted, with the phone number alone.
                if (!codeNumber.equals(verifyCode)) {
                    showHintDialog("请输入正确的验证码", R.mipmap.ic_dialog_note);
                    return;
                }
                if (!phoneNumber.equals(this.phoneNumber)) {
                    showHintDialog("请输入正确的手机号", R.mipmap.ic_dialog_note);
                    return;
                }

                if (!agreed) {
                    showHintDialog("请阅读并同意示例应用用户协议和隐私协议", R.mipmap.ic_dialog_note);
                    return;
                }

                HashMap<String, String> postBody = new HashMap<>();
                postBody.put("tel", phoneNumber);
                postBodyWithDialog(context, "https://api.example/Index/tel_logins.html", Utils.buildRequestBody(postBody), new LoginBeanS());
                break;
            case R.id.ll_agree:
                // Toggles agreement; setAgreed keeps the check image and the flag in step.
                if (agreed) {
                    setAgreed(false);
                } else {
                    setAgreed(true);
                }
                break;
            case R.id.tv_protocol_user:
                openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_customize", "https://api.example/vue-app/#/userAgreement", "用户协议"));
                break;
            case R.id.tv_protocol_privacy:
                openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_customize", "https://api.example/vue-app/#/privacyAgreement", "隐私协议"));
                break;
            default:
        }

    }

    @Override
    public void handleData(Object object) {
        if (object instanceof GetMsgBean) {
            GetMsgBean getMsgBean = (GetMsgBean) object;
            // On success, the server's data replaces the locally generated code, so "next"
            // compares against the returned value.
            if (getMsgBean.getCode().equals(200)) {
                this.verifyCode = getMsgBean.getData().toString();
                L.logError("" + getMsgBean.getMsg());
            }
        } else if (object instanceof LoginBeanS) {
            LoginBeanS loginBeanS = (LoginBeanS) object;
            if (loginBeanS.getCode().equals(200)) {
                // Before the login is saved, asks XInstall for install parameters; when they
                // arrive, it reports a registration and a point event.
                XInstall.getInstallParam(new XInstallAdapter() {
                    @Override
                    public void onInstall(XAppData appData) {
                        String channelCode = appData.getChannelCode(); //渠道编号
                        Map<String, String> map = appData.getExtraData(); //自定义参数
                        String uo = map.get("uo");
                        String co = map.get("co");
                        long timespan = appData.getTimeSpan(); // 时间戳
                        //上报注册量
                        XInstall.reportRegister();
                        //上报积分
                        XInstall.reportPoint("10000", 1);
                    }
                });
                L.logError("" + loginBeanS.getMsg());
                LoginBeanS.DataBean data = loginBeanS.getData();
                // All four fields must be non-null before anything is saved; otherwise nothing is
                // stored and the page stays open. The saved "id" is what CouponAct later reads as
                // uid.
                if (data.getUser_id() != null && data.getName() != null && data.getAppid() != null && data.getAppsecret() != null) {
                    String mobile = phoneEdit.getText().toString().trim().replace(" ", "");
                    SPUtil.put(context, "id", data.getUser_id());
                    SPUtil.put(context, "name", data.getName());
                    SPUtil.put(context, "appid", data.getAppid());
                    SPUtil.put(context, "appsecret", data.getAppsecret());
                    SPUtil.put(context, "user_phone_num", mobile);
                    openActivity(MainAct.class);
                }
            } else {
                T.showShort(context, "" + loginBeanS.getMsg());
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {

    }

    /**
     * Shows a centred dialog at 60% width with the given icon and text. A Handler on the calling
     * thread's looper dismisses it 1000 ms later.
     */
    private void showHintDialog(final String content, final int imgRes) {
        CircleDialog.Builder dialog = new CircleDialog.Builder();
        dialog.configDialog((ConfigDialog) params -> params.gravity = Gravity.CENTER)
                .setBodyView(R.layout.dialog_hint, holder -> {
                    ImageView iconView = holder.findViewById(R.id.iv_img);
                    TextView tvContent = holder.findViewById(R.id.tv_content);
                    iconView.setImageResource(imgRes);
                    tvContent.setText(content);
                }).setRadius(12).setWidth(0.6f).show(getSupportFragmentManager());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1000);
    }

    /**
     * Keeps the round check image in step with agreed, which "next" requires to be true before
     * logging in.
     */
    private void setAgreed(boolean flag) {
        if (flag) {
            roundImage.setImageResource(R.mipmap.ic_round_protocol_selected);
        } else {
            roundImage.setImageResource(R.mipmap.ic_round_protocol_unselected);
        }
        this.agreed = flag;
    }

    @Override
    public void loadData() {
    }

}
