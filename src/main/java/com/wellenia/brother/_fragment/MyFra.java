/*
 * Shows the signed-in user's profile page: avatar, name, points and three coupon counts, plus a
 * grid of tiles that open other screens or web pages. On each resume, the inherited credentials
 * decide which header layout is shown. When credentials are present, the profile is requested. Its
 * response fills the views, keeps the user id and the driver and manager status codes, and
 * triggers a second registration request whose token is saved under the key battery_token. Both
 * responses arrive through handleResult and are told apart by bean type, while all taps go through
 * one onClick switch on view id that reads the state loaded earlier.
 */
package com.wellenia.brother._fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mylhyl.circledialog.CircleDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellenia.brother.R;
import com.wellenia.brother._activity.AddressAct;
import com.wellenia.brother._activity.CouponAct;
import com.wellenia.brother._activity.LoginAct;
import com.wellenia.brother._activity.MyCollectAct;
import com.wellenia.brother._activity.MyInfoAct;
import com.wellenia.brother._activity.MyPurseAct;
import com.wellenia.brother._activity.RecruitmentAct;
import com.wellenia.brother._activity.SignInAct;
import com.wellenia.brother._base.BaseFra;
import com.wellenia.brother._bean.BatteryRegisterBean;
import com.wellenia.brother._bean.MyUserBean;
import com.wellenia.brother.activity.CertificationAct;
import com.wellenia.brother.activity.MyOrderActivity;
import com.wellenia.brother.activity.SettingAct;
import com.wellenia.brother.activity.WebViewActivity;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.utils.T;
import com.wellenia.brother.view.JHT_Dialog;
import com.wellenia.brother.view.Utils;

import java.util.HashMap;

/**
 * Acts as the click listener for every tile registered in initView, so adding a tile needs both a
 * registration there and a matching case in onClick.
 */
public class MyFra extends BaseFra implements View.OnClickListener {

    public RelativeLayout loginLayout, noLoginLayout;
    public ImageView headImage, settingIcon;
    public TextView userNameText, integralText;
    public LinearLayout addressLayout, myCollectLayout, certificationLayout, serviceLayout, allOrderLayout,
            driverLicenseLayout, recycleLayout, jobLayout, rescueLayout, purseLayout, signInLayout,
            couponUnusedLayout, couponUsedLayout, couponExpiredLayout, userHeadLayout, driverLayout, supervisionLayout;
    public TextView couponAllText, couponUnusedText, couponUsedText, couponExpiredText;
    public RequestOptions requestOptions;
    public JHT_Dialog dialog;
    /**
     * driverType and controllerType start at -1, which matches no case in onClick, so until a
     * profile response arrives the driver and manager tiles show the please-wait dialog. userId
     * starts empty and gates the collection and recruitment tiles.
     */
    public String driverType = "-1", controllerType = "-1", userId = "";
    /**
     * Replaced by the data object of each successful profile response; the initial empty instance
     * only keeps the field non-null before then.
     */
    public MyUserBean.DataBean userData = new MyUserBean.DataBean();

    @Override
    public int getLayoutId() {
        return R.layout.fra_my;
    }

