/*
 * Shows a launch screen that decides whether the user must accept the user and privacy agreements
 * before going on. initView reads the first_open_app flag, then loadData starts a thread running
 * run(), which waits 100 ms and checks is_agree_protocol. Without agreement, run() builds a
 * non-cancelable dialog whose text links each agreement title to RichTextAct; with agreement, it
 * goes straight to WelcomeGuideActivity. Confirming the dialog initializes third-party SDKs, picks
 * the next screen from firstOpen and stores both flags so later launches skip the dialog, while
 * declining ends the process.
 */
package com.wellenia.brother.activity;

import android.Manifest;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.res.drawable.CircleDrawable;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wellenia.brother.R;
import com.wellenia.brother.application.MyApplication;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.view.TranslucentStatusUtil;

public class WelFirstActivity extends BaseActivity implements Runnable {


    public String[] requiredPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS};

    public DialogFragment protocolDialog;
    public LinearLayout titleBar;
    public RxPermissions permissions;
    /**
     * Read once in initView and only consulted by the dialog's confirm handler, which then stores
     * false under first_open_app.
     */
    public boolean firstOpen;

    public boolean isAgree;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wel_first;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);

        permissions = new RxPermissions(this);
        // The stored value is cast straight to boolean, so the key must hold a Boolean; on a fresh
        // install the key is absent and the default true applies.
        firstOpen = (boolean) SPUtil.get(context, "first_open_app", true);
    }

    @Override
    public void loadData() {
        // The routing decision in run() happens on this new thread rather than inside loadData.
        new Thread(this).start();


    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void handleData(Object s) {

    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void run() {
        try {
            // If this sleep is interrupted, the catch below swallows it and neither the dialog nor
            // the next screen is shown.
            Thread.sleep(100);
            // Defaults to false, so a fresh install always reaches the dialog; only the confirm
            // handler writes true.
            Boolean isAgreeProtocol = (Boolean) SPUtil.get(context, "is_agree_protocol", false);
            if (!isAgreeProtocol) {//未同意
                showProtocolDialog();
                return;
            }

            // Reached only when the agreement was accepted on an earlier launch; finish() removes
            // this screen so back does not return to it.
            Intent intent = new Intent(WelFirstActivity.this, WelcomeGuideActivity.class);
            startActivity(intent);
            finish();
        } catch (InterruptedException e) {

        }
    }


    private void showProtocolDialog() {
        String content = "\t\t欢迎登陆小哥你好。小哥你好重视您的个人隐私，我们依据最新的监管要求更新了小哥你好《用户协议》和《隐私协议》，特向您说明如下：\n" +
                "\t\t为了帮助您注册认证、发布信息，我们会收集您的部分必要信息。在您使用小哥你好的产品和服务时所提供的个人信息将用于《隐私协议》中的用途。为了您更好地使用小哥你好App，请您在使用前仔细阅读并确认您已经充分理解《隐私协议》的内容，同时了解小哥你好的《用户协议》。\n" +
                "\t\t如您同意《用户协议》和《隐私协议》，请点击“同意并继续”开始使用小哥你好的产品和服务。";

        String agreementStr = "《用户协议》";
        // indexOf takes the first occurrence, which is in the first paragraph, so only that
        // mention becomes a link; the title is 6 characters, so endIndex = startIndex + 6.
        int startIndex = content.indexOf(agreementStr);
        int endIndex = startIndex + agreementStr.length();

        String privacyStr = "《隐私协议》";
        int startIndex2 = content.indexOf(privacyStr);
        int endIndex2 = startIndex2 + privacyStr.length();

        SpannableStringBuilder styledString = new SpannableStringBuilder(content);
        // Both spans draw their title in the same blue without an underline and open RichTextAct.
        // Only the title and the boolean passed to createArguments differ.
        styledString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openActivity(RichTextAct.class, RichTextAct.Companion.createArguments("用户协议", true));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link color and underline first, and the next two lines
                // override both.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_1876FF));
                ds.setUnderlineText(false);

            }
        }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        styledString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openActivity(RichTextAct.class, RichTextAct.Companion.createArguments("隐私协议", false));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_1876FF));
                ds.setUnderlineText(false);
            }
        }, startIndex2, endIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Both button handlers dismiss through protocolDialog, which holds the DialogFragment
        // returned by show().
        protocolDialog = new CircleDialog.Builder().setBodyView(R.layout.dialog_protocol, holder -> {
            holder.setBackgroundDrawable(new CircleDrawable(0, 1, 1, 1, 1));
            TextView tvContent = holder.findViewById(R.id.tv_content);
            tvContent.setText(styledString);
            // Without LinkMovementMethod the TextView would not pass taps on to the
            // ClickableSpans.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            holder.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                protocolDialog.dismiss();
                // Declining ends the whole process with neither flag written, so the dialog
                // appears again on the next launch.
                System.exit(0);
            });
            holder.findViewById(R.id.tv_confirm).setOnClickListener(v -> {

                //初次启动初始化
                L.logError("首次初始化");
                MyApplication application = (MyApplication) getApplication();
                // Third-party SDKs are initialized here only after the user taps confirm.
                application.initThirdPartySdks();


                // firstOpen was read before the dialog appeared, so a fresh install goes to
                // GuidePageActivity, while someone who opened the app before without agreeing goes
                // to WelcomeGuideActivity.
                if (firstOpen) {
                    startActivity(new Intent(this, GuidePageActivity.class));
                } else {
                    startActivity(new Intent(this, WelcomeGuideActivity.class));
                }

                // Persisting both flags makes the next launch skip the dialog and route straight
                // to WelcomeGuideActivity in run().
                SPUtil.put(context, "first_open_app", false);
                SPUtil.put(context, "is_agree_protocol", true);
                protocolDialog.dismiss();
                finish();
            });
        }).setCancelable(false).setCanceledOnTouchOutside(false).show(getSupportFragmentManager());
    }
}
