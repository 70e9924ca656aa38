/*
 * 友盟分享的简单替身 (分享与授权服务不在此重建): isInstall 通过 PackageManager 回答平台客户端是否已安装;
 * 授权 (getPlatformInfo) 总是回调 onError, 因为这里没有友盟服务。
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** 授权类回调里的 action 值: 取用户资料。 */
    public static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI(context);
        return instance;
    }

    /** 平台客户端 (如微信 com.tencent.mm) 是否已安装。 */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            (activity != null ? activity : context).getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 取平台用户资料 (第三方登录): 此处没有友盟服务, 回调 onError。 */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onError(platform, ACTION_GET_PROFILE,
                    new UnsupportedOperationException("友盟授权服务不可用: 本环境没有友盟 SDK"));
        });
    }
}
