/*
 * Abstract base for screens that act as the view in the MVP contract. onCreate sets window and
 * status-bar flags, inflates getLayoutId, stores the context, computes the signing fields and runs
 * initView. Only after that does it create the shared progress dialog and a Presenter attached to
 * this activity. Each request helper checks connectivity and shows a no-network toast when
 * offline; otherwise it forwards its arguments unchanged to the Presenter method of the same
 * purpose, and helpers whose names end in WithDialog show the dialog first. Results come back
 * through onSuccess and onError2, which dismiss the dialog and pass on to handleData or onFailure.
 */
package com.wellenia.brother.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.wellenia.brother.mvp.Contract;
import com.wellenia.brother.mvp.Presenter;
import com.wellenia.brother.netutil.NetConnections;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.utils.T;
import com.wellenia.brother.view.StatusBarUtil;
import com.wellenia.brother.view.Utils;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public abstract class BaseActivity extends AppCompatActivity implements Contract.IView {
    /**
     * Passed to setContentView in onCreate, so it must name a valid layout resource.
     */
    public abstract int getLayoutId();
    public abstract void initView();
    public abstract void releaseResources();
    /**
     * Called from every onResume, including the first one after onCreate, so any request made here
     * repeats each time the screen returns to the foreground.
     */
    public abstract void loadData();
    public abstract void onPageResumed();
    public Context context;
    /**
     * Created and attached at the end of onCreate; each activity instance gets a new one.
     */
    public Presenter presenter;
    /**
     * Shared by all WithDialog helpers. One dialog covers overlapping requests, and the first
     * result to arrive dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Filled by initAppInfo from preferences; timestamp and sign are always computed together.
     */
    public String appId, appSecret, timestamp, sign;

    @Override
    public void onSuccess(Object object) {
        // Called for every successful result, including results from helpers that never showed the
        // dialog. Dismissing a dialog that is not showing has no effect.
        progressDialog.dismiss();
        handleData(object);
    }

    public abstract void handleData(Object data);

    @Override
    public void onError2(Throwable throwable) {
        // Works like onSuccess for failures: the dialog is closed before the subclass sees the
        // error.
        progressDialog.dismiss();
        onFailure(throwable);
    }

    public abstract void onFailure(Throwable throwable);

    /**
     * Shows the dialog and calls the tokenless GET; url and body reach the presenter exactly as
     * given.
     */
    public void getWithoutTokenWithDialog(Context context, String url, Object body) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.getWithoutToken(url, body);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    /**
     * Unlike the WithDialog helpers, this shows no dialog, but onSuccess and onError2 still
     * dismiss it when the result arrives.
     */
    public void getWithToken(Context context, String url, Object body) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.getWithToken(context, url, body);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    public void patchWithLoginCheck(Context context, String url, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.patchWithLoginCheck(context, url, observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    public void postWithLoginCheck(Context context, String url, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.postWithLoginCheck(context, url, observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    public void deleteWithHeaderMapWithDialog(Context context, String url, Map<String, String> params, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.deleteWithHeaderMap(url, params, observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    public void postMapBody(Context context, String url, Map<String, String> params, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.postMapBody(url, params, observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    public void patchWithQueryWithDialog(Context context, String url, Map<String, String> params, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.patchWithQuery(url, params, observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    public void patchQueryWithLoginCheck(Context context, String url, Map<String, String> params, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.patchQueryWithLoginCheck(context, url, params, observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    public void postQueryWithTokenWithDialog(Context context, String url, Map<String, String> params, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.postQueryWithToken(context, url, params, observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    public void putQuery(Context context, String url, Map<String, String> params, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.putQuery(context, url, params, observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    public void postFormWithLoginCheck(Context context, String url, Map<String, String> params, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.postFormWithLoginCheck(context, url, params, observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    public void getQueryWithToken(Context context, String url, Map<String, String> params, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.getQueryWithToken(context, url, params, observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    public void postQueryWithTokenByAddressUtils(Context context, String url, Map<String, String> params, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.postQueryWithTokenByAddressUtils(context, url, params, observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    public void postWithTokenByAddressUtils(Context context, String url, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.postWithTokenByAddressUtils(context, url, observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    public void getWithLoginCheck(Context context, String url, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.getWithLoginCheck(context, url, observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    /**
     * Uploads a single file with the dialog; uploadFilesWithDialog below takes a list instead.
     */
    public void uploadFileWithDialog(Context context, String url, File file, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.uploadFile(context, url, file , observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    public void uploadFilesWithDialog(Context context, String url, List<File> files, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.uploadFiles(context, url, files , observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    /**
     * The caller's prepared RequestBody is passed untouched to requestWithRequestBody.
     */
    public void postBodyWithDialog(Context context, String url, RequestBody body, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.requestWithRequestBody(context, url,body , observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }
    public void uploadFileMapWithoutDialog(Context context, String url, File file, Map<String, String> map, Object observable) {
        // The connectivity check and the presenter call use this activity; the context argument
        // only serves the offline toast.
        if (NetConnections.isNetworkConnected(this)) {
            presenter.uploadFileWithParams(this, url, file, map, observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    /**
     * Same shape as postStringWithoutDialog, but routed to postJsonWithEmptyHeaders instead of
     * postJson.
     */
    public void postJsonWithEmptyHeaders(Context context, String url, String body, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.postJsonWithEmptyHeaders(context, url,body , observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }
    public void postStringWithoutDialog(Context context, String url, String body, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.postJson(context, url,body , observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }


    public void postWithTokenWithDialog(Context context, String url, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.postWithToken(context, url, observable);
        } else {
            T.showShort(context, "当前无网络");
        }
    }

    /**
     * The timestamp is in whole seconds, for example 12345678 ms becomes "12345". It is fixed when
     * this runs (once, in onCreate), so sign goes stale unless this is called again. Missing
     * credentials give "appid=&appsecret=&timestamp=12345".
     */
    public void initAppInfo() {
        appId = (String) SPUtil.get(context, "appid", "");
        appSecret = (String) SPUtil.get(context, "appsecret", "");
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        sign = Utils.makeSign("appid=" + appId + "&appsecret=" + appSecret + "&timestamp=" + timestamp);
    }
    /**
     * Reads both values from preferences again instead of using the appId and appSecret fields, so
     * it reflects what is stored now. It returns true only when neither value is empty.
     */
    public boolean hasAppCredentials() {
        String appId = (String) SPUtil.get(context, "appid", "");
        String appSecret = (String) SPUtil.get(context, "appsecret", "");
        return !"".equals(appId) && !"".equals(appSecret);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        StatusBarUtil.setStatusBar(this);
        //沉浸式状态栏设置字体和icon颜色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(getLayoutId());
        // Set before initAppInfo, because SPUtil reads preferences through it.
        context = this;
        initAppInfo();
        // initView runs while presenter and progressDialog are still null, so it must not issue
        // requests. loadData, called from onResume, runs after both exist.
        initView();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("加载中...");
        // Touching outside closes the dialog, but closing it does not cancel the request; its
        // result still reaches onSuccess or onError2.
        progressDialog.setCanceledOnTouchOutside(true);
        presenter = new Presenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
        releaseResources();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
        onPageResumed();
    }


    public void openActivity(Class<?> pClass) {
        // Delegates to the overload below with no extras.
        openActivity(pClass, null);
    }

    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        // With a null bundle, the activity starts with no extras.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }
}
