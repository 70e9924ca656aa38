/*
 * Abstract base for fragments that act as the view in the MVP contract, with setup spread across
 * fragment callbacks. onAttach stores the context. onCreateView sets the host window's status-bar
 * flags, inflates getLayoutId, and creates the progress dialog and an attached Presenter.
 * onViewCreated computes the signing fields and passes the inflated view to initViews, and
 * onActivityCreated then calls initData and initView. Request helpers check connectivity and
 * forward to the matching Presenter method, some showing the dialog first. Results return through
 * onSuccess and onError2 to handleData and onFailure, and visibility changes are reported to Umeng
 * when pageTrackingEnabled is set.
 */
package com.wellenia.brother.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lljjcoder.citylist.Toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.wellenia.brother.mvp.Contract;
import com.wellenia.brother.mvp.Presenter;
import com.wellenia.brother.netutil.NetConnections;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.view.Utils;

import java.io.File;
import java.util.Map;

import okhttp3.RequestBody;

public abstract class BaseFragment extends Fragment implements Contract.IView {
    /**
     * Inflated in onCreateView without attaching to the container; the fragment manager adds the
     * view itself.
     */
    public abstract int getLayoutId();

    /**
     * Runs in onActivityCreated before initView. By then initViews has already received the view
     * and the presenter exists.
     */
    public abstract void initData();

    public abstract void initView();

    public abstract void handleData(Object data); //处理数据

    public abstract void onFailure(Throwable throwable); //请求失败
    public abstract void releaseResources();
    /**
     * Receives the inflated root view in onViewCreated, after the signing fields are loaded.
     */
    public abstract void initViews(View view);//视图

    /**
     * Replaced with a new attached instance each time onCreateView runs.
     */
    public Presenter presenter;
    public Context context;//上下文
    /**
     * Also recreated in onCreateView; shared by every helper whose name ends in WithDialog.
     */
    public ProgressDialog progressDialog;
    /**
     * 子类可重写该变量，来控制是否开启用友盟进行页面统计
     */
    public boolean pageTrackingEnabled;

    /**
     * Loaded by loadAppInfo during onViewCreated.
     */
    public String appId, appSecret, timestamp, sign;

    @Override
    public void onSuccess(Object data) {
        // Dismissed on every result, whether or not the helper that sent the request showed it.
        progressDialog.dismiss();
        handleData(data);
    }

    @Override
    public void onError2(Throwable throwable) {
        // Failures close the dialog too, before onFailure runs.
        progressDialog.dismiss();
        onFailure(throwable);
    }

