/*
 * Runs the app's main screen, where three bottom tabs map to indexes 0–2 in the fragments list. A
 * tab click updates selectedTab and fragmentIndex, swaps the paired selected and unselected tab
 * views, then hides the current fragment and adds or shows the chosen one inside frameLayout. Each
 * fragment is added under a tag equal to its index, so after recreation onCreate finds them by tag
 * and onSaveInstanceState supplies the index to re-show. Every onCreate posts a banner request,
 * and handleResult turns a "200" reply into a non-cancelable image-carousel dialog. The back key
 * exits only on a second press within two seconds.
 */
package com.wellenia.brother._activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.res.drawable.CircleDrawable;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wellenia.brother.R;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._bean.HomeBannerDialogBean;
import com.wellenia.brother._fragment.HomeFra;
import com.wellenia.brother._fragment.MsgFra;
import com.wellenia.brother._fragment.MyFra;
import com.wellenia.brother.activity.RichTextAct;
import com.wellenia.brother.activity.WebViewActivity;
import com.wellenia.brother.application.MyApplication;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.utils.ScreenUtils;
import com.xinstall.XInstall;
import com.xinstall.listener.XWakeUpAdapter;
import com.xinstall.model.XAppData;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/**
 * 主页面
 */

public class MainAct extends BaseAct implements View.OnClickListener{

    /**
     * Created in onCreate; the protocol dialog's confirm button uses it to request needPermissions
     * before third-party SDK setup.
     */
    public RxPermissions permissions;
    public FrameLayout frameLayout;
    public LinearLayout ll_homeUnSelected;
    public LinearLayout ll_homeSelected;
    public LinearLayout ll_msgUnSelected;
    public LinearLayout ll_msgSelected;
    public LinearLayout ll_myUnSelected;
    public LinearLayout ll_mySelected;
    public LinearLayout ll_home;
    public LinearLayout ll_msg;
    public LinearLayout ll_my;

