/*
 * Runs the home screen. initView binds the header, the feature buttons, the banner, the tab pager
 * and the app bar, makes this fragment the click listener for every clickable view, then sends the
 * home requests through loadHomeData. Replies come back through handleResult, which branches on
 * the bean class: banner data fills the banner, column titles build one NewsFra page per column,
 * and button data sets labels and icons. When credentials exist, a profile request runs, its
 * fields are posted to a register endpoint, and the returned token is saved in SPUtil. Most
 * feature clicks are gated by hasAppCredentials, with a login prompt otherwise.
 */
package com.wellenia.brother._fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellenia.brother.R;
import com.wellenia.brother._activity.SearchAct;
import com.wellenia.brother._activity.SignInAct;
import com.wellenia.brother._base.BaseFra;
import com.wellenia.brother._bean.BatteryRegisterBean;
import com.wellenia.brother._bean.HomeBannerBean;
import com.wellenia.brother._bean.HomeBtnBean;
import com.wellenia.brother._bean.HomeNewsTitleBean;
import com.wellenia.brother._bean.MyUserBean;
import com.wellenia.brother._view.AppBarStateChangeListener;
import com.wellenia.brother.activity.LegalServiceActivity;
import com.wellenia.brother.activity.WebViewActivity;
import com.wellenia.brother.bean.AuthCodeBean;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.utils.T;
import com.wellenia.brother.view.JHT_Dialog;
import com.wellenia.brother.view.Utils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页主界面
 */
public class HomeFra extends BaseFra implements View.OnClickListener{

    public RxPermissions permissions;
    public CoordinatorLayout coordinatorLayout;
    public AppBarLayout appBarLayout;
    public Banner banner;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView searchTitle,oneBtnTitle,threeBtnTitle,fourBtnTitle,fiveBtnEnTitle,fiveBtnChTitle,sixBtnEnTitle,sixBtnChTitle;
    public ImageView oneBtnIcon,threeBtnIcon,fourBtnIcon,fiveBtnBgIcon,fiveBtnImgIcon,sixBtnBgIcon,sixBtnImgIcon;
    public ImageView checkInIcon;
    public LinearLayout oneBtnLayout,threeBtnLayout,fourBtnLayout,driverLicenseLayout,recycleLayout,rescueLayout;
    public RelativeLayout searchLayout,sixBtnLayout,fiveBtnLayout;
    /**
     * Shows the login prompt whenever a gated click happens while hasAppCredentials is false.
     */
    public JHT_Dialog loginDialog;
    /**
     * Profile fields taken from the MyUserBean reply; null until that reply arrives, after which
     * the map becomes the body of the register request.
     */
    public HashMap<String,String> userInfo;

    /**
     * AppBar状态
     */
    public AppBarStateChangeListener.State appBarState;

    public final String[] districts = {"西城区","朝阳区","丰台区","海淀区","房山区","通州区",
            "西城区","朝阳区","丰台区","海淀区","房山区","通州区"};

    /**
     * Gives the status bar a blue background with dark text and icons through ImmersionBar,
     * matching the blue header of this screen.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true,.2f)
                .statusBarColor(R.color.blue)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fra_home;
    }

    /**
     * Every view is looked up before listeners are attached, and the banner adapter is installed
     * before loadHomeData, so any banner reply calling setDatas finds an adapter in place.
     */
    @Override
    public void initView(View view) {
        appBarLayout = view.findViewById(R.id.appBarLayout);
        banner = view.findViewById(R.id.banner);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);

        //标题栏设置
        searchLayout = view.findViewById(R.id.rl_search);
        searchTitle = view.findViewById(R.id.tv_searchTitle);
        checkInIcon = view.findViewById(R.id.iv_checkIn);

        //按钮设置
        oneBtnLayout = view.findViewById(R.id.ll_oneBtn);
        threeBtnLayout = view.findViewById(R.id.ll_threeBtn);
        fourBtnLayout = view.findViewById(R.id.ll_fourBtn);
        fiveBtnLayout = view.findViewById(R.id.rl_fiveBtn);
        sixBtnLayout = view.findViewById(R.id.rl_sixBtn);
        oneBtnIcon = view.findViewById(R.id.iv_oneBtn);
        threeBtnIcon = view.findViewById(R.id.iv_threeBtn);
        fourBtnIcon = view.findViewById(R.id.iv_fourBtn);
        fiveBtnBgIcon = view.findViewById(R.id.iv_fiveBtnBg);
        fiveBtnImgIcon = view.findViewById(R.id.iv_fiveBtnImg);
        sixBtnBgIcon = view.findViewById(R.id.iv_sixBtnBg);
        sixBtnImgIcon = view.findViewById(R.id.iv_sixBtnImg);