    /**
     * When offline, every helper here passes the message to ToastUtils.showShortToast and sends no request.
     */
    public void getWithoutToken(Context context, String url, Object body) {
        // No dialog is shown here, but the result still dismisses it in onSuccess or onError2.
        if (NetConnections.isNetworkConnected(context)) {
            presenter.getWithoutToken(url, body);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    public void postWithTokenWithDialog(Context context, String url, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.postWithToken(context, url, observable);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    public void postWithLoginCheckWithDialog(Context context, String url, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.postWithLoginCheck(context, url, observable);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    /**
     * Unlike the activity base, the token GET here shows the dialog.
     */
    public void getWithTokenWithDialog(Context context, String url, Object body) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.getWithToken(context, url, body);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    public void patchWithLoginCheckWithDialog(Context context, String url, Object body) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.patchWithLoginCheck(context, url, body);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    public void getWithLoginCheckWithDialog(Context context, String url, Object body) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.getWithLoginCheck(context, url, body);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    /**
     * Shows the dialog, then posts the map through postMapBody. The context is used only for the
     * network check and the toast.
     */
    public void postMapBodyWithDialog(Context context, String url, Map<String, String> map, Object body) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.postMapBody(url, map, body);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    public void patchWithQueryWithDialog(Context context, String url, Map<String, String> map, Object body) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.patchWithQuery(url, map, body);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    public void deleteWithHeaderMapWithDialog(Context context, String url, Map<String, String> map, Object body) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.deleteWithHeaderMap(url, map, body);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    /**
     * One of the helpers that show no dialog, along with getWithoutToken, getQueryWithToken, the
     * two AddressUtils helpers, postBody, postStringWithoutDialog and postJsonWithEmptyHeaders.
     */
    public void patchQueryWithLoginCheck(Context context, String url, Map<String, String> map, Object body) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.patchQueryWithLoginCheck(context, url, map, body);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    public void postQueryWithTokenWithDialog(Context context, String url, Map<String, String> map, Object body) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.postQueryWithToken(context, url, map, body);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    public void putQueryWithDialog(Context context, String url, Map<String, String> map, Object body) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.putQuery(context, url, map, body);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    public void postFormWithLoginCheckWithDialog(Context context, String url, Map<String, String> map, Object body) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.postFormWithLoginCheck(context, url, map, body);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    public void getQueryWithToken(Context context, String url, Map<String, String> map, Object body) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.getQueryWithToken(context, url, map, body);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    public void postWithTokenByAddressUtils(Context context, String url, Object body) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.postWithTokenByAddressUtils(context, url, body);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    public void postQueryWithTokenByAddressUtils(Context context, String url, Map<String, String> map, Object body) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.postQueryWithTokenByAddressUtils(context, url, map, body);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    public void uploadFileWithDialog(Context context, String url, File file, Object body) {
        if (NetConnections.isNetworkConnected(context)) {
            progressDialog.show();
            presenter.uploadFile(context, url, file, body);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    /**
     * The RequestBody goes to requestWithRequestBody exactly as the caller built it, with no
     * dialog.
     */
    public void postBody(Context context, String url, RequestBody body, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.requestWithRequestBody(context, url, body, observable);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }
    public void postStringWithoutDialog(Context context, String url, String body, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.postJson(context, url,body , observable);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    public void postJsonWithEmptyHeaders(Context context, String url, String body, Object observable) {
        if (NetConnections.isNetworkConnected(context)) {
            presenter.postJsonWithEmptyHeaders(context, url, body, observable);
        } else {
            ToastUtils.showShortToast(context, "当前无网络");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // onActivityCreated follows onViewCreated, so initData and initView see the views prepared
        // in initViews and a presenter that already exists.
        super.onActivityCreated(savedInstanceState);
        initData();
        initView();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here, before onCreateView, so the helpers, loadAppInfo and openActivity have it.
        // It is the host activity.
        this.context = context;
    }

    /**
     * Applies the status-bar flags to the host activity's window, so each fragment reapplies them
     * whenever its view is created. It then inflates the layout and builds the dialog and the
     * presenter.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置状态栏图标为深色，布局延伸到状态栏下
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        View view = inflater.inflate(getLayoutId(), container, false);
        // Built from getContext(), the same host as the context field.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("提示");
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(true);
        // Created here rather than in onAttach, so it exists only once a view has been requested.
        presenter = new Presenter();
        presenter.attachView(this);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //在这里统一设置
        loadAppInfo();
        initViews(view);
    }


    public void loadAppInfo() {
        appId = (String) SPUtil.get(context, "appid", "");
        appSecret = (String) SPUtil.get(context, "appsecret", "");
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Recomputes all four fields on each call, so calling it again before a request gives a
        // fresh timestamp and a matching sign.
        sign = Utils.makeSign("appid=" + appId + "&appsecret=" + appSecret + "&timestamp=" + timestamp);
    }
    public boolean hasAppCredentials() {
        String appId = (String) SPUtil.get(context, "appid", "");
        String appSecret = (String) SPUtil.get(context, "appsecret", "");
        // Reads preferences afresh; returns true only when both stored values are non-empty.
        return !"".equals(appId) && !"".equals(appSecret);
    }

    /**
     * 设置当前 fragment 是否对用户可见(一般在 ViewPager 中使用)
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!pageTrackingEnabled) {
            return;
        }

        if (isVisibleToUser) {
            // The runtime class name is used as the page name, so each subclass is reported
            // separately. onPageStart when the fragment becomes visible pairs with onPageEnd when
            // it is hidden.
            MobclickAgent.onPageStart(getClass().getName());
        } else {
            MobclickAgent.onPageEnd(getClass().getName());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
        releaseResources();
    }




    public void openActivity(Class<?> pClass) {
        // Delegates to the overload below with no extras.
        openActivity(pClass, null);
    }

    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent();
        // Uses the context from onAttach, so the fragment must already be attached.
        intent.setClass(context, pClass);
        // With a null bundle, no extras are added.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }
}