    /**
     * Tab index (0 home, 1 messages, 2 profile) that onClick compares against to ignore a tap on
     * the tab already shown; every assignment keeps it equal to fragmentIndex.
     */
    public int selectedTab = 0;
    public FragmentManager fragmentManager;
    /**
     * Static, so it is shared by every instance of this activity; it is true from the first back
     * press until exitHandler clears it two seconds later.
     */
    public static boolean exitPrompted;
    /**
     * Sets the shared flag and returns the value it was given.
     */
    public static boolean setExitPrompted(boolean exitPrompted) {
        MainAct.exitPrompted = exitPrompted;
        return exitPrompted;
    }
    /**
     * Any message clears the flag; handleBackPress sends it only as a delayed empty message, which
     * is what closes the double-press window.
     */
    public Handler exitHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setExitPrompted(false);
        }
    };
    /**
     * Position in fragments of the fragment to show, also used as its fragment tag ("0", "1", "2")
     * and saved under STATE_FRAGMENT_SHOW_KEY.
     */
    public int fragmentIndex = 0;//Fragment 位置
    public static final String STATE_FRAGMENT_SHOW_KEY = "STATE_FRAGMENT_SHOW";
    /**
     * Starts as a bare placeholder so the first switchToSelectedFragment has a non-null fragment
     * to pass to hide().
     */
    public Fragment currentFragment = new Fragment();//当前的 Fragment
    /**
     * Order must match the tab indexes and tags: 0 HomeFra, 1 MsgFra, 2 MyFra.
     */
    public List<Fragment> fragments = new ArrayList<>();//保存每个 Fragment 的 List
    /**
     * Assigned only on a fresh start; after a state restore it stays null.
     */
    public HomeFra homeFragment;

    //所需要的所有权限
    public String[] needPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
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

    /**
     * 尚未授予的权限
     */
    public List<String> mPermissionList = new ArrayList<>();

    public SharedPreferences preferences;

    /*XInstall代码*/
    public XWakeUpAdapter xWakeUpAdapter = new XWakeUpAdapter() {
        // Passed to XInstall.getWakeUpParam in onNewIntent, which calls it with the wake-up data
        // read from the new intent.
        @Override
        public void onWakeUp(XAppData appData) {
            String channelCode = appData.getChannelCode(); //获取渠道编号
            Map<String, String> params = appData.getExtraData(); //获取自定义参数

            // Map.get returns null when the wake-up link did not carry the "uo" or "co" key.
            String sharePeopleId = params.get("uo");    //分享用户ID

            String promotionId = params.get("co");    //推广位ID

            long timeSpan = appData.getTimeSpan();    //唤醒耗时
        }
    };

    /*用户是否已同意协议*/
    public boolean isAgree = false;

    /**
     * Both dialogs are kept in fields so the click lambdas inside their body views can dismiss
     * them.
     */
    public DialogFragment protocolDialog;
    public DialogFragment bannerDialog;

    @Override
    public int getLayoutId() {
        return R.layout.act_main;
    }

    @Override
    public void initData() {
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void handleResult(Object jsonObject) {
        // Only banner replies are handled; any other result type is ignored, and a code such as
        // "404" returns without showing a dialog.
        if (jsonObject instanceof HomeBannerDialogBean) {
            HomeBannerDialogBean homeBannerBean = (HomeBannerDialogBean) jsonObject;
            if (!homeBannerBean.getCode().equals("200")) {
                return;
            }
            showHomeBannerDialog(homeBannerBean.getData());
        }
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void handleError(Throwable throwable) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // View lookups and listener setup must run after super.onCreate, which inflates
        // getLayoutId()'s layout.
        super.onCreate(savedInstanceState);
        permissions = new RxPermissions(this);
        frameLayout = ( (FrameLayout) findViewById(R.id.frameLayout));
        ll_homeUnSelected = findViewById(R.id.ll_homeUnSelected);
        ll_homeSelected = findViewById(R.id.ll_homeSelected);
        ll_msgUnSelected = findViewById(R.id.ll_msgUnSelected);
        ll_msgSelected = ( (LinearLayout) findViewById(R.id.ll_msgSelected));
        ll_myUnSelected = ( (LinearLayout) findViewById(R.id.ll_myUnSelected));
        ll_mySelected = ( (LinearLayout) findViewById(R.id.ll_mySelected));

        ll_home = ( findViewById(R.id.ll_home));
        ll_msg = findViewById(R.id.ll_msg);
        ll_my = findViewById(R.id.ll_my);

        ll_home.setOnClickListener(this);
        ll_msg.setOnClickListener(this);
        ll_my.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragments it held, so
        // they are fetched by tag instead of being created again, which would stack duplicates in
        // frameLayout.
        if (savedInstanceState != null) {
            fragmentIndex = savedInstanceState.getInt(STATE_FRAGMENT_SHOW_KEY, 0);
            selectedTab = fragmentIndex;
            updateTabIcons(fragmentIndex);
            //注意！因为ori_fragments（原初始化的Fragment列表）中的Fragment内容丢失，因此替换为已经保存的新的Fragment或空
            fragments.removeAll(fragments);//先清空
            // These tags match the "" + fragmentIndex tags used when switchToSelectedFragment adds
            // a fragment.
            Fragment restoredHome = fragmentManager.findFragmentByTag("0");
            Fragment restoredMsg = fragmentManager.findFragmentByTag("1");
            Fragment restoredMy = fragmentManager.findFragmentByTag("2");
            // A tag that was never added (a tab not opened before recreation) yields null, so a
            // fresh, not-yet-added instance takes that slot and is added the first time its tab is
            // opened.
            fragments.add(restoredHome != null ? restoredHome : new HomeFra());
            fragments.add(restoredMsg != null ? restoredMsg : new MsgFra());
            fragments.add(restoredMy != null ? restoredMy : new MyFra());
            // Uses show/hide only, relying on the restored fragments already being attached,
            // rather than the add path of switchToSelectedFragment.
            showSelectedFragment();
        } else {
            // Fresh start: fragmentIndex is 0, so switchToSelectedFragment adds HomeFra under tag
            // "0".
            homeFragment = new HomeFra();
            fragments.add(homeFragment);
            fragments.add(new MsgFra());
            fragments.add(new MyFra());
            switchToSelectedFragment();
        }

        //获取banner
        postRequest(context, "https://app.example/Index/bullet_frames.html", null, new HomeBannerDialogBean());

    }

    /**
     * 判断是否需要申请权限
     */
    private void checkPermissions() {
        // Collects every permission not yet granted; mPermissionList is a field and is not cleared
        // here, so entries from earlier calls remain.
        for (String permission : needPermissions) {
            if (ContextCompat.checkSelfPermission(getApplication(), permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        // Requests only when at least one permission is missing, using request code 0.
        if (mPermissionList.size() != 0) {
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 0);
        }
    }

    /**
     * 用户协议和隐私协议弹框
     */
    private void showProtocolDialog() {
        String content = "\t\t欢迎登陆小哥你好。小哥你好重视您的个人隐私，我们依据最新的监管要求更新了小哥你好《用户协议》和《隐私协议》，特向您说明如下：\n"
                + "\t\t为了帮助您注册认证、发布信息，我们会收集您的部分必要信息。在您使用小哥你好的产品和服务时所提供的个人信息将用于《隐私协议》中的用途。为了您更好地使用小哥你好App，请您在使用前仔细阅读并确认您已经充分理解《隐私协议》的内容，同时了解小哥你好的《用户协议》。\n"
                + "\t\t如您同意《用户协议》和《隐私协议》，请点击“同意并继续”开始使用小哥你好的产品和服务。";
        // indexOf finds only the first mention of each agreement name, so only those two mentions
        // become clickable.
        int userIndex = content.indexOf("《用户协议》");
        int privacyIndex = content.indexOf("《隐私协议》");
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Each span covers the six characters of 《用户协议》 or 《隐私协议》, brackets included; for example,
        // if userIndex is 20, characters 20–25 are clickable.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The boolean passed to RichTextAct is true for the user agreement and false for
                // the privacy agreement.
                openActivity(RichTextAct.class, RichTextAct.Companion.createArguments("用户协议", true));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link text in the app's blue without the default underline.
                ds.setColor(getResources().getColor(R.color.color_1876FF));
                ds.setUnderlineText(false);
            }
        }, userIndex, userIndex + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openActivity(RichTextAct.class, RichTextAct.Companion.createArguments("隐私协议", false));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_1876FF));
                ds.setUnderlineText(false);
            }
        }, privacyIndex, privacyIndex + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The dialog cannot be cancelled by back or by touching outside, so the user must press
        // confirm or cancel.
        protocolDialog = new CircleDialog.Builder()
                .setBodyView(R.layout.dialog_protocol, holder -> {
                    holder.setBackgroundDrawable(new CircleDrawable(0, 1, 1, 1, 1));
                    TextView tvContent = holder.findViewById(R.id.tv_content);
                    tvContent.setText(builder);
                    // LinkMovementMethod is what routes taps on the TextView to the
                    // ClickableSpans.
                    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                        protocolDialog.dismiss();
                        // Declining ends the whole process rather than just finishing this
                        // activity.
                        System.exit(0);
                    });
                    holder.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                        isAgree = true;
                        // The subscriber does not check granted, so SDK setup runs after the
                        // permission prompt whatever the user chose.
                        permissions.request(needPermissions).subscribe(granted -> {
                            L.logError("首次初始化");
                            ((MyApplication) getApplication()).initThirdPartySdks();
                        });
                        // Stores false under "isAgree" in preferences, while SPUtil stores true
                        // under "is_agree_protocol".
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("isAgree", false);
                        editor.commit();
                        SPUtil.put(context, "is_agree_protocol", true);
                        // Requests the banner again so it can appear right after agreement.
                        postRequest(context, "https://app.example/Index/bullet_frames.html", null, new HomeBannerDialogBean());
                        protocolDialog.dismiss();
                    });
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show(getSupportFragmentManager());
    }


    /**
     * 切换到所选的Fragment
     */
    private void switchToSelectedFragment() {
        // Builds the single transaction that hides the current fragment and adds or shows the
        // chosen one.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 备注：这个方法能保证在调用后所有待处理的 Fragment 事务均已完成
        fragmentManager.executePendingTransactions();

        // A fragment is added (with its index as tag) only on its first display and shown on later
        // ones, so each tab keeps its state while hidden.
        if(!fragments.get(fragmentIndex).isAdded()) {
            // 尚未添加的Fragment先添加，已添加的直接显示
            transaction.hide(currentFragment).add(R.id.frameLayout, fragments.get(fragmentIndex),"" + fragmentIndex);
        } else {
            transaction.hide(currentFragment).show(fragments.get(fragmentIndex));
        }
        // Updated before commit so the next switch hides the fragment being shown now.
        currentFragment = fragments.get(fragmentIndex);
        transaction.commit();
    }

    /**
     * 显示所选的Fragment，其他Fragment隐藏
     */
    private void showSelectedFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The chosen fragment is shown whether or not it is added; the others are hidden only if
        // added, since hiding a detached fragment has no view to act on.
        for(int i = 0; i < fragments.size(); i++){
            if(i == fragmentIndex){
                transaction.show(fragments.get(i));
            }else if (fragments.get(i).isAdded()){
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
        // Keeps currentFragment in step so the next switchToSelectedFragment hides the restored
        // fragment.
        currentFragment = fragments.get(fragmentIndex);
    }

    @Override
    public void onClick(View v) {
        // Only the three tab containers register this listener; tapping the tab already selected
        // returns before any transaction.
        switch (v.getId()) {
            case R.id.ll_home:
                if (selectedTab == 0) {
                    L.logError("return");
                    return;
                }
                updateTabIcons(0);
                fragmentIndex = 0;
                selectedTab = 0;
                break;
            case R.id.ll_msg:
                if (selectedTab == 1) {
                    L.logError("return");
                    return;
                }
                updateTabIcons(1);
                fragmentIndex = 1;
                selectedTab = 1;
                break;
            case R.id.ll_my:
                if (selectedTab == 2) {
                    L.logError("return");
                    return;
                }

                updateTabIcons(2);
                fragmentIndex = 2;
                selectedTab = 2;
                break;
        }
        switchToSelectedFragment();
    }

    //更新底部Tab图标
    private void updateTabIcons(int index) {
        // Each tab has a selected and an unselected view, and exactly one of each pair is visible;
        // an index outside 0–2 changes nothing.
        switch (index) {
            case 0:
                ll_homeSelected.setVisibility(View.VISIBLE);
                ll_homeUnSelected.setVisibility(View.GONE);

                ll_msgSelected.setVisibility(View.GONE);
                ll_msgUnSelected.setVisibility(View.VISIBLE);
                ll_mySelected.setVisibility(View.GONE);
                ll_myUnSelected.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll_homeSelected.setVisibility(View.GONE);
                ll_homeUnSelected.setVisibility(View.VISIBLE);

                ll_msgSelected.setVisibility(View.VISIBLE);
                ll_msgUnSelected.setVisibility(View.GONE);
                ll_mySelected.setVisibility(View.GONE);
                ll_myUnSelected.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_homeSelected.setVisibility(View.GONE);
                ll_homeUnSelected.setVisibility(View.VISIBLE);

                ll_msgSelected.setVisibility(View.GONE);
                ll_msgUnSelected.setVisibility(View.VISIBLE);
                ll_mySelected.setVisibility(View.VISIBLE);
                ll_myUnSelected.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * 点击两次退出程序
     */
    private void handleBackPress() {
        // Example: a press at 0 ms shows the toast and schedules the reset for 2000 ms; a second
        // press at 1500 ms exits, while one at 2500 ms shows the toast again.
        if (!exitPrompted ) {
            exitPrompted = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // Kills the process instead of finishing the activity.
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is fully handled by handleBackPress and never reaches super.onKeyDown; other keys
        // keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);


    }

    @Override
    public void onNewIntent(Intent intent) {
        // Reads wake-up parameters from the new intent when the activity is brought back with one.
        super.onNewIntent(intent);
        /*需再次调用获取唤醒方法*/
        XInstall.getWakeUpParam(intent, xWakeUpAdapter);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, so recreation re-shows the same tab.
        outState.putInt(STATE_FRAGMENT_SHOW_KEY, fragmentIndex);
    }

/*首页动图弹框*/

    private void showHomeBannerDialog(List<HomeBannerDialogBean.DataBean> imgs) {
        /*图片设置圆角*/

        final int radius = ScreenUtils.dp2px(context, 5f);
        /*设置初始图片*/
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.ic_empty)
                .fallback(R.mipmap.ic_empty)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new MultiTransformation( new CenterInside(),new RoundedCorners(radius)));

        // Built inside handleResult's path, so it appears only after a successful banner reply;
        // back and outside touches cannot close it, only iv_close.
        bannerDialog = new CircleDialog.Builder()
                .setBodyView(R.layout.dialog_home_banner, holder -> {
                    Banner motionBanner = holder.findViewById(R.id.banner);

                    // Auto-loop is off, so the user pages through the images by swiping.
                    motionBanner.isAutoLoop(false);//关闭自动轮播
                    // Each carousel page binds one DataBean and loads its pic through Glide with
                    // the centre-inside plus rounded-corner options built above, falling back to
                    // ic_empty on error or null.
                    motionBanner.setAdapter(new BannerImageAdapter<HomeBannerDialogBean.DataBean>(imgs) {
                        @Override
                        public void onBindView(BannerImageHolder holder, HomeBannerDialogBean.DataBean data, int position, int size) {
                            //图片加载自己实现
                            String imgUrl = data.getPic();
                            // Paths without "http" are treated as relative and prefixed with the
                            // app's host; for example "/uploads/a.png" becomes host +
                            // "/uploads/a.png", while any string containing "http" is used as is.
                            if (!imgUrl.contains("http")) {
                                imgUrl = "https://app.example" + imgUrl;
                            }
                            // FIT_CENTER keeps the whole image visible inside the holder.
                            holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            Glide.with(holder.itemView)
                                    .load(imgUrl)
                                    .apply(options)
                                    .into(holder.imageView);
                        }
                    }).addBannerLifecycleObserver(this)
                            .setIndicator(new CircleIndicator(context));

                    // The listener gets the clicked item as Object, so it is cast back to the
                    // DataBean type given to the adapter.
                    motionBanner.setOnBannerListener((data, position) -> {

                        HomeBannerDialogBean.DataBean bannerItem = (HomeBannerDialogBean.DataBean) data;

                        String url = bannerItem.getUrl();
                        // An item with an empty URL is not clickable; otherwise the URL opens in
                        // WebViewActivity with the "type_customize" type.
                        if (url.equals("")) {
                            return;
                        }
                        /*先设置个类型，在传相对应的值*/
                        openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_customize", url, "小哥你好"));
                    });

                    // The only way to close the banner dialog, since it ignores back and outside
                    // touches.
                    holder.findViewById(R.id.iv_close).setOnClickListener(v -> {
                        bannerDialog.dismiss();
                    });
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show(getSupportFragmentManager());
    }

}