        oneBtnTitle = view.findViewById(R.id.tv_oneBtn);
        threeBtnTitle = view.findViewById(R.id.tv_threeBtn);
        fourBtnTitle = view.findViewById(R.id.tv_fourBtn);
        fiveBtnEnTitle = view.findViewById(R.id.tv_fiveBtnEn);
        fiveBtnChTitle = view.findViewById(R.id.tv_fiveBtnCh);
        sixBtnEnTitle = view.findViewById(R.id.tv_sixBtnEn);
        sixBtnChTitle = view.findViewById(R.id.tv_sixBtnCh);

        //功能栏设置
        driverLicenseLayout = view.findViewById(R.id.ll_driverLicense);
        recycleLayout = view.findViewById(R.id.ll_recycle);
        rescueLayout = view.findViewById(R.id.ll_rescue);

        // All ten clickable views share this fragment as their listener, and onClick tells them
        // apart by view id.
        searchLayout.setOnClickListener(this);
        checkInIcon.setOnClickListener(this);
        oneBtnLayout.setOnClickListener(this);
        threeBtnLayout.setOnClickListener(this);
        fourBtnLayout.setOnClickListener(this);
        fiveBtnLayout.setOnClickListener(this);
        sixBtnLayout.setOnClickListener(this);
        driverLicenseLayout.setOnClickListener(this);
        recycleLayout.setOnClickListener(this);
        rescueLayout.setOnClickListener(this);

        permissions = new RxPermissions(this);
        loginDialog = new JHT_Dialog();

