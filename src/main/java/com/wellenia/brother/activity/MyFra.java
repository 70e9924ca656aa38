/*
 * Builds the "my" page: it binds the views of the old_fra_my layout, sends each tapped row or
 * block to an activity, and shows either the logged-in or the logged-out header block depending on
 * hasAppCredentials(). initViews does the binding, listener setup and first visibility choice,
 * and, only when credentials exist, posts a signed request built from appId, appSecret, timestamp
 * and sign. onResume repeats the visibility choice each time the page comes back, but not the
 * request.
 */
package com.wellenia.brother.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellenia.brother.R;
import com.wellenia.brother._activity.LoginAct;
import com.wellenia.brother._activity.SignInAct;
import com.wellenia.brother.base.BaseFragment;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.Utils;

import java.util.HashMap;

/**
 * 我的
 */
public class MyFra extends BaseFragment implements View.OnClickListener {
    /**
     * Every one of these rows is registered with this fragment as its click listener in initViews,
     * so taps arrive in onClick keyed by view id.
     */
    public RelativeLayout rl_msg, rl_userHead, rl_integral, rl_lockAllOrder, rl_allOrder, rl_toBePay, rl_toBeDelivered, rl_shipped, rl_comment;
    public TextView tv_nickName, tv_certification, tv_desc, tv_integral, tv_allOrderNum, tv_toBePayNum, tv_toBeDeliveredNum, tv_shippedNum, tv_commentNum;
    public ImageView iv_userHead, iv_certificationLogo;
    public LinearLayout ll_setting, ll_signIn, ll_release, ll_collection, ll_certification, ll_invite, ll_service;
    public View v_msgRedRound;
    public LinearLayout spareLayout;
    /**
     * loginLayout and noLoginLayout are toggled as a pair: each branch that shows one sets the
     * other to GONE, so exactly one is visible after initViews or onResume.
     */
    public LinearLayout ll_title_bar, loginLayout, noLoginLayout;

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        // Every id looked up in initViews must exist in this layout; a missing one leaves its
        // field null and the setOnClickListener call on it throws.
        return R.layout.old_fra_my;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    /**
     * Order matters here: all views are bound before any listener is set, and the visibility
     * toggle runs last because it needs loginLayout and noLoginLayout already bound.
     */
    @Override
    public void initViews(View rootView) {
        rl_msg = rootView.findViewById(R.id.rl_msg);
        v_msgRedRound = rootView.findViewById(R.id.v_msgRedRound);
        ll_setting = rootView.findViewById(R.id.ll_setting);
        rl_userHead = rootView.findViewById(R.id.rl_userHead);
        iv_userHead = rootView.findViewById(R.id.iv_userHead);
        iv_certificationLogo = rootView.findViewById(R.id.iv_certificationLogo);
        tv_nickName = rootView.findViewById(R.id.tv_nickName);
        tv_certification = rootView.findViewById(R.id.tv_certification);
        tv_desc = rootView.findViewById(R.id.tv_desc);
        ll_signIn = rootView.findViewById(R.id.ll_signIn);
        rl_integral = rootView.findViewById(R.id.rl_integral);
        tv_integral = rootView.findViewById(R.id.tv_integral);
        rl_lockAllOrder = rootView.findViewById(R.id.rl_lockAllOrder);
        rl_allOrder = rootView.findViewById(R.id.rl_allOrder);
        tv_allOrderNum = rootView.findViewById(R.id.tv_allOrderNum);
        rl_toBePay = rootView.findViewById(R.id.rl_toBePay);
        tv_toBePayNum = rootView.findViewById(R.id.tv_toBePayNum);
        rl_toBeDelivered = rootView.findViewById(R.id.rl_toBeDelivered);
        tv_toBeDeliveredNum = rootView.findViewById(R.id.tv_toBeDeliveredNum);
        rl_shipped = rootView.findViewById(R.id.rl_shipped);
        tv_shippedNum = rootView.findViewById(R.id.tv_shippedNum);
        rl_comment = rootView.findViewById(R.id.rl_comment);
        tv_commentNum = rootView.findViewById(R.id.tv_commentNum);
        ll_release = rootView.findViewById(R.id.ll_release);
        ll_collection = rootView.findViewById(R.id.ll_collection);
        ll_certification = rootView.findViewById(R.id.ll_certification);
        ll_invite = rootView.findViewById(R.id.ll_invite);
        ll_service = rootView.findViewById(R.id.ll_service);
        loginLayout = rootView.findViewById(R.id.ll_loginLayout);
        noLoginLayout = rootView.findViewById(R.id.ll_noLoginLayout);

        ll_title_bar = rootView.findViewById(R.id.ll_title_bar);
        // The title bar is handed over so it can be adjusted for a translucent status bar; it must
        // already be bound at this point.
        TranslucentStatusUtil.setTranslucentStatus(getActivity(), ll_title_bar);

        // The ids registered below but with no case in onClick, such as ll_loginLayout, are
        // received there and ignored.
        rl_msg.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        rl_userHead.setOnClickListener(this);
        ll_signIn.setOnClickListener(this);
        rl_integral.setOnClickListener(this);
        rl_lockAllOrder.setOnClickListener(this);
        rl_allOrder.setOnClickListener(this);
        rl_toBePay.setOnClickListener(this);
        rl_toBeDelivered.setOnClickListener(this);
        rl_shipped.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        ll_release.setOnClickListener(this);
        ll_collection.setOnClickListener(this);
        ll_certification.setOnClickListener(this);
        ll_invite.setOnClickListener(this);
        ll_service.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        noLoginLayout.setOnClickListener(this);

        // 加载数据
        if (hasAppCredentials()) {
            loginLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
            // appId, appSecret, timestamp and sign are read only after loadAppInfo() returns, so
            // the map takes whatever values that call leaves in them.
            loadAppInfo();
            HashMap<String, String> data = new HashMap<>();
            data.put("appid", appId);
            data.put("appsecret", appSecret);
            data.put("timestamp", timestamp);
            data.put("sign", sign);
            // The four-key map is passed through Utils.buildParams before posting, together with a
            // fresh empty JsonObject as the last argument.
            postMapBodyWithDialog(context, "https://api.example/Index/index_msgs.html", Utils.buildParams(data), new JsonObject());
        } else {
            loginLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Each case opens one activity; several ids can share a case by falling through, and an id
        // with no case does nothing.
        switch (v.getId()) {
            case R.id.ll_certification:
                openActivity(CertificationAct.class); // 资质认证
                break;
            case R.id.ll_noLoginLayout:
                openActivity(LoginAct.class); // 登录
                break;
            case R.id.ll_service:
                openActivity(ServiceAct.class); // 服务
                break;
            case R.id.ll_setting:
                openActivity(SettingAct.class); // 设置
                break;
            case R.id.rl_msg:
                openActivity(WebSiteActivity.class); // 站内信
                break;
            case R.id.rl_userHead:
                openActivity(PersonMessageActivity.class); // 个人信息
                break;
            case R.id.ll_signIn:
                openActivity(SignInAct.class); // 签到
                break;
            case R.id.rl_integral:
                openActivity(IntegralActivity.class); // 积分
                break;
            case R.id.rl_lockAllOrder:
            // All six order rows fall through to the same call, and only the class is passed, so
            // which row was tapped does not select a tab on the order screen from here.
            case R.id.rl_allOrder:
            case R.id.rl_toBePay:
            case R.id.rl_toBeDelivered:
            case R.id.rl_shipped:
            case R.id.rl_comment:
                openActivity(MyOrderActivity.class); // 订单
                break;
            case R.id.ll_release:
                openActivity(ReleaseActivity.class); // 我的发布
                break;
            case R.id.ll_collection:
                openActivity(MyCollectionActivity.class); // 我的收藏
                break;
            case R.id.ll_invite:
                openActivity(ShareAppActivity.class); // 邀请
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasAppCredentials()) {
            loginLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleData(Object sender) {
    }


    @Override
    public void onFailure(Throwable error) {

    }
}