    /**
     * Binds every view once per inflated layout and registers this fragment as their click
     * listener. The error dialog is also created here, so onClick depends on initView having run
     * first.
     */
    @Override
    public void initView(View view) {
        loginLayout = view.findViewById(R.id.rl_login);
        noLoginLayout = view.findViewById(R.id.rl_noLogin);
        headImage = view.findViewById(R.id.iv_headImg);
        settingIcon = view.findViewById(R.id.iv_setting);
        userNameText = view.findViewById(R.id.tv_userName);
        integralText = view.findViewById(R.id.tv_integral);
        addressLayout = view.findViewById(R.id.ll_address);
        myCollectLayout = view.findViewById(R.id.ll_myCollect);
        certificationLayout = view.findViewById(R.id.ll_myCertification);
        serviceLayout = view.findViewById(R.id.ll_myService);
        allOrderLayout = view.findViewById(R.id.ll_allOrder);
        driverLicenseLayout = view.findViewById(R.id.ll_driverLicense);
        recycleLayout = view.findViewById(R.id.ll_recycle);
        jobLayout = view.findViewById(R.id.ll_job);
        rescueLayout = view.findViewById(R.id.ll_rescue);
        purseLayout = view.findViewById(R.id.ll_myPurse);
        signInLayout = view.findViewById(R.id.ll_signIn);
        couponAllText = view.findViewById(R.id.tv_couponAll);
        couponUnusedLayout = view.findViewById(R.id.ll_couponUnused);
        couponUsedLayout = view.findViewById(R.id.ll_couponUsed);
        couponExpiredLayout = view.findViewById(R.id.ll_couponExpired);
        userHeadLayout = view.findViewById(R.id.ll_userHead);
        couponUnusedText = view.findViewById(R.id.tv_couponUnused);
        couponUsedText = view.findViewById(R.id.tv_couponUsed);
        couponExpiredText = view.findViewById(R.id.tv_couponExpired);
        driverLayout = view.findViewById(R.id.ll_driver);
        supervisionLayout = view.findViewById(R.id.ll_supervision);

        loginLayout.setOnClickListener(this);
        noLoginLayout.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        myCollectLayout.setOnClickListener(this);
        certificationLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        allOrderLayout.setOnClickListener(this);
        driverLicenseLayout.setOnClickListener(this);
        recycleLayout.setOnClickListener(this);
        jobLayout.setOnClickListener(this);
        rescueLayout.setOnClickListener(this);
        purseLayout.setOnClickListener(this);
        signInLayout.setOnClickListener(this);
        couponAllText.setOnClickListener(this);
        couponUnusedLayout.setOnClickListener(this);
        couponUsedLayout.setOnClickListener(this);
        couponExpiredLayout.setOnClickListener(this);
        userHeadLayout.setOnClickListener(this);
        driverLayout.setOnClickListener(this);
        supervisionLayout.setOnClickListener(this);

        dialog = new JHT_Dialog();


    }

    @Override
    public void loadData() {

    }

    @Override
    public void initImmersionBar() {

    }

