/*
 * Settings screen. initView binds the rows, shows the app version and the current cache size, and
 * sends every row click to the single onClick switch. loadData hides the sign-out text when
 * hasAppCredentials is false. The user-info and account-safety rows check the same condition on
 * each click and show an error dialog instead of opening their page. Clearing the cache goes
 * through a bottom popup that dims the window while it is shown and refreshes the cache label
 * afterwards. Signing out wipes shared preferences behind a confirmation dialog and then closes
 * the screen.
 */
package com.wellenia.brother.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mylhyl.circledialog.CircleDialog;
import com.wellenia.brother.R;
import com.wellenia.brother._activity.UserInfoAct;
import com.wellenia.brother._bean.MyUserBean;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.utils.T;
import com.wellenia.brother.view.JHT_Dialog;
import com.wellenia.brother.view.MyDataCleanManager;
import com.wellenia.brother.view.PackageUtils;
import com.wellenia.brother.view.TranslucentStatusUtil;

public class SettingAct extends BaseActivity implements View.OnClickListener {

    public LinearLayout backLayout, titleBar, userInfoLayout, accountSafetyLayout, bindWxLayout, cacheLayout, versionLayout, aboutLayout;
    public TextView title, signOutText, versionText, cacheText;
    public JHT_Dialog dialog;
    public MyUserBean.DataBean userData;


    /**
     * Builds a new popup on each call. Both buttons dismiss it, and any dismissal, whether by a
     * button or by an outside touch, runs the listener that undoes the dimming.
     */
    private void showClearCachePopup() {
        final View view = LayoutInflater.from(context).inflate(R.layout.clean, null);
        // Per the listeners below, the view with id camera acts as the cancel button and the one
        // with id pick acts as the clear button.
        TextView cancelText = view.findViewById(R.id.camera);
        TextView clearText = view.findViewById(R.id.pick);
        final PopupWindow mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置 可聚焦
        mPopWindow.setFocusable(true);
        // 设置 背景
        setBackgroundAlpha(0.5f);

        // 设置 可以点击外部
        mPopWindow.setOutsideTouchable(true);
        // The window was dimmed to half alpha just before the popup appears. The dismiss listener
        // below restores 1.0, so every way of closing the popup returns the screen to full
        // opacity.
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));


        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);

            }
        });


        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared first and then its size is read again, so the label shows
                // what remains. If measuring throws, the exception is only printed, the label
                // keeps the old size, and the popup still closes.
                MyDataCleanManager.clearAppCache(context);
                try {
                    String totalCacheSize = MyDataCleanManager.getCacheSize(getApplicationContext());
                    cacheText.setText(totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPopWindow.dismiss();
            }
        });


        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

    }

    /**
     * Changes the alpha of this activity's whole window, not of the popup. 0.5f dims the screen
     * behind a popup and 1.0f makes it fully opaque again, so calls come in pairs around a popup's
     * lifetime.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        backLayout = findViewById(R.id.ll_backLayout);
        title = findViewById(R.id.tv_title);
        signOutText = findViewById(R.id.tv_signOut);
        versionText = findViewById(R.id.tv_version);
        cacheText = findViewById(R.id.tv_cache);
        userInfoLayout = findViewById(R.id.ll_userInfo);
        accountSafetyLayout = findViewById(R.id.ll_accountSafety);
        bindWxLayout = findViewById(R.id.ll_bingWX);
        cacheLayout = findViewById(R.id.ll_cache);
        versionLayout = findViewById(R.id.ll_version);
        aboutLayout = findViewById(R.id.ll_about);
        titleBar = findViewById(R.id.ll_title_bar);


        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);

        backLayout.setOnClickListener(this);
        signOutText.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        accountSafetyLayout.setOnClickListener(this);
        bindWxLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);

        title.setText("设置");
        String versionName = PackageUtils.getVersionName(context);
        // The version name is shown after the fixed prefix and a "v", so a version name of 1.2.0
        // displays as v1.2.0.
        versionText.setText("当前版本v" + versionName);

        // Reading the cache size can throw. On failure the label keeps its layout default text.
        try {
            String totalCacheSize = MyDataCleanManager.getCacheSize(getApplicationContext());
            cacheText.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // onClick relies on this instance to show the login error, so it must be created here,
        // before any row can be tapped.
        dialog = new JHT_Dialog();

    }

    @Override
    public void handleData(Object o) {

    }

    @Override
    public void onFailure(Throwable t) {

    }

    @Override
    public void loadData() {

        // Reads signOutText, which initView assigns. Without credentials there is no session to
        // end, so the sign-out entry is hidden.
        if (!hasAppCredentials()) {
            signOutText.setVisibility(View.GONE);
        } else {
            signOutText.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_setting;
    }

    @Override
    public void onClick(View view) {

        // Each case maps a clicked view id to its action. The two account rows open their page
        // only while hasAppCredentials is true.
        switch (view.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;


            case R.id.ll_userInfo:
                if (hasAppCredentials()) {
                    openActivity(UserInfoAct.class);
                } else {
                    dialog.showErrorDialog("请登录", context);
                }
                break;


            case R.id.ll_accountSafety:
                if (hasAppCredentials()) {
                    openActivity(AccountSafeAct.class);
                } else {
                    dialog.showErrorDialog("请登录", context);
                }
                break;


            case R.id.ll_cache:
                showClearCachePopup();
                break;


            // Shows a fixed toast. No version lookup happens here.
            case R.id.ll_version:
                T.showShort(context, "当前已是最新版本");
                break;

            case R.id.ll_about:
                openActivity(AboutMyActivity.class);
                break;

            case R.id.tv_signOut:
                // The confirmation dialog takes 60% of the screen width. Cancel only closes it.
                new CircleDialog.Builder()
                        .setText("是否退出登录")
                        .setPositive("确定",
                                v -> {
                                    // clear removes every saved preference, so first_open_app is
                                    // written back right afterwards as false, which keeps that key
                                    // defined after sign-out. The settings screen then closes.
                                    SPUtil.clear(context);
                                    SPUtil.put(context, "first_open_app", false);
                                    finish();
                                })


                        .setNegative("取消", v -> {
                        })
                        .setWidth(0.6f)
                        .show(getSupportFragmentManager());
                break;
        }
    }
}
