/*
 * A base fragment that loads its data lazily, once the view exists and the fragment has been
 * marked visible. onCreateView inflates the layout and builds a new loading dialog and Presenter,
 * and onViewCreated calls initView before it checks whether to load. setUserVisibleHint and
 * onViewCreated each set a flag and call loadDataIfReady, which runs loadData only when both flags
 * are set and then clears them. The presenter answers through onSuccess or onError2, which dismiss
 * the dialog and forward to the subclass. The context saved in onAttach is used for the
 * credentials and for starting activities.
 */
package com.wellenia.brother._base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.wellenia.brother.mvp.Contract;
import com.wellenia.brother.mvp.Presenter;
import com.wellenia.brother.netutil.NetConnections;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.view.Utils;

import okhttp3.RequestBody;

public abstract class BaseFra extends SimpleImmersionFragment implements Contract.IView {
    public Presenter presenter;
    public Context context;
    public ProgressDialog progressDialog;

    // 懒加载逻辑
    public boolean isViewCreated;

    /**
     * Set from setUserVisibleHint. Cleared after a load and in onDestroyView.
     */
    public boolean isVisibleToUser;

    public boolean isDataLoaded;

    public String appId, appSecret, sign, timestamp;

    /**
     * Called from onViewCreated before isViewCreated is set, so the views exist before any load
     * starts.
     */
    public abstract void initView(View rootView);

    /**
     * Called only through loadDataIfReady, when both the view and visibility flags are true.
     */
    public abstract void loadData();

    public abstract void handleResult(Object o);

    public abstract void handleError(Throwable e);

    public abstract void releaseResources();

    public abstract int getLayoutId();

    /**
     * 用于指定BODY的请求调用
     */
    public void postRequest(Context context, String url, RequestBody requestBody, Object tag) {
        // Unlike the activity version, this does not show the progress dialog before sending.
        // onSuccess and onError2 still call dismiss on it.
        if (NetConnections.isNetworkConnected(context))
            presenter.requestWithRequestBody(context, url, requestBody, tag);
        else ToastUtils.showShortToast(context, "当前无网络");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved here so loadAppInfo, hasAppCredentials and openActivity have a context before the
        // view exists.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("提示");
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(true);

        presenter = new Presenter();
        // onCreateView builds a new Presenter and dialog each time the view is recreated, and the
        // presenter is detached only in onDestroy.
        presenter.attachView(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached before subclass cleanup runs.
        presenter.detach();
        releaseResources();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 在Fragment销毁时重置标志
        isViewCreated = false;
        isVisibleToUser = false;
    }

    @Override
    public void onSuccess(Object result) {
        progressDialog.dismiss();
        handleResult(result);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化组件
        initView(view);
        // The flag is set after initView, so loadData never sees views that have not been set up.
        isViewCreated = true;
        loadDataIfReady();
    }

    /**
     * 获取APPID等信息
     */
    public void loadAppInfo() {
        // 获取APP_ID
        appId = (String) SPUtil.get(context, "appid", "");
        appSecret = (String) SPUtil.get(context, "appsecret", "");
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        sign = Utils.makeSign(
                "appid=" + appId +
                        "&appsecret=" + appSecret +
                        "&timestamp=" + timestamp);
    }

    /**
     * 判断是否有id,secret
     */
    public boolean hasAppCredentials() {
        String appIdCheck = (String) SPUtil.get(context, "appid", "");
        String appSecretCheck = (String) SPUtil.get(context, "appsecret", "");
        return !"".equals(appIdCheck) && !"".equals(appSecretCheck);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists. The flag is kept, and onViewCreated then
        // triggers the load: hint true, no view, no load; view created, both true, loadData runs.
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            loadDataIfReady();
        } else {
            this.isVisibleToUser = false;
        }
    }

    /**
     * Both flags are cleared after loading, so switching away and back sets only isVisibleToUser.
     * isViewCreated stays false, and nothing reloads until the view is recreated.
     */
    private void loadDataIfReady() {
        if (isViewCreated && isVisibleToUser) {
            loadData();
            isViewCreated = false;
            isVisibleToUser = false;
            L.logError("可见,加载数据");
        }
    }

    @Override
    public void onError2(Throwable throwable) {
        progressDialog.dismiss();
        handleError(throwable);
    }

    public void openActivity(Class<?> cls) {
        this.openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        // Uses the context saved in onAttach rather than the activity.
        intent.setClass(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