    /**
     * Dispatches on the response type: a profile bean fills the header and starts registration,
     * and a registration bean stores its token. Any other type is ignored. A profile response
     * whose code is not the string 200 changes nothing, so userId and the status codes keep their
     * previous values.
     */
    @Override
    public void handleResult(Object result) {
        if (result instanceof MyUserBean) {
            MyUserBean myUserBean = (MyUserBean) result;

            if (myUserBean.getCode().equals("200")) {

                //保存用户数据
                userData = myUserBean.getData();
                // Kept for the collection and recruitment tiles, which pass it on as an argument.
                userId = userData.getId();

                // The empty-head image serves as both placeholder and error image. The disk cache
                // is skipped, so a changed avatar is fetched again on every load, and CircleCrop
                // renders it round.
                requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.ic_head_empty)
                        .error(R.mipmap.ic_head_empty)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new CircleCrop());

                String headImgUrl = myUserBean.getData().getPic();
                // A pic value without http in it is treated as a path on the portal host and gets
                // the base prefixed, so a path such as /upload/a.png becomes the base followed by
                // /upload/a.png; a full URL passes through unchanged.
                if(!headImgUrl.contains("http")) {
                    headImgUrl = "https://portal.example" + myUserBean.getData().getPic();
                }


                Glide.with(context)
                        .load(headImgUrl)
                        .apply(requestOptions)
                        .into(headImage);

                userNameText.setText(myUserBean.getData().getName());
                //当前积分
                String integral = myUserBean.getData().getIntegral();
                // An empty points value is shown as 0 rather than as a blank field.
                if (integral.equals("")) {
                    integral = "0";
                }
                integralText.setText(integral);
                //可用
                String notusedCoupon = myUserBean.getData().getNotused_volume();
                //已使用
                String usedCoupon = myUserBean.getData().getUsed_volume();
                //已过期
                String overdueCoupon = myUserBean.getData().getBe_overdue_volume();

                // Each empty coupon count falls back to 0 on its own, so one missing count does
                // not blank the others.
                if (notusedCoupon.equals("")) {
                    notusedCoupon = "0";
                }
                if (usedCoupon.equals("")) {
                    usedCoupon = "0";
                }
                if (overdueCoupon.equals("")) {
                    overdueCoupon = "0";
                }
                couponUnusedText.setText(notusedCoupon);
                couponUsedText.setText(usedCoupon);
                couponExpiredText.setText(overdueCoupon);

                String userName = myUserBean.getData().getName();
                String appid = myUserBean.getData().getAppid();
                String appsecret = myUserBean.getData().getAppsecret();
                String headImg = myUserBean.getData().getPic();
                // Applies the same prefix rule as the displayed avatar, so the registration
                // payload carries an absolute image URL.
                if(!headImg.contains("http")) {
                    headImg = "https://portal.example" + myUserBean.getData().getPic();
                }
                String openId = myUserBean.getData().getWx_openid();
                String wx_headimgurl = myUserBean.getData().getWx_headimgurl();
                String wx_nickname = myUserBean.getData().getWx_nickname();
                String phone = myUserBean.getData().getTel();
                String signature = myUserBean.getData().getSignature();
                String birthday = myUserBean.getData().getBirthday();

                // These status codes are read later by the driver and manager tiles in onClick;
                // each successful profile response overwrites them.
                driverType = myUserBean.getData().getDriver_type();
                controllerType = myUserBean.getData().getController_type();

                // Fields are copied from the profile into the registration request, and the key
                // names are sent exactly as they are written here.
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("username", userName);
                parameters.put("appid", appid);
                parameters.put("appsecret", appsecret);
                parameters.put("headimgurl", headImg);
                parameters.put("wx_openid", openId);
                parameters.put("wx_headimgurl", wx_headimgurl);
                parameters.put("wx_nickname", wx_nickname);
                parameters.put("tel", phone);
                parameters.put("signture", signature);
                parameters.put("birthday", birthday);

                // Registration is issued only after a successful profile response, so the stored
                // token depends on the profile loading first; its result comes back to
                // handleResult as a BatteryRegisterBean.
                postRequest(context, "https://battery.example/api/login/register", Utils.buildRequestBody(parameters), new BatteryRegisterBean());

            }
        } else if (result instanceof BatteryRegisterBean) {
            BatteryRegisterBean batteryRegisterBean = (BatteryRegisterBean) result;
            String token = batteryRegisterBean.getData().getToken();
            // An empty token leaves any previously stored battery_token in place; a non-empty one
            // overwrites it.
            if (!token.equals("")) {
                L.logError("Token received");
                SPUtil.put(context, "battery_token", token);
            }
        }
    }

    @Override
    public void handleError(Throwable e) {
    }

    /**
     * Each tap first calls loadAppInfo and then builds a query string from the inherited appId,
     * appSecret, timestamp and sign, but only the driver and manager web pages append it. Entries
     * guarded by hasAppCredentials show the login prompt and return instead of opening anything.
     */
    @Override
    public void onClick(View v) {
        loadAppInfo();
        String param = "?appid=" + appId + "&appsecret=" + appSecret + "&timestamp=" + timestamp + "&sign=" + sign;
        switch (v.getId()) {
            case R.id.iv_setting://我的设置
                openActivity(SettingAct.class);
                break;
            case R.id.rl_noLogin://登录界面
                openActivity(LoginAct.class);
                break;
            case R.id.ll_userHead://用户信息
                if (!hasAppCredentials()) {
                    dialog.showErrorDialog("请登录", context);
                    return;
                }
                openActivity(MyInfoAct.class);
                break;
            case R.id.tv_couponAll://所有优惠券
                if (!hasAppCredentials()) {
                    dialog.showErrorDialog("请登录", context);
                    return;
                }
                // The all-coupons text checks credentials and passes 7 to CouponAct. The three
                // count tiles below pass 1, 2 and 3 without a credentials check.
                openActivity(CouponAct.class, CouponAct.createArgs(7));
                break;
            case R.id.ll_couponUnused://待使用
                openActivity(CouponAct.class, CouponAct.createArgs(1));
                break;
            case R.id.ll_couponUsed://已使用
                openActivity(CouponAct.class, CouponAct.createArgs(2));
                break;
            case R.id.ll_couponExpired://已过期
                openActivity(CouponAct.class, CouponAct.createArgs(3));
                break;
            case R.id.ll_allOrder://所有订单
                if (!hasAppCredentials()) {
                    dialog.showErrorDialog("请登录", context);
                    return;
                }
                openActivity(MyOrderActivity.class);
                break;
            case R.id.ll_signIn://签到
                if (!hasAppCredentials()) {
                    dialog.showErrorDialog("请登录", context);
                    return;
                }
                openActivity(SignInAct.class);
                break;
            case R.id.ll_myCertification://认证中心
                if (!hasAppCredentials()) {
                    dialog.showErrorDialog("请登录", context);
                    return;
                }
                openActivity(CertificationAct.class);
                break;
            case R.id.ll_myCollect://我的收藏
                if (!hasAppCredentials()) {
                    dialog.showErrorDialog("请登录", context);
                    return;
                }
                // Without a loaded user id the tap is silently dropped, because the id only
                // arrives through a successful profile response.
                if (userId == null || userId.equals("")) {
                    return;
                }
                openActivity(MyCollectAct.class, MyCollectAct.createArguments(userId));
                break;
            case R.id.ll_myPurse://我的钱包
                if (!hasAppCredentials()) {
                    dialog.showErrorDialog("请登录", context);
                    return;
                }
                openActivity(MyPurseAct.class);
                break;
            case R.id.ll_myService://客服中心
                openActivity(WebViewActivity.class, WebViewActivity.createBundle(
                        "type_customize", "https://portal.example/h5/qd/opinion.html", "客服中心"
                ));
                break;
            case R.id.ll_address://地址管理
                if (!hasAppCredentials()) {
                    dialog.showErrorDialog("请登录", context);
                    return;
                }
                openActivity(AddressAct.class);
                break;
            case R.id.ll_driverLicense://驾驶证
                openActivity(WebViewActivity.class, WebViewActivity.createBundle(
                        "type_driver_license", "https://portal.example/h5/qd/driver.html"));
                break;
            case R.id.ll_recycle://高价回收
                openActivity(WebViewActivity.class, WebViewActivity.createBundle(
                        "type_customize", "https://portal.example/h5/qd/ershou.html", "高价回收"
                ));
                break;
            case R.id.ll_job://招聘
                if (!hasAppCredentials()) {
                    dialog.showErrorDialog("请登录", context);
                    return;
                }
                //判断userId
                if (userId == null || userId.equals("")) {
                    // Unlike the collection tile, a missing id here requests the profile again and
                    // returns. A later tap can then open recruitment once the response has set
                    // userId.
                    loadUserInfo();
                    return;
                }
                openActivity(RecruitmentAct.class, RecruitmentAct.createArgs(userId));
                break;
            case R.id.ll_rescue://交通救援
                openActivity(WebViewActivity.class, WebViewActivity.createBundle(
                        "type_traffic_rescue", "https://portal.example/h5/qd/sos.html"));
                break;
            case R.id.ll_driver://司机
                //判断是否已经登陆
                if (!hasAppCredentials()) {
                    dialog.showErrorDialog("请登录", context);
                    return;
                }
                // The driver status code picks the action. 0 opens the driver form page, and 1
                // shows an under-review notice. 2 opens the driver person page, and 3 offers
                // resubmission to the form page. Any other value, including the initial -1, shows
                // the please-wait notice.
                switch (driverType) {
                    case "0":
                        // The page URL ends in .html, so param supplies the whole query string,
                        // starting with its question mark.
                        openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_customize", "https://portal.example/h5/driverAndAdmin/idx.html" + param, "司机认证"));
                        break;
                    case "1":
                        new CircleDialog.Builder()
                                .setTitle("提示")
                                .setText("正在审核中")
                                .setPositive("确定", view -> {

                                })
                                .setWidth(0.6f)
                                .show(getActivity().getSupportFragmentManager());
                        break;
                    case "2":
                        openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_customize", "https://portal.example/h5/driverAndAdmin/person.html" + param, "司机认证"));
                        break;
                    case "3":
                        new CircleDialog.Builder()
                                .setTitle("提示")
                                .setText("审核失败，请重新提交")
                                .setPositive("重新提交", view -> openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_customize", "https://portal.example/h5/driverAndAdmin/idx.html" + param, "司机认证")))
                                .setNegative("返回", (View.OnClickListener) null)
                                .setWidth(0.6f)
                                .show(getActivity().getSupportFragmentManager());
                        break;
                    default:
                        new CircleDialog.Builder()
                                .setTitle("提示")
                                .setText("正在加载数据中，请稍候")
                                .setPositive("确定", null)
                                .setWidth(0.6f)
                                .show(getActivity().getSupportFragmentManager());
                        break;
                }
                break;
            case R.id.ll_supervision://管理者
                //判断是否已经登陆
                if (!hasAppCredentials()) {
                    dialog.showErrorDialog("请登录", context);
                    return;
                }
                // Mirrors the driver switch with the manager pages. Codes 0 and 3 lead to the
                // registration form, 2 leads to the admin page, and anything else, including the
                // initial -1, gets the please-wait notice.
                switch (controllerType) {
                    case "0":
                        openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_customize", "https://portal.example/h5/driverAndAdmin/registe.html" + param , "管理者认证"));
                        break;
                    case "1":
                        new CircleDialog.Builder()
                                .setTitle("提示")
                                .setText("正在审核中")
                                .setPositive("确定", view -> {

                                })
                                .setWidth(0.6f)
                                .show(getActivity().getSupportFragmentManager());
                        break;
                    case "2":
                        openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_customize", "https://portal.example/h5/driverAndAdmin/admin.html" + param, "管理者认证"));
                        break;
                    case "3":
                        new CircleDialog.Builder()
                                .setTitle("提示")
                                .setText("审核失败，请重新提交")
                                .setPositive("重新提交", view -> openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_customize", "https://portal.example/h5/driverAndAdmin/registe.html" + param, "管理者认证")))
                                .setNegative("返回", (View.OnClickListener) null)
                                .setWidth(0.6f)
                                .show(getActivity().getSupportFragmentManager());
                        break;
                    default:
                        new CircleDialog.Builder()
                                .setTitle("提示")
                                .setText("正在加载数据中，请稍候")
                                .setPositive("确定", null)
                                .setWidth(0.6f)
                                .show(getActivity().getSupportFragmentManager());
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Calls loadUserInfo every time this screen returns to the foreground, so the header, points,
     * coupon counts and status codes are refreshed after the user comes back from other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
        // Without credentials, no profile response arrives to overwrite the points text. It is
        // cleared here so the previous value is not left on screen.
        if (!hasAppCredentials()) {
            integralText.setText("");
        }

    }

    /**
     * Switches between the signed-in and signed-out header layouts, and when signed out returns
     * before sending anything. Otherwise it calls loadAppInfo and posts appid, appsecret,
     * timestamp and sign to the profile endpoint, whose MyUserBean response is handled in
     * handleResult.
     */
    private void loadUserInfo() {
        //判断是否已经登陆
        if (hasAppCredentials()) {
            loginLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
            return;
        }
        //加载用户信息
        loadAppInfo();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("appid", appId);
        parameters.put("appsecret", appSecret);
        parameters.put("timestamp", timestamp);
        parameters.put("sign", sign);

        postRequest(context, "https://portal.example/Index/index_msgs.html", Utils.buildRequestBody(parameters), new MyUserBean());
    }

    //分享回调
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Only an error whose message contains 2008 leads to the install-WeChat message being
            // passed to T.showShort. Other errors, and the start, result and cancel events, are
            // ignored.
            if (throwable.getMessage().contains("2008")) {
                T.showShort(context, "请先安装微信客户端");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };


    @Override
    public void releaseResources() {

    }
}
