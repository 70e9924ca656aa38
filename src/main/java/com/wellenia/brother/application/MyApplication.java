/*
 * Sets up process-wide state when the app starts. A static initializer registers
 * SmartRefreshLayout's default header and footer factories before any instance exists. onCreate
 * stores the application context and starts third-party SDKs only when the stored
 * "is_agree_protocol" flag is true. initThirdPartySdks configures Umeng analytics, WeChat sharing
 * and the shared IWXAPI, Bugly, the X5 web core and RPVerify, and starts XInstall only in the main
 * process. Other code reaches the stored context and the WeChat API through the static getters.
 */
package com.wellenia.brother.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.security.realidentity.RPVerify;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.Bugly;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.wellenia.brother.R;
import com.wellenia.brother.utils.SPUtil;
import com.xinstall.XInstall;

import java.util.HashMap;

public class MyApplication extends Application {
    /**
     * Assigned in onCreate, so it is null before the Application is created. It is static so that
     * callers without a Context can use it.
     */
    public static Context appContext;
    /**
     * Assigned only in initThirdPartySdks, so it stays null when onCreate skipped that call
     * because the agreement flag was false.
     */
    public static IWXAPI wxApi;
    // 微信 AppID 与 AppSecret
    public static final String wxAppId = "YOUR_WECHAT_APP_ID";
    public static final String wxAppSecret = "YOUR_WECHAT_APP_SECRET";

    static {
        // Runs once when the class loads; the factories are then called for each
        // SmartRefreshLayout that needs a header or footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.pink, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }

        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20.0F);
            }
        });
    }

    /**
     * 全局的 Application Context
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The default is false, so on a fresh install with no stored choice no SDK is started
        // here.
        Boolean isAgree = (Boolean) SPUtil.get(appContext, "is_agree_protocol", false);
        if (isAgree) {
            initThirdPartySdks();
        }
    }
    /**
     * Each process of the app gets its own Application instance and runs onCreate. The main
     * process is the one whose name equals the package name.
     */
    public boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                // A secondary process such as "pkg:push" has a suffixed name and fails this check.
                // If this pid is not in the running list, the method returns false.
                return getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        return false;
    }

    private void initXInstall() {
        //只在主进程初始化SDK
        if (isMainProcess()) {
                 XInstall.init(this);
                //打印调用日志
                XInstall.setDebug(true);
        }
    }

    /**
     * 初始化第三方 SDK
     */
    public void initThirdPartySdks() {
        UMConfigure.init(this, null, null,
                UMConfigure.DEVICE_TYPE_PHONE, "");
        //打开友盟日志
        UMConfigure.setLogEnabled(true);
        //设置场景类型
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");

        wxApi = WXAPIFactory.createWXAPI(appContext, null);
        wxApi.registerApp(wxAppId);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        initX5Environment();
        RPVerify.init(appContext);
        initXInstall();
    }

    private void initX5Environment() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        // Settings are applied before initX5Environment so that they take effect for this
        // initialization.
        QbSdk.initTbsSettings(map);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            // isX5Core is true when the X5 core loaded. Either way the result is only logged, and
            // nothing else depends on it.
            public void onViewInitFinished(boolean isX5Core) {
                // x5 webView初始化完成回调。
                if (isX5Core) {
                    Log.e("ArticleSystem", "X5 内核加载成功");
                } else {
                    Log.e("ArticleSystem", "X5 内核加载失败");

                }
            }

            // Core-init completion needs no handling; only onViewInitFinished reports the outcome.
            public void onCoreInitFinished() {
            }
        };
        // The outcome is delivered through cb rather than returned here.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

}