        setupBanner();
        // Keeps only the latest collapse state so that getAppBarState can report it; scroll
        // callbacks are ignored.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                appBarState = state;
                state.ordinal();
            }

            @Override
            public void onScroll(AppBarLayout appBarLayout) {

            }

        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadHomeData();
    }

    /**
     * 设置轮播图
     */
    private void setupBanner() {
        // The adapter starts over an empty list, so the banner shows nothing until handleResult
        // passes the real items to banner.setDatas. The lifecycle observer ties the banner to this
        // fragment's lifecycle.
        final List<HomeBannerBean.DataBean.ListBean> banner_list = new ArrayList<>();
        banner.setAdapter(new BannerImageAdapter<HomeBannerBean.DataBean.ListBean>(banner_list) {
            @Override
            public void onBindView(BannerImageHolder holder, HomeBannerBean.DataBean.ListBean data,
                                   int position, int size) {
                // Uses the same empty-image drawable while loading and on failure. Disk caching is
                // off, so each bind is served from the memory cache or fetched again.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.ic_empty)
                        .error(R.mipmap.ic_empty)
                        .priority(Priority.HIGH) //指定图片的优先级
                        .diskCacheStrategy(DiskCacheStrategy.NONE);

                // getPic must not return null here, because contains is called on it.
                String image_url = data.getPic();
                String load_url;
                // A relative path is joined to the app server prefix, so "/upload/a.jpg" becomes
                // prefix + "/upload/a.jpg", while any value containing "http" is used as is.
                // handleResult already rewrites paths this way, so this branch only changes items
                // that reached the adapter by another route.
                if (!image_url.contains("http")) {
                    load_url = "https://app.example" + image_url;
                } else {
                    load_url = image_url;
                }
                Glide.with(holder.itemView)
                        .load(load_url)
                        .apply(options)
                        .into(holder.imageView);
            }

        }).addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(context));
        // A click on an item whose url is empty does nothing, and any other url opens in
        // WebViewActivity. getUrl must not be null, because equals is called on it.
        banner.setOnBannerListener((data,position) -> {
            HomeBannerBean.DataBean.ListBean ad_data = (HomeBannerBean.DataBean.ListBean) data;
            if (ad_data.getUrl().equals("")) {
                return;
            }
            openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_customize", ad_data.getUrl(), "小哥你好"));
        });
    }

    /**
     * 获取首页数据
     */
    private void loadHomeData() {
        // The banner and news-column requests send no body and run on every call. Their replies
        // reach handleResult as HomeBannerBean and HomeNewsTitleBean.
        postRequest(context,"https://app.example/Index/index_banners.html",null,new HomeBannerBean());

        postRequest(context,"https://app.example/Index/index_zixuns.html",null,new HomeNewsTitleBean());

        // The profile request runs only when stored credentials exist. loadAppInfo is called
        // before appId, appSecret, timestamp and sign are read into the request body.
        if(hasAppCredentials()){
            loadAppInfo();
            HashMap<String,String> params = new HashMap<>();
            params.put("appid", appId);
            params.put("appsecret", appSecret);
            params.put("timestamp",timestamp);
            params.put("sign",sign);
            postRequest(context,"https://app.example/Index/index_msgs.html", Utils.buildRequestBody(params),new MyUserBean());
        }
    }

    /**
     * 返回AppBar状态的序号，未知时为0
     */
    public int getAppBarState() {
        AppBarStateChangeListener.State state = appBarState;
        // appBarState stays null until the first state callback, and 0 is returned in that case.
        // Because 0 is also the ordinal of the first State constant, a caller cannot tell
        // "unknown" from that state.
        if (state == null) {
            return 0;
        }
        return state.ordinal();
    }

    /**
     * 将AppBarLayout的偏移归零
     */
    public void resetAppBarOffset(){
        // The cast requires the AppBarLayout to sit directly inside a CoordinatorLayout, and this
        // method must run after initView has set appBarLayout.
        CoordinatorLayout.LayoutParams params =(CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams();
        //获取到他的布局Behavior
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // Only a stock AppBarLayout.Behavior can be reset this way; with any other behavior the
        // bar is left as it is.
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
            //归零AppBarLayout的距离
            if(appBarBehavior.getTopAndBottomOffset() != 0){
                // Offset 0 is the fully expanded position and a scrolled-up bar sits at a negative
                // offset, so this snaps the bar open without animation.
                appBarBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    /**
     * 配合Banner使用，用于加载图片
     */
    public class ImageAdapter extends BannerAdapter<HomeBannerBean.DataBean.ListBean, ImageAdapter.BannerViewHolder> {

        public ImageAdapter(List<HomeBannerBean.DataBean.ListBean> data) {
            super(data);
        }

        //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Each page is a full-size ImageView cropped to fill its area, and it serves directly
            // as the holder's item view.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindView(BannerViewHolder holder, HomeBannerBean.DataBean.ListBean data, int position, int size) {
            // Loads data.getPic() exactly as given, with no server prefix and no placeholder,
            // unlike the adapter built in setupBanner.
            Glide.with(context).load(data.getPic()).into(holder.imageView);
        }

        /**
         * The holder keeps its root ImageView so onBindView can load into it without findViewById.
         */
        class BannerViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public BannerViewHolder(@NonNull ImageView view) {
                super(view);
                this.imageView = view;
            }
        }
    }

    /**
     * 配合TabLayout使用，Fragment适配器
     */
    public class FPAdapter extends FragmentPagerAdapter {

        /**
         * The two lists run in parallel: page i shows fragments.get(i) under the tab label
         * titles.get(i). getCount reads only fragments, so titles must be at least as long.
         */
        public List<Fragment> fragments;
        public List<String> titles;

        public FPAdapter(FragmentManager fm,List<Fragment> fragments,List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Reads the stored user id first, defaulting to "0"; it is used only by the volunteer page
     * URL. Each gated case opens its screen when hasAppCredentials is true and otherwise shows the
     * login dialog.
     */
    @Override
    public void onClick(View v) {

        Toast.makeText(context, "正在建设中", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER_VERTICAL,0,0);

        String userId = (String) SPUtil.get(context,"id","0");
        switch (v.getId()){
            case R.id.rl_search:
                openActivity(SearchAct.class);
                break;
            case R.id.iv_checkIn:
                if(hasAppCredentials()){
                    openActivity(SignInAct.class);
                }else {
                    loginDialog.showErrorDialog("请登录",context);
                }
                break;
            case R.id.ll_oneBtn:
                if(hasAppCredentials()){
                    startActivity(new Intent(getContext(), LegalServiceActivity.class));
                }else {
                    loginDialog.showErrorDialog("请登录",context);
                }
               break;
            case R.id.ll_threeBtn:
                if(hasAppCredentials()){
                    openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_customize", "https://app.example/vue-app/#/rentCarsAndElectricity","租车租电"));
                }else {
                    loginDialog.showErrorDialog("请登录",context);
                }
                break;
            case R.id.ll_fourBtn:
                if(hasAppCredentials()){
                    openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_customize", "https://app.example/vue-app/#/communityServices","社区服务"));
                }else {
                    loginDialog.showErrorDialog("请登录",context);
                }
                break;
            case R.id.rl_fiveBtn:
                // Opens without a credential check, as the search row and the WeChat button also
                // do.
                openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_customize", "https://showroom.example/3DShowroom/standardRoomLogin.html?showCaseType=3&disId=YOUR_DIS_ID","小哥秘书"));
                break;
            case R.id.rl_sixBtn:
                // Umeng first checks that WeChat is installed; only then is the WeChat API created
                // and the mini-program launch request sent. Otherwise a toast asks the user to
                // install WeChat.
                if(UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)){
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(getContext(),
                            "YOUR_WECHAT_APP_ID");

                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                    req.path = "";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    msgApi.sendReq(req);
                }else {
                    T.showShort(context,"请安装最新版微信");
                }
                break;
            case R.id.ll_driverLicense:
                if(hasAppCredentials()){
                    openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_customize", "https://app.example/vue-app/#/drivingLicense","驾照考取"));
                }else {
                    loginDialog.showErrorDialog("请登录",context);
                }
                break;
            case R.id.ll_recycle:
                if(hasAppCredentials()){
                    // Appends the stored id as the id query value, or "0" when none has been
                    // saved.
                    openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_customize", "https://app.example/vue-app/#/voluntaryService?id=" + userId,"志愿服务"));
                }else {
                    loginDialog.showErrorDialog("请登录",context);
                }
                break;
            case R.id.ll_rescue:
                if(hasAppCredentials()){
                    // Passes the inherited appId and appSecret values, read at click time, to the
                    // page as query parameters.
                    openActivity(WebViewActivity.class, WebViewActivity.createBundle("type_customize", "https://app.example/vue-app/#/rescue?appid=" + appId + "&appsecret=" + appSecret,"一键救援"));
                }else {
                    loginDialog.showErrorDialog("请登录",context);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Left empty; the home requests are sent from initView through loadHomeData.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void releaseResources() {

    }

    /**
     * Every branch except BatteryRegisterBean compares the reply code first and returns on any
     * other value. BatteryRegisterBean reads its token directly.
     */
    @Override
    public void handleResult(Object message) {
        if(message instanceof HomeBannerBean){
            HomeBannerBean bannerBean = (HomeBannerBean) message;
            if(!bannerBean.getCode().equals("200")){
                return;
            }
            // Rewrites relative pic paths in place before handing the list over; for example
            // "/a.jpg" becomes prefix + "/a.jpg". setDatas then replaces the banner's empty
            // starting list.
            List<HomeBannerBean.DataBean.ListBean> banner_list = bannerBean.getData().getList();
            for(int i=0;i<banner_list.size();i++){
                String imageUrl = banner_list.get(i).getPic();
                if(!imageUrl.contains("http")){
                    imageUrl = "https://app.example" + banner_list.get(i).getPic();
                    banner_list.get(i).setPic(imageUrl);
                }
            }
            banner.setDatas(banner_list);
        }else if(message instanceof HomeBtnBean){
            HomeBtnBean btnBean = (HomeBtnBean) message;
            if(!btnBean.getCode().equals("200")){
                return;
            }
            // Ids "1", "3" and "4" set a title and an icon; "5" and "6" set Chinese and English
            // titles only; any other id is ignored. The order of the items does not matter.
            List<HomeBtnBean.DataBean.ListBean> btnList = btnBean.getData().getList();
            for(HomeBtnBean.DataBean.ListBean btn: btnList){
                String title = btn.getTitle();
                String etitle = btn.getEtitle();

                String pic = btn.getPic();
                if(!pic.contains("http")){
                    pic = "https://app.example" + btn.getPic();
                }
                switch (btn.getId()){
                    case "1":
                        oneBtnTitle.setText(title);
                        Glide.with(context).load(pic).into(oneBtnIcon);
                        break;
                    case "3":
                        threeBtnTitle.setText(title);
                        Glide.with(context).load(pic).into(threeBtnIcon);
                        break;
                    case "4":
                        fourBtnTitle.setText(title);
                        Glide.with(context).load(pic).into(fourBtnIcon);
                        break;
                    case "5":
                        fiveBtnChTitle.setText(title);
                        fiveBtnEnTitle.setText(etitle);
                        break;
                    case "6":
                        sixBtnChTitle.setText(title);
                        sixBtnEnTitle.setText(etitle);
                        break;
                }
            }
        }else if(message instanceof HomeNewsTitleBean){
            HomeNewsTitleBean titleBean = (HomeNewsTitleBean) message;
            if(!titleBean.getCode().equals("200")){
                return;
            }
            // Builds one tab per column in reply order, and each page is a NewsFra created from
            // that column's id.
            List<String> titles = new ArrayList<>();
            List<Fragment> fragments = new ArrayList<>();
            for(HomeNewsTitleBean.DataBean.ListBean column:titleBean.getData().getList()){
                titles.add(column.getTitle());
                fragments.add(NewsFra.newInstance(column.getId()));
            }
            // Uses the child fragment manager because the pages live inside this fragment.
            // setupWithViewPager then takes each tab label from getPageTitle.
            viewPager.setAdapter(new FPAdapter(getChildFragmentManager(),fragments,titles));
            tabLayout.setupWithViewPager(viewPager);
        }else if(message instanceof AuthCodeBean){
            AuthCodeBean bean = (AuthCodeBean) message;
            if(!bean.getCode().equals(200)){
                return;
            }
            // Appends the returned auth code to the redirect URL and opens it in WebViewActivity
            // under the given title.
            String authCode = bean.getResult();
            String url = "https://open.czb365.com/redirection/todo/?platformType=YOUR_PLATFORM_TYPE&authCode=" + authCode;
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtras(WebViewActivity.createBundle("type_customize", url,"团油"));
            startActivity(intent);
        }else if(message instanceof MyUserBean) {
            MyUserBean myBean = (MyUserBean) message;
            if (!myBean.getCode().equals("200")) {
                return;
            }
            // A relative avatar path gets the same server prefix as banner images.
            MyUserBean.DataBean dataBean = myBean.getData();
            String username = dataBean.getName();
            String acc_appid = dataBean.getAppid();
            String acc_appsecret = dataBean.getAppsecret();
            String headimg_url = dataBean.getPic();
            if (!headimg_url.contains("http")) {
                headimg_url = "https://app.example" + headimg_url;
            }
            String wx_openid = dataBean.getWx_openid();
            String wx_headimage = dataBean.getWx_headimgurl();
            String wx_username = dataBean.getWx_nickname();
            String tel = dataBean.getTel();
            String signature = dataBean.getSignature();
            String birthday = dataBean.getBirthday();

            // Creates a new map for each reply; it becomes the form body of the register request
            // below, so its keys are the parameter names sent.
            userInfo = new HashMap<>();
            userInfo.put("username",username);
            userInfo.put("appid",acc_appid);
            userInfo.put("appsecret",acc_appsecret);
            userInfo.put("headimgurl",headimg_url);
            userInfo.put("wx_openid",wx_openid);
            userInfo.put("wx_headimgurl",wx_headimage);
            userInfo.put("wx_nickname",wx_username);
            userInfo.put("tel",tel);
            userInfo.put("signture",signature);
            userInfo.put("birthday",birthday);

            // The reply to this request comes back through handleResult as a BatteryRegisterBean.
            postRequest(context,"https://battery.example/api/login/register", Utils.buildRequestBody(userInfo),new BatteryRegisterBean());

        }else if(message instanceof BatteryRegisterBean){
            BatteryRegisterBean bean = (BatteryRegisterBean) message;

            // getData must not be null. An empty token is not stored, which leaves any earlier
            // "battery_token" in SPUtil unchanged.
            String battery_token = bean.getData().getToken();
            if(!battery_token.equals("")){
                SPUtil.put(context,"battery_token",battery_token);
            }
        }
    }

    /**
     * Errors are dropped, so the views keep their layout defaults and the banner stays empty.
     */
    @Override
    public void handleError(Throwable error) {

    }
}
