/*
 * Drives the personal-profile tab: it binds the profile header, sign-in and certification badges
 * and a set of entry rows, and keeps them in step with the user record requested from v1/user/me.
 * Login state lives in the loggedIn flag, set from whether the "data" preferences hold a "token"
 * key, and each click handler checks it, opening its target screen when set and a login dialog or
 * the login screen otherwise. Responses are handled by type in handleData, which paints a user
 * record or, after a sign-in post, shows a summary popup and requests the user again. A local
 * broadcast receiver and an EventBus subscription let other screens trigger a refetch, a
 * logged-out reset or a new avatar and name, and releaseResources removes both.
 */
package com.wellenia.brother.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.wellenia.brother.R;
import com.wellenia.brother.activity.CheckAutherActivity;
import com.wellenia.brother.activity.IntegralActivity;
import com.wellenia.brother.activity.LoginActivity;
import com.wellenia.brother.activity.MyCollectionActivity;
import com.wellenia.brother.activity.MyOrderActivity;
import com.wellenia.brother.activity.OpinionActivity;
import com.wellenia.brother.activity.PersonMessageActivity;
import com.wellenia.brother.activity.ReceivingAddressActivity;
import com.wellenia.brother.activity.RedenvelopesActivity;
import com.wellenia.brother.activity.ReleaseActivity;
import com.wellenia.brother.activity.SetUpActivity;
import com.wellenia.brother.activity.WebSiteActivity;
import com.wellenia.brother.base.BaseFragment;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.GetUserBean;
import com.wellenia.brother.bean.MessageEvent;
import com.wellenia.brother.bean.SignActionBean;
import com.wellenia.brother.view.JHT_Dialog;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalFragment extends BaseFragment {

    /**
     * Set from the presence of the "token" key in the "data" preferences, in initViews and again
     * when the receiver gets an "updata_login" extra of "no_login"; every click handler branches
     * on it, so it must be current before a click is handled.
     */
    public boolean loggedIn;
    //头像
    public ImageView headerImage;
    //签到布局
    public LinearLayout signInLayout;
    //人名
    public TextView nameText;
    //消息图标
    public ImageView messageIcon;
    //消息(未读)图标
    public ImageView messageUnreadIcon;
    //积分
    public TextView scoreText;
    //个人认证
    public LinearLayout personalAuthLayout;
    //企业认证
    public LinearLayout enterpriseAuthLayout;
    //未认证
    public LinearLayout unauthLayout;
    /**
     * Row whose click opens CheckAutherActivity; the four certification badges above are separate
     * views whose visibility handleData sets.
     */
    public LinearLayout certificationLayout;
    /**
     * handleData shows this layout and hides signInLayout when the user record reports
     * sign_in_today equal to 1, and after a successful sign-in post.
     */
    public LinearLayout notSignedLayout;
    public LinearLayout personalLayout;
    public LinearLayout sheLayout;
    public LinearLayout titleBarLayout;
    //认证中布局
    public LinearLayout authenticatingLayout;
    public LinearLayout personMessageLayout;
    public LinearLayout opinionLayout;
    public LinearLayout shareAppLayout;
    public LinearLayout collectionLayout;
    public LinearLayout addressLayout;
    public LinearLayout integralLayout;
    public LinearLayout redEnvelopeLayout;
    public LinearLayout orderLayout;
    public LinearLayout pushLayout;
    public ImageView setupIcon;
    /**
     * Created at the end of initViews; the listeners set in initView call it, so initViews has to
     * run before any of those clicks can be handled.
     */
    public JHT_Dialog loginDialog;
    /**
     * Stays null until registerLocalReceiver runs, which is why releaseResources checks it before
     * unregistering.
     */
    public LocalBroadcastManager localBroadcastManager;

    @Override
    public void releaseResources() {
        // Balances the registration made in initViews.
        EventBus.getDefault().unregister(this);
        // If initViews never ran, there is no manager and nothing to unregister.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.personalfragment;
    }

    /**
     * Request failures are ignored here, so the views keep whatever they showed before the failed
     * request.
     */
    @Override
    public void onFailure(Throwable t) {

    }

    @Override
    public void initViews(View view) {
        // Every view field is bound here; initView, handleData and the receiver all dereference
        // these fields and would fail if this method had not run first.
        setupIcon = view.findViewById(R.id.iv_setup);
        headerImage = view.findViewById(R.id.iv_header);
        messageIcon = view.findViewById(R.id.iv_message);
        messageUnreadIcon = view.findViewById(R.id.iv_messages);
        nameText = view.findViewById(R.id.tv_name);
        personMessageLayout = view.findViewById(R.id.ll_person_message);
        addressLayout = view.findViewById(R.id.ll_address);
        collectionLayout = view.findViewById(R.id.ll_show);
        opinionLayout = view.findViewById(R.id.ll_opinion);
        shareAppLayout = view.findViewById(R.id.ll_shareApp);
        personalLayout = view.findViewById(R.id.ll_personal);
        sheLayout = view.findViewById(R.id.ll_she);
        signInLayout = view.findViewById(R.id.ll_qiandao);
        certificationLayout = view.findViewById(R.id.ll_renzheng);
        notSignedLayout = view.findViewById(R.id.ll_noqiandao);
        enterpriseAuthLayout = view.findViewById(R.id.ll_qiyerenzheng);
        personalAuthLayout = view.findViewById(R.id.ll_gerenrenzheng);
        unauthLayout = view.findViewById(R.id.ll_weirenzheng);
        authenticatingLayout = view.findViewById(R.id.ll_renzhengzhong);
        pushLayout = view.findViewById(R.id.ll_push);
        integralLayout = view.findViewById(R.id.ll_jifen);
        redEnvelopeLayout = view.findViewById(R.id.ll_hongbao);
        scoreText = view.findViewById(R.id.tv_jifen);
        orderLayout = view.findViewById(R.id.ll_order);
        titleBarLayout = view.findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(getActivity(), titleBarLayout);
        // Only the presence of the key is checked, not its value.
        loggedIn = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).contains("token");
        // When logged in, the sign-in button is shown and the certification badges are left as the
        // layout defines them until handleData sets them from the user record.
        if (loggedIn) {
            signInLayout.setVisibility(View.VISIBLE);
        } else {
            // When logged out, the sign-in button and the not-certified badge are both hidden,
            // matching part of the reset the receiver applies on logout.
            signInLayout.setVisibility(View.GONE);
            unauthLayout.setVisibility(View.GONE);
        }
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated initViews call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registration happens here, after the view fields are bound, because the receiver writes
        // to those views.
        registerLocalReceiver();
        loginDialog = new JHT_Dialog();
    }

    @Override
    public void initData() {
        GetUserBean getUserBean = new GetUserBean();
        // Asks for the current user; handleData updates the header, sign-in state, certification
        // badge and message icon from a GetUserBean response.
        getWithTokenWithDialog(getContext(), "v1/user/me", getUserBean);
    }

    @Override
    public void initView() {
        // Each listener below follows one pattern: a click that Utils.isFastClick flags shows a
        // toast and is dropped, then a logged-in user is sent to the row's screen and a logged-out
        // user gets the login dialog.
        integralLayout.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                ToastUtil.showToast(getContext(), "请不要重复点击");
                return;
            }
            if (loggedIn) {
                Intent intent = new Intent();
                intent.setClass(getContext(), IntegralActivity.class);
                getContext().startActivity(intent);
            } else {
                loginDialog.showErrorDialog("请登录", getContext());
            }
        });
        redEnvelopeLayout.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                ToastUtil.showToast(getContext(), "请不要重复点击");
                return;
            }
            if (loggedIn) {
                Intent intent = new Intent();
                intent.setClass(getContext(), RedenvelopesActivity.class);
                startActivity(intent);
            } else {
                loginDialog.showErrorDialog("请登录", getContext());
            }
        });
        messageIcon.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                ToastUtil.showToast(getContext(), "请不要重复点击");
                return;
            }
            if (loggedIn) {
                Intent intent = new Intent();
                intent.setClass(getContext(), WebSiteActivity.class);
                startActivity(intent);
            } else {
                loginDialog.showErrorDialog("请登录", getContext());
            }
        });
        // Both message icons open the same screen; only one of them is visible at a time, chosen
        // in handleData by the unread count.
        messageUnreadIcon.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                ToastUtil.showToast(getContext(), "请不要重复点击");
                return;
            }
            if (loggedIn) {
                Intent intent = new Intent();
                intent.setClass(getContext(), WebSiteActivity.class);
                startActivity(intent);
            } else {
                loginDialog.showErrorDialog("请登录", getContext());
            }
        });
        setupIcon.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                ToastUtil.showToast(getContext(), "请不要重复点击");
                return;
            }
            if (loggedIn) {
                Intent intent = new Intent();
                intent.setClass(getContext(), SetUpActivity.class);
                startActivity(intent);
            } else {
                loginDialog.showErrorDialog("请登录", getContext());
            }
        });
        certificationLayout.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                ToastUtil.showToast(getContext(), "请不要重复点击");
                return;
            }
            if (loggedIn) {
                Intent intent = new Intent();
                intent.setClass(getContext(), CheckAutherActivity.class);
                startActivity(intent);
            } else {
                loginDialog.showErrorDialog("请登录", getContext());
            }
        });
        orderLayout.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                ToastUtil.showToast(getContext(), "请不要重复点击");
                return;
            }
            if (loggedIn) {
                Intent intent = new Intent();
                intent.setClass(getContext(), MyOrderActivity.class);
                startActivity(intent);
            } else {
                loginDialog.showErrorDialog("请登录", getContext());
            }
        });
        personMessageLayout.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                ToastUtil.showToast(getContext(), "请不要重复点击");
                return;
            }
            if (loggedIn) {
                Intent intent = new Intent();
                intent.setClass(getContext(), PersonMessageActivity.class);
                startActivity(intent);
            } else {
                // Unlike the other rows, a logged-out click here opens LoginActivity directly
                // instead of the login dialog.
                Intent intent = new Intent();
                intent.setClass(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });
        collectionLayout.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                ToastUtil.showToast(getContext(), "请不要重复点击");
                return;
            }
            if (loggedIn) {
                Intent intent = new Intent();
                intent.setClass(getContext(), MyCollectionActivity.class);
                startActivity(intent);
            } else {
                loginDialog.showErrorDialog("请登录", getContext());
            }
        });
        pushLayout.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                ToastUtil.showToast(getContext(), "请不要重复点击");
                return;
            }
            if (loggedIn) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ReleaseActivity.class);
                startActivity(intent);
            } else {
                loginDialog.showErrorDialog("请登录", getContext());
            }
        });
        addressLayout.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                ToastUtil.showToast(getContext(), "请不要重复点击");
                return;
            }
            if (loggedIn) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ReceivingAddressActivity.class);
                startActivity(intent);
                // After starting the address screen, the "id" preferences file gets its "id" key
                // set to the literal string "id"; commit writes it synchronously.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("id", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                String id="id";
                edit.putString("id",id);
                edit.commit();
            } else {
                loginDialog.showErrorDialog("请登录", getContext());
            }
        });
        opinionLayout.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                ToastUtil.showToast(getContext(), "请不要重复点击");
                return;
            }
            if (loggedIn) {
                Intent intent = new Intent();
                intent.setClass(getContext(), OpinionActivity.class);
                startActivity(intent);
            } else {
                loginDialog.showErrorDialog("请登录", getContext());
            }
        });
        shareAppLayout.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                ToastUtil.showToast(getContext(), "请不要重复点击");
                return;
            }
            if (loggedIn) {
                // The share board is set to draw no shape behind its items and to hide its page
                // indicator.
                ShareBoardConfig config = new ShareBoardConfig();
                config.setMenuItemBackgroundColor(ShareBoardConfig.BG_SHAPE_NONE);
                config.setIndicatorVisibility(false);

                // The shared item is a web page carrying a title, a description and the app logo
                // as its thumbnail.
                UMImage umImage = new UMImage(context, R.mipmap.ic_logo);
                UMWeb web = new UMWeb("https://app.example/qd/share.html");
                web.setTitle("小哥你好");//标题
                web.setDescription("外卖、快递、同城小哥都在用的APP");//描述
                web.setThumb(umImage);

                ShareAction shareAction = new ShareAction(getActivity());
                // Only the two WeChat targets are offered on the board.
                shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
                // All four share callbacks are empty, so the outcome of a share is not reported
                // back to the user.
                shareAction.setCallback(new UMShareListener() {
                    //分享开始的回调
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    //分享成功的回调
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    //分享失败的回调
                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    //分享取消的回调
                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
                // The media must be attached before open, because open shows the board for the
                // content already set on the action.
                shareAction.withMedia(web);
                shareAction.open(config);
            } else {
                loginDialog.showErrorDialog("请登录", getContext());
            }
        });
        signInLayout.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                ToastUtil.showToast(getContext(), "请不要重复点击");
                return;
            }
            if (loggedIn) {
                SignActionBean signAction = new SignActionBean();
                // A successful response is handled in the SignActionBean branch of handleData,
                // which shows the popup and updates the sign-in layouts.
                postWithLoginCheckWithDialog(getContext(), "v1/sign_in/sign_in_action", signAction);
            } else {
                loginDialog.showErrorDialog("请登录", getContext());

            }

        });
    }


    //接收刷新用户信息和登录状态变化的本地广播
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        // The two extras are checked independently, so one broadcast can carry both and cause both
        // a refetch and a login-state reset.
        @Override
        public void onReceive(Context context, Intent intent) {
            String stringExtra = intent.getStringExtra("updata");
            // An "updata" extra of "no" requests the user record again so handleData repaints the
            // header.
            if ("no".equals(stringExtra)) {
                GetUserBean getUserBean = new GetUserBean();
                getWithTokenWithDialog(getContext(), "v1/user/me", getUserBean);
            }
            String updata_login = intent.getStringExtra("updata_login");
            // An "updata_login" extra of "no_login" re-reads the token; if it is gone, every badge
            // is hidden, the plain message icon is shown, the name and score are reset and the
            // default avatar is loaded.
            if ("no_login".equals(updata_login)) {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
                loggedIn = sharedPreferences.contains("token");
                // When the token is still present, the sign-in button and the not-certified badge
                // are shown; a later handleData call corrects them from the user record.
                if (loggedIn) {
                    signInLayout.setVisibility(View.VISIBLE);
                    unauthLayout.setVisibility(View.VISIBLE);
                } else {
                    signInLayout.setVisibility(View.GONE);
                    unauthLayout.setVisibility(View.GONE);
                    notSignedLayout.setVisibility(View.GONE);
                    authenticatingLayout.setVisibility(View.GONE);
                    personalAuthLayout.setVisibility(View.GONE);
                    enterpriseAuthLayout.setVisibility(View.GONE);
                    messageUnreadIcon.setVisibility(View.GONE);
                    messageIcon.setVisibility(View.VISIBLE);
                    nameText.setText("去登录");
                    scoreText.setText("0");
                    Glide.with(context).load(R.mipmap.moren_header).into(headerImage);
                }
            }
        }
    };

    private void registerLocalReceiver() {
        // The manager is kept in a field so releaseResources can unregister the same receiver.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with the action "array" reach the receiver.
        filter.addAction("array");
        // Unregistering before registering means a repeated call leaves a single registration, so
        // each broadcast is handled once.
        localBroadcastManager.unregisterReceiver(receiver);
        localBroadcastManager.registerReceiver(receiver, filter);
    }


    @Override
    public void handleData(Object t) {
        // Both branches are tested separately, since the sign-in branch issues a new user request
        // whose response comes back through the first branch.
        if (t instanceof GetUserBean) {
            GetUserBean getUserBean = (GetUserBean) t;
            // Any code other than 200 leaves every view unchanged.
            if (getUserBean.getCode().equals(200)) {
                // Concatenating with an empty string turns the numeric score into text for
                // setText.
                scoreText.setText(getUserBean.getData().getScore() + "");
                Glide.with(getContext()).load(getUserBean.getData().getPicture()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headerImage);
                nameText.setText(getUserBean.getData().getNickname());
                // The avatar URL, nickname and "wx" value are cached in the "header" preferences
                // so other screens can read them without a request.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("header", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("header", getUserBean.getData().getPicture());
                edit.putString("nickname", getUserBean.getData().getNickname());
                edit.putString("wx", getUserBean.getData().getWx());
                edit.commit();
                // A sign_in_today of 1 shows notSignedLayout and hides the sign-in button; any
                // other value does the reverse.
                if (getUserBean.getData().getSign_in_today().equals(1)) {
                    notSignedLayout.setVisibility(View.VISIBLE);
                    signInLayout.setVisibility(View.GONE);
                } else {
                    notSignedLayout.setVisibility(View.GONE);
                    signInLayout.setVisibility(View.VISIBLE);
                }
                // The badge follows from authentication_type and authentication_status: status 0
                // shows unauthLayout, status 1 shows authenticatingLayout, and status 2 shows
                // personalAuthLayout for type 1 or enterpriseAuthLayout for type 2. For example,
                // type 2 with status 2 leaves only enterpriseAuthLayout visible. A pair outside
                // types 1–2 and statuses 0–2 matches no branch, so the badges keep their previous
                // state.
                if (getUserBean.getData().getAuthentication_type().equals(1) && getUserBean.getData().getAuthentication_status().equals(0)) {
                    unauthLayout.setVisibility(View.VISIBLE);
                    authenticatingLayout.setVisibility(View.GONE);
                    personalAuthLayout.setVisibility(View.GONE);
                    enterpriseAuthLayout.setVisibility(View.GONE);
                } else if (getUserBean.getData().getAuthentication_type().equals(1) && getUserBean.getData().getAuthentication_status().equals(1)) {
                    unauthLayout.setVisibility(View.GONE);
                    authenticatingLayout.setVisibility(View.VISIBLE);
                    personalAuthLayout.setVisibility(View.GONE);
                    enterpriseAuthLayout.setVisibility(View.GONE);
                } else if (getUserBean.getData().getAuthentication_type().equals(1) && getUserBean.getData().getAuthentication_status().equals(2)) {
                    unauthLayout.setVisibility(View.GONE);
                    authenticatingLayout.setVisibility(View.GONE);
                    personalAuthLayout.setVisibility(View.VISIBLE);
                    enterpriseAuthLayout.setVisibility(View.GONE);
                } else if (getUserBean.getData().getAuthentication_type().equals(2) && getUserBean.getData().getAuthentication_status().equals(0)) {
                    unauthLayout.setVisibility(View.VISIBLE);
                    authenticatingLayout.setVisibility(View.GONE);
                    personalAuthLayout.setVisibility(View.GONE);
                    enterpriseAuthLayout.setVisibility(View.GONE);
                } else if (getUserBean.getData().getAuthentication_type().equals(2) && getUserBean.getData().getAuthentication_status().equals(1)) {
                    unauthLayout.setVisibility(View.GONE);
                    authenticatingLayout.setVisibility(View.VISIBLE);
                    personalAuthLayout.setVisibility(View.GONE);
                    enterpriseAuthLayout.setVisibility(View.GONE);
                } else if (getUserBean.getData().getAuthentication_type().equals(2) && getUserBean.getData().getAuthentication_status().equals(2)) {
                    unauthLayout.setVisibility(View.GONE);
                    authenticatingLayout.setVisibility(View.GONE);
                    personalAuthLayout.setVisibility(View.GONE);
                    enterpriseAuthLayout.setVisibility(View.VISIBLE);
                }
                // An unread count above zero, such as 3, swaps in the unread icon; zero shows the
                // plain icon.
                if (getUserBean.getData().getWebsite_mail_unread_num() > 0) {
                    messageUnreadIcon.setVisibility(View.VISIBLE);
                    messageIcon.setVisibility(View.GONE);
                } else {
                    messageUnreadIcon.setVisibility(View.GONE);
                    messageIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        if (t instanceof SignActionBean) {
            SignActionBean signAction = (SignActionBean) t;
            // Any code other than 200 only shows a failure toast.
            if (signAction.getCode().equals(200)) {
                ToastUtil.showToast(getContext(), "签到成功");
                // The user record is requested again so the score and other header data reflect
                // the sign-in.
                GetUserBean getUserBean = new GetUserBean();
                getWithTokenWithDialog(getContext(), "v1/user/me", getUserBean);
                //签到界面
                View qiandaoView = LayoutInflater.from(getActivity()).inflate(R.layout.qiandao, null);
                // The popup spans the full width and is a fixed 1000 pixels high.
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                TextView sign_in_days = qiandaoView.findViewById(R.id.tv_sign_in_days);
                TextView prev_days = qiandaoView.findViewById(R.id.tv_prev_days);
                TextView gain_score = qiandaoView.findViewById(R.id.tv_gain_score);
                // The three counts from the sign-in response fill the popup's text views.
                sign_in_days.setText(signAction.getData().getSign_in_days() + "");
                prev_days.setText(signAction.getData().getPrev_days() + "");
                gain_score.setText(signAction.getData().getGain_score() + "");
                // The last constructor argument makes the popup focusable from the start;
                // setFocusable below sets the same flag again.
                PopupWindow popupWindow = new PopupWindow(qiandaoView, width, 1000, true);
                //设置popupWindow可获取焦点
                popupWindow.setFocusable(true);
                // The window is dimmed to half opacity while the popup shows; the dismiss listener
                // restores it to 1, so the two calls must stay paired.
                setWindowAlpha(0.5f);
                popupWindow.setOutsideTouchable(true);
                // The popup is anchored to the activity's decor view and centred with no offset.
                popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                //popupWindow背景设为半透明黑色
                popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
                //popupWindow消失监听方法
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1);
                    }
                });
                // The sign-in layouts are switched right away instead of waiting for the refetched
                // user record.
                notSignedLayout.setVisibility(View.VISIBLE);
                signInLayout.setVisibility(View.GONE);
            } else {
                ToastUtil.showToast(getContext(), "签到失败");
            }

        }
    }


    /**
     * Runs on the main thread, so it can write to the views even when the event is posted from
     * another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        String name = messageEvent.getName();
        // The event's message is used as the avatar image source and its name as the display name,
        // with the same circle crop that handleData applies.
        Glide.with(getContext()).load(message).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headerImage);
        nameText.setText(name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 paired with result code 10 triggers a reload; other results are
        // ignored.
        if (requestCode == 1 && resultCode == 10) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            // A fresh PersonalFragment replaces whatever fragment is in the ll_personal container
            // of the host activity, so its views are bound and loaded again from scratch.
            beginTransaction.replace(R.id.ll_personal, new PersonalFragment());
            beginTransaction.commit();
        }
    }

    //设置屏幕的背景透明度
    public void setWindowAlpha(float bgAlpha) {
        // Window attributes are changed on a copy of the layout parameters and take effect only
        // after setAttributes; an alpha of 1 is fully opaque and 0.5 is half transparent.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(layoutParams);
    }
}
