/*
 * A base activity that sets up every screen the same way and sends network calls through a shared
 * Presenter. onCreate registers the activity with AppManager, hides the title and action bar,
 * inflates the subclass layout, builds the loading dialog, attaches the presenter and then calls
 * initData. The request helpers show the dialog and hand the call to the presenter only when the
 * network is up, and otherwise show a toast. The presenter answers through onSuccess or onError2,
 * which dismiss the dialog before passing the result to handleResult or handleError. loadAppInfo
 * fills the credential fields and the signature from SPUtil.
 */
package com.wellenia.brother._base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.wellenia.brother.mvp.Contract;
import com.wellenia.brother.mvp.Presenter;
import com.wellenia.brother.netutil.NetConnections;
import com.wellenia.brother.utils.AppManager;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.view.Utils;

import java.io.File;
import java.util.List;

import okhttp3.RequestBody;

public abstract class BaseAct extends AppCompatActivity implements Contract.IView {
    /**
     * Set to this in onCreate, so it is null until then.
     */
    public Context context;

    public ProgressDialog progressDialog;
    public Presenter presenter;

    /**
     * Null until loadAppInfo runs, and refreshed by each call to it.
     */
    public String appId, appSecret, sign, timestamp;

    /**
     * Called from onError2 after the loading dialog has been dismissed.
     */
    public abstract void handleError(Throwable e);

    public abstract void handleResult(Object o);

    /**
     * Runs once at the end of onCreate, after the presenter is attached, so it can start requests
     * at once.
     */
    public abstract void initData();

    /**
     * Runs on every onResume, including the first one right after onCreate, so it must tolerate
     * running before any data has arrived.
     */
    public abstract void refreshData();

    public abstract void releaseResources();

    public abstract int getLayoutId();

    @Override
    public void onError2(Throwable throwable) {
        progressDialog.dismiss();
        handleError(throwable);
    }


    /**
     * 获取APPID等信息
     */
    public void loadAppInfo() {
        // 获取APP_ID
        appId = (String) SPUtil.get(context, "appid", "");
        // Missing stored values come back as "" because of the default argument, not null.
        appSecret = (String) SPUtil.get(context, "appsecret", "");
        // Whole seconds, truncated: 1234567 ms becomes "1234".
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The fields are joined in a fixed order. Missing stored values still give a string,
        // "appid=&appsecret=&timestamp=" plus the seconds.
        sign = Utils.makeSign(
                "appid=" + appId +
                        "&appsecret=" + appSecret +
                        "&timestamp=" + timestamp);
    }

    /**
     * 判断是否有id,secret
     */
    public boolean hasAppCredentials() {
        // Reads SPUtil again rather than the fields, so it works even if loadAppInfo was never
        // called; true only when both values are non-empty.
        String appIdCheck = (String) SPUtil.get(context, "appid", "");
        String appSecretCheck = (String) SPUtil.get(context, "appsecret", "");
        return !"".equals(appIdCheck) && !"".equals(appSecretCheck);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        // Must run before setContentView, which is why it comes ahead of the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getSupportActionBar().hide();
        setContentView(getLayoutId());
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        // Assigned before initData runs, so subclasses can use it there.
        context = this;

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("加载中...");
        // Touching outside hides the dialog but does not cancel the request sent through the
        // presenter.
        progressDialog.setCanceledOnTouchOutside(true);

        presenter = new Presenter();
        // The view must be attached before initData, or results of requests made there would have
        // no receiver.
        presenter.attachView(this);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached before subclass cleanup runs.
        presenter.detach();
        releaseResources();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume to mark the end of the analytics session
        // for this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshData runs before the analytics resume call.
        refreshData();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onSuccess(Object result) {
        progressDialog.dismiss();
        handleResult(result);
    }

    /**
     * 用于指定BODY的请求调用
     */
    public void postRequest(Context context, String url, RequestBody requestBody, Object tag) {
        if (NetConnections.isNetworkConnected(context)) {
            // The dialog is shown only when a request actually goes out, and onSuccess or onError2
            // is what dismisses it.
            progressDialog.show();
            presenter.requestWithRequestBody(context, url, requestBody, tag);
        } else
            ToastUtils.showShortToast(context, "当前无网络");
    }

    /**
     * 用于上传单个文件
     */
    public void uploadFile(Context context, String url, File file, Object tag) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.uploadFile(context, url, file, tag);
        } else
            ToastUtils.showShortToast(context, "当前无网络");
    }

    /**
     * 用于上传多个文件
     */
    public void uploadFiles(Context context, String url, List<File> files, Object tag) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.uploadFiles(context, url, files, tag);
        } else
            ToastUtils.showShortToast(context, "当前无网络");
    }

    public void openActivity(Class<?> cls) {
        // A null bundle means the new activity gets no extras.
        this.openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

}
